/*
 * Runs whole-program scenarios. Each test opens player windows through Janela and starts the
 * server as a child JVM, and registers every window and process so that fechar releases them after
 * the test. The port chosen in escolherPorta travels as a system property, both onto the server's
 * command line and into Proxy.porta inside each window's class loader. A menu action returns only
 * after its dialogs are answered, so ultima read right after it holds that action's own message.
 * Outcomes that come back from the server arrive later through Proxy's reader thread, so they are
 * awaited with esperar.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;
import javax.swing.JMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import bellaNix.Tabuleiro;
import brariTix.AtorJogador;
import brariTix.Tetris;

/**
 * What a player does, each through windows opened by Main, against the stand-in server started
 * by the README command on a free port.
 */
class JogoEmRedeTest {
	/**
	 * Everything the running test opens is listed here, so fechar can release it even when an
	 * assertion fails partway through.
	 */
	private final List<Janela> janelas = new ArrayList<Janela>();
	private final List<Process> processos = new ArrayList<Process>();

	@BeforeEach
	void escolherPorta() throws Exception {
		// Port 0 makes the system pick a free port, and the socket is closed at once so the server
		// child can bind that port itself.
		try (ServerSocket livre = new ServerSocket(0)) {
			System.setProperty("netgames.porta", String.valueOf(livre.getLocalPort()));
		}
	}

	@AfterEach
	void fechar() {
		// Destroying every process also stops the child JVM started by sairDoJogo, not only the
		// server.
		processos.forEach(Process::destroy);
		janelas.forEach(janela -> janela.frame.dispose());
		// With the property cleared, Proxy.porta falls back to 7777 for whatever runs next in this
		// JVM.
		System.clearProperty("netgames.porta");
	}

	private Process servidor() throws Exception {
		processos.add(Janela.servidor());
		return processos.get(processos.size() - 1);
	}

	private Janela janela() throws Exception {
		janelas.add(Janela.abrir());
		return janelas.get(janelas.size() - 1);
	}

	/**
	 * Two connected windows; the first asks for the match and gets the falling piece.
	 */
	private Janela[] partida() throws Exception {
		// A test that already started a server, such as iniciarPartida, keeps it, because a second
		// server could not bind the same port and Janela.servidor would then fail on its first
		// output line.
		if (processos.isEmpty()) {
			servidor();
		}
		Janela ana = janela();
		Janela bia = janela();
		ana.menu("Conectar", "ana");
		bia.menu("Conectar", "bia");
		// ana asks for the match, so the server makes her position 1 and she gets the falling
		// piece.
		ana.menu("Iniciar");
		// the turn colours are the last step of the start in each window
		Janela.esperar(() -> ana.pintadas("Tabuleiro") == 4 && Color.GREEN.equals(ana.jogador(1).getBackground())
				&& Color.RED.equals(bia.jogador(1).getBackground()), "o início da partida");
		return new Janela[] { ana, bia };
	}

	@Test
	void abrirOJogo() throws Exception {
		Janela janela = janela();
		// 180 squares is 18 rows of 10, the same board size that RegrasTest builds and that
		// colunaMaisAEsquerda assumes with its modulo 10.
		assertEquals(180, janela.casas("Tabuleiro").length);
		assertEquals(16, janela.casas("Visualizador").length);
		List<String> textos = new ArrayList<String>();
		for (Component componente : Janela.componentes(janela.frame.getContentPane())) {
			if (componente instanceof JLabel) {
				textos.add(((JLabel) componente).getText());
			}
		}
		// containsAll ignores order and ignores extra labels, such as the empty labels that hold
		// the player names.
		assertTrue(textos.containsAll(List.of("É sua vez?", "Jogador 1: ", "Jogador 2: ")), textos.toString());
		for (String direcao : List.of("left", "right", "up", "down")) {
			assertTrue(janela.tecla(direcao).getIcon().getIconWidth() > 0);
		}
		JMenu opcoes = janela.frame.getJMenuBar().getMenu(0);
		assertEquals("Opções", opcoes.getText());
		List<String> itens = new ArrayList<String>();
		for (int i = 0; i < opcoes.getItemCount(); i++) {
			// JMenu.getItem returns null for a component that is not a menu item, such as a
			// separator, so those are skipped.
			if (opcoes.getItem(i) != null) {
				itens.add(opcoes.getItem(i).getText());
			}
		}
		assertEquals(List.of("Conectar", "Desconectar", "Iniciar", "Sair"), itens);
	}

	@Test
	void conectar() throws Exception {
		Process servidor = servidor();
		Janela janela = janela();
		// The empty name is refused, and the next call still connects, so the refusal left the
		// window unconnected.
		janela.menu("Conectar", "");
		assertEquals("Favor inserir seu nome.", janela.ultima());
		janela.menu("Conectar", "ana");
		assertEquals("Conectado com sucesso.", janela.ultima());
		janela.menu("Conectar", "ana");
		assertEquals("Erro! Você já está conectado no servidor.", janela.ultima());

		servidor.destroy();
		// waitFor ensures the port is closed before the new window tries it. The refused
		// connection becomes NaoPossivelConectarException and the message below.
		servidor.waitFor();
		// A fresh window is used because each window has its own Proxy in its own class loader,
		// and this one has never connected.
		Janela outra = janela();
		outra.menu("Conectar", "bia");
		assertEquals("Erro ao tentar conexão.", outra.ultima());
	}

	@Test
	void desconectar() throws Exception {
		servidor();
		Janela janela = janela();
		janela.menu("Conectar", "ana");
		janela.menu("Desconectar");
		assertEquals("Desconectado com sucesso.", janela.ultima());
		janela.menu("Desconectar");
		assertEquals("Erro! Você não está conectado no servidor.", janela.ultima());
	}

	@Test
	void iniciarPartida() throws Exception {
		servidor();
		Janela sozinha = janela();
		// The prompt is answered with eva. The refusal comes later from the server, so it is
		// awaited, and the Desconectar that follows shows that the window is no longer connected.
		sozinha.menu("Iniciar", "eva");
		sozinha.esperarMensagem("Não haviam jogadores suficientes no servidor.");
		sozinha.menu("Desconectar");
		assertEquals("Erro! Você não está conectado no servidor.", sozinha.ultima());

		// processos is not empty, so partida reuses this server, and because sozinha is
		// disconnected the match pairs ana with bia.
		Janela[] partida = partida();
		Janela ana = partida[0];
		Janela bia = partida[1];
		assertEquals("ana", ana.nomeDoJogador(1));
		assertEquals("bia", ana.nomeDoJogador(2));
		// Each window lists its own player as Jogador 1, so bia sees herself first.
		assertEquals("bia", bia.nomeDoJogador(1));
		assertEquals(4, ana.pintadas("Visualizador"));
		assertEquals(4, bia.pintadas("Visualizador"));
		// Both previews show a next piece, but only ana's board holds a falling piece.
		assertEquals(0, bia.pintadas("Tabuleiro"));

		ana.menu("Iniciar");
		// ultima is read without waiting, so this refusal is given inside the window before menu
		// returns.
		assertEquals("Já existe uma partida em andamento.", ana.ultima());
	}

	/**
	 * Squares run row by row, 10 per row, so i % 10 is the column; for example, square 37 lies in
	 * column 7. The result is 10 when nothing is painted.
	 */
	private static int colunaMaisAEsquerda(Janela janela) {
		Component[] casas = janela.casas("Tabuleiro");
		int coluna = 10;
		for (int i = 0; i < casas.length; i++) {
			if (!casas[i].getBackground().equals(Color.WHITE)) {
				coluna = Math.min(coluna, i % 10);
			}
		}
		return coluna;
	}

	@Test
	void jogarUmaVez() throws Exception {
		Janela[] partida = partida();
		Janela ana = partida[0];
		Janela bia = partida[1];
		ana.entreQuedas();
		int coluna = colunaMaisAEsquerda(ana);
		// Releasing the left arrow key moves the piece one column, just as the button does.
		ana.soltarTecla(KeyEvent.VK_LEFT);
		assertEquals(coluna - 1, colunaMaisAEsquerda(ana));
		// Ten clicks reach the wall from any column, and the clicks beyond that must leave the
		// piece at column 0.
		for (int i = 0; i < 10; i++) {
			ana.clicar("left");
		}
		assertEquals(0, colunaMaisAEsquerda(ana), "a parede segura a peça");

		// Twenty downward steps exceed the 18 rows, so the piece lands and the turn passes.
		for (int i = 0; i < 20; i++) {
			ana.clicar("down");
		}
		// Eight painted squares on bia's board are ana's landed four plus bia's own new falling
		// four.
		Janela.esperar(() -> bia.tecla("down").isEnabled() && bia.pintadas("Tabuleiro") == 8, "a vez de bia com a sua peça");
		Component[] deAna = ana.casas("Tabuleiro");
		Component[] deBia = bia.casas("Tabuleiro");
		for (int i = 0; i < deAna.length; i++) {
			if (!deAna[i].getBackground().equals(Color.WHITE)) {
				// Every square ana painted must show the same colour on bia's board, which shows
				// the move was relayed.
				assertEquals(deAna[i].getBackground(), deBia[i].getBackground(), "casa " + i);
			}
		}
		assertEquals(Color.RED, ana.jogador(1).getBackground());
		assertEquals(Color.GREEN, bia.jogador(1).getBackground());
	}

	@Test
	void limparLinhasCompletas() {
		// No server is involved: the game is built directly, and tratarJogada is called as though
		// bia's move had arrived.
		AtorJogador ator = new AtorJogador();
		Tetris tetris = new Tetris(ator);
		ator.setTetris(tetris);
		tetris.inicializarJogadores("ana", false, "bia");
		Tabuleiro tabuleiro = tetris.getTabuleiro();
		// Row 17 is filled except columns 4 and 5, and (16,0) is filled as well. When the square
		// lands on rows 16 and 17 of columns 4 and 5, row 17 clears, and row 16 drops to give
		// (17,0), (17,4) and (17,5).
		for (int coluna = 0; coluna < 10; coluna++) {
			if (coluna != 4 && coluna != 5) {
				tabuleiro.preencher(17, coluna, "ana", 1, true);
			}
		}
		tabuleiro.preencher(16, 0, "ana", 1, true);

		// bia's square piece (tipo 1) lands on (16,4) and completes row 17
		tetris.tratarJogada("bia", 16, 4, 1, 0, 2);
		for (int coluna = 0; coluna < 10; coluna++) {
			assertFalse(tabuleiro.getQuadrado(16, coluna).isOcupado());
			assertEquals(coluna == 0 || coluna == 4 || coluna == 5, tabuleiro.getQuadrado(17, coluna).isOcupado(), "coluna " + coluna);
		}
		// The Tetris frame built here is disposed, since no Janela owns it.
		tetris.dispose();
	}

	/**
	 * Every piece is pushed against the right wall and dropped, so the stack reaches row 1 away
	 * from where new pieces appear.
	 */
	@Test
	void terminarPartida() throws Exception {
		Janela[] partida = partida();
		List<String> fins = List.of("Você Venceu !!!", "Você Perdeu !!!", "empatado");
		List<String> resultados = new ArrayList<String>();
		// resultados is cleared on each pass, so it counts only the final messages present now.
		Janela.esperar(() -> {
			resultados.clear();
			for (Janela janela : partida) {
				// Only the window whose down button is enabled holds the turn.
				if (janela.tecla("down").isEnabled()) {
					janela.entreQuedas();
					// Five steps right push any piece to the right wall, and twenty steps down
					// drop it.
					for (int i = 0; i < 5; i++) {
						janela.clicar("right");
					}
					for (int i = 0; i < 20; i++) {
						janela.clicar("down");
					}
					Janela.esperar(() -> !janela.tecla("down").isEnabled(), "a jogada");
				}
				for (String mensagem : janela.mensagens) {
					fins.stream().filter(mensagem::contains).forEach(resultados::add);
				}
			}
			// The match is over once there are two final messages and both windows end on a
			// disconnection.
			return resultados.size() == 2 && "Desconectado com sucesso.".equals(partida[0].ultima()) && "Desconectado com sucesso.".equals(partida[1].ultima());
		}, "o fim da partida");
		// Either one window won and the other lost, or both report a draw.
		assertTrue(resultados.containsAll(fins.subList(0, 2)) || resultados.equals(List.of("empatado", "empatado")), resultados.toString());
		Thread.sleep(500); // the window whose piece ended the match finishes on its fall thread
		for (Janela janela : partida) {
			assertEquals(0, janela.pintadas("Tabuleiro"));
			// A fresh connection succeeds in each window after the match, showing that each was
			// left disconnected.
			janela.menu("Conectar", "ana");
			assertEquals("Conectado com sucesso.", janela.ultima());
		}
	}

	@Test
	void sairDaPartida() throws Exception {
		Janela[] partida = partida();
		Janela ana = partida[0];
		Janela bia = partida[1];
		bia.menu("Desconectar");
		// bia's Desconectar answers all its dialogs before menu returns, so her list is exact.
		assertEquals(List.of("Conectado com sucesso.", "O jogo acabou. Você Perdeu !!!", "Desconectado com sucesso."), bia.mensagens);
		// ana learns of it only through a message relayed by the server, so it is awaited.
		ana.esperarMensagem("Um dos jogadores se desconectou do servidor.");
		ana.esperarMensagem("O jogo acabou. Você Venceu !!!");
		Janela.esperar(() -> ana.pintadas("Tabuleiro") == 0, "o fim da partida de ana");
		ana.menu("Conectar", "ana");
		assertEquals("Conectado com sucesso.", ana.ultima());

		// bia left the server too: alone there, ana gets no match
		ana.menu("Iniciar");
		// bia is gone from the server's list too, so nobody is left to pair with ana.
		ana.esperarMensagem("Não haviam jogadores suficientes no servidor.");
	}

	@Test
	void perderOServidor() throws Exception {
		Janela[] partida = partida();
		Janela ana = partida[0];
		Janela bia = partida[1];
		// The first process is the server, and killing it drops both links; each Proxy reader then
		// reports a lost connection, which clears the board.
		processos.get(0).destroy();
		Janela.esperar(() -> ana.pintadas("Tabuleiro") == 0, "o tabuleiro limpo");
		ana.menu("Desconectar");
		// Proxy closed its link on the loss, so Desconectar finds the window unconnected.
		assertEquals("Erro! Você não está conectado no servidor.", ana.ultima());

		// The property still holds the same port, so the new server is reachable where the old one
		// was.
		servidor();
		ana.menu("Conectar", "ana");
		bia.menu("Conectar", "bia");
		assertEquals("Conectado com sucesso.", bia.ultima());
		bia.menu("Iniciar");
		// bia asked, so she is position 1, and ana sees her as player 2.
		Janela.esperar(() -> "bia".equals(ana.nomeDoJogador(2)), "uma nova partida");
	}

	@Test
	void sairDoJogo() throws Exception {
		servidor();
		Janela ana = janela();
		ana.menu("Conectar", "ana");
		// bia runs Janela.main in a child JVM, which connects under that name, waits for a match
		// and chooses Sair.
		Process bia = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dnetgames.porta=" + System.getProperty("netgames.porta"),
				"-cp", Janela.classpath(), "Janela", "bia").redirectErrorStream(true).start();
		processos.add(bia);
		StringBuffer saida = new StringBuffer();
		// Reading on its own thread keeps the pipe drained and collects the lines that Janela's
		// dialog answerer prints. StringBuffer is synchronized, so the test thread can read it
		// while this thread appends.
		Thread leitor = new Thread(() -> new BufferedReader(new InputStreamReader(bia.getInputStream())).lines().forEach(linha -> saida.append(linha).append('\n')));
		leitor.start();
		Janela.esperar(() -> saida.toString().contains("mensagem: Conectado com sucesso."), "bia no servidor");
		ana.menu("Iniciar");

		assertTrue(bia.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, bia.exitValue());
		// Joining after the exit ensures every output line has been appended before it is
		// searched.
		leitor.join();
		assertTrue(saida.toString().contains("mensagem: O jogo acabou. Você Perdeu !!!"), saida.toString());
		ana.esperarMensagem("Um dos jogadores se desconectou do servidor.");
		ana.esperarMensagem("O jogo acabou. Você Venceu !!!");
	}

	@Test
	void servidorNaPortaPadrao() throws Exception {
		// Without the property, both the server, whose command then has no -D option, and
		// Proxy.porta use 7777.
		System.clearProperty("netgames.porta");
		servidor();
		Janela janela = janela();
		janela.menu("Conectar", "ana");
		assertEquals("Conectado com sucesso.", janela.ultima());
	}
}
