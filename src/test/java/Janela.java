import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test support: one player's window, opened by Main in a class loader of its own (the NetGames
 * Proxy is one per JVM). A daemon thread answers every dialog: a name prompt gets {@link #nome},
 * and each message is recorded for the window that showed it.
 */
public class Janela {
	static volatile String nome = "";
	private static final Map<Window, Janela> abertas = new ConcurrentHashMap<Window, Janela>();
	final JFrame frame;
	final List<String> mensagens = new CopyOnWriteArrayList<String>();

	static {
		Thread respondedor = new Thread(() -> {
			while (true) {
				try {
					Thread.sleep(20);
					SwingUtilities.invokeAndWait(Janela::responderDialogos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		respondedor.setDaemon(true);
		respondedor.start();
	}

	private Janela(JFrame frame) {
		this.frame = frame;
		abertas.put(frame, this);
	}

	private static void responderDialogos() {
		for (Window janela : Window.getWindows()) {
			if (janela instanceof JDialog && janela.isShowing()) {
				JOptionPane painel = (JOptionPane) ((JDialog) janela).getContentPane().getComponent(0);
				if (painel.getWantsInput()) {
					painel.setInputValue(nome);
				} else if (abertas.containsKey(janela.getOwner())) {
					System.out.println("mensagem: " + painel.getMessage());
					abertas.get(janela.getOwner()).mensagens.add(String.valueOf(painel.getMessage()));
				}
				janela.dispose();
			}
		}
	}

	static String classpath() throws Exception {
		return new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()) + File.pathSeparator
				+ new File(Janela.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	}

	static Janela abrir() throws Exception {
		List<Frame> antes = Arrays.asList(Frame.getFrames());
		URL classes = Main.class.getProtectionDomain().getCodeSource().getLocation();
		ClassLoader carregador = new URLClassLoader(new URL[] { classes }, ClassLoader.getPlatformClassLoader());
		Class.forName("Main", true, carregador).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		for (Frame frame : Frame.getFrames()) {
			if (!antes.contains(frame) && frame.getClass().getName().equals("brariTix.Tetris")) {
				return new Janela((JFrame) frame);
			}
		}
		throw new AssertionError("Main abriu janela nenhuma");
	}

	/**
	 * Starts the stand-in server as the README does, on the port of the netgames.porta property,
	 * and waits for the line that says where it listens.
	 */
	static Process servidor() throws Exception {
		List<String> comando = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", classpath()));
		if (System.getProperty("netgames.porta") != null) {
			comando.add("-Dnetgames.porta=" + System.getProperty("netgames.porta"));
		}
		comando.add("br.ufsc.inf.leobr.servidor.ServidorNetGames");
		Process servidor = new ProcessBuilder(comando).redirectErrorStream(true).start();
		String linha = new BufferedReader(new InputStreamReader(servidor.getInputStream())).readLine();
		if (linha == null || !linha.contains("escutando")) {
			throw new AssertionError("servidor não começou: " + linha);
		}
		return servidor;
	}

	/**
	 * Clicks an item of the menu Opções; it returns once the action and its dialogs are over.
	 */
	void menu(String item, String... nomeDigitado) {
		nome = nomeDigitado.length > 0 ? nomeDigitado[0] : "";
		naFila(() -> {
			JMenu opcoes = frame.getJMenuBar().getMenu(0);
			for (int i = 0; i < opcoes.getItemCount(); i++) {
				if (opcoes.getItem(i) != null && opcoes.getItem(i).getText().equals(item)) {
					opcoes.getItem(i).doClick(0);
				}
			}
		});
	}

	String ultima() {
		return mensagens.isEmpty() ? null : mensagens.get(mensagens.size() - 1);
	}

	void esperarMensagem(String texto) {
		esperar(() -> mensagens.stream().anyMatch(m -> m.contains(texto)), "a mensagem " + texto + " em " + mensagens);
	}

	static void esperar(BooleanSupplier condicao, String oQue) {
		long fim = System.currentTimeMillis() + 120000;
		while (!condicao.getAsBoolean()) {
			if (System.currentTimeMillis() > fim) {
				throw new AssertionError("esperou em vão " + oQue);
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static List<Component> componentes(Container raiz) {
		List<Component> todos = new ArrayList<Component>();
		for (Component filho : raiz.getComponents()) {
			todos.add(filho);
			if (filho instanceof Container) {
				todos.addAll(componentes((Container) filho));
			}
		}
		return todos;
	}

	/**
	 * The squares of the Tabuleiro or the Visualizador, row by row.
	 */
	Component[] casas(String matriz) {
		for (Component componente : componentes(frame.getContentPane())) {
			if (componente.getClass().getName().equals("bellaNix." + matriz)) {
				return ((Container) componente).getComponents();
			}
		}
		throw new AssertionError("sem " + matriz);
	}

	int pintadas(String matriz) {
		int pintadas = 0;
		for (Component casa : casas(matriz)) {
			if (!casa.getBackground().equals(Color.WHITE)) {
				pintadas++;
			}
		}
		return pintadas;
	}

	/**
	 * The panel of the label "Jogador 1: " or "Jogador 2: ", which holds the name beside it.
	 */
	Container jogador(int numero) {
		for (Component componente : componentes(frame.getContentPane())) {
			if (componente instanceof JLabel && ("Jogador " + numero + ": ").equals(((JLabel) componente).getText())) {
				return componente.getParent();
			}
		}
		throw new AssertionError("sem Jogador " + numero);
	}

	String nomeDoJogador(int numero) {
		return ((JLabel) jogador(numero).getComponent(1)).getText();
	}

	JButton tecla(String direcao) {
		for (Component componente : componentes(frame.getContentPane())) {
			if (componente instanceof JButton && ((ImageIcon) ((JButton) componente).getIcon()).getDescription().endsWith("/img/" + direcao + ".png")) {
				return (JButton) componente;
			}
		}
		throw new AssertionError("sem a tecla " + direcao);
	}

	/**
	 * Waits until the window's event thread is free and the falling piece has just taken its
	 * step, so the moves that follow at once do not race the fall thread.
	 */
	void entreQuedas() {
		naFila(() -> {
		});
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	void clicar(String direcao) {
		naFila(() -> tecla(direcao).doClick(0));
	}

	void soltarTecla(int codigo) {
		naFila(() -> frame.dispatchEvent(new KeyEvent(frame, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED)));
	}

	/**
	 * Runs on the Swing event thread, as a player's click does, and waits for it.
	 */
	private static void naFila(Runnable acao) {
		try {
			SwingUtilities.invokeAndWait(acao);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Run in a child JVM: connects as args[0], waits for a match and leaves it by Sair.
	 */
	public static void main(String[] args) throws Exception {
		Janela janela = abrir();
		janela.menu("Conectar", args[0]);
		esperar(() -> janela.nomeDoJogador(2) != null && !janela.nomeDoJogador(2).isEmpty(), "a partida");
		janela.menu("Sair");
	}
}
