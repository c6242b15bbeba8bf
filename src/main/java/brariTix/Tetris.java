/*
 * Runs the window for a two-player, turn-based falling-block game played over a connection: it
 * builds an 18×10 board, a 4×4 preview, on-screen arrow buttons, an options menu and turn and
 * player panels. Connecting, disconnecting and starting a match are passed to AtorJogador, whose
 * answers update the conectado and partidaEmAndamento flags. A match begins in
 * recebeInicioPartida, which creates jogador1 (always the local player) and jogador2 (the
 * opponent). Local moves go out through enviarJogada and remote ones arrive through recebeJogada;
 * both run tratarJogada, which passes the turn, checks for full lines and decides the winner. The
 * turn flags on the two players drive ehSuaVez, which enables the controls and colours the panels.
 */
package brariTix;

import bellaNix.GerenciadorTetramino;
import bellaNix.Jogador;
import bellaNix.Tabuleiro;
import bellaNix.Visualizador;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Tetris extends JFrame implements  KeyListener{ 
	protected static final long serialVersionUID = 4L;	
	/**
	 * Local player; stays null until recebeInicioPartida calls inicializarJogadores, so methods
	 * that read it before a match throw NullPointerException.
	 */
	protected Jogador jogador1;
	protected Jogador jogador2;	
	
	/**
	 * Boxed Boolean; the constructor sets it to false so isPartidaEmAndamento never unboxes a
	 * null.
	 */
	protected Boolean partidaEmAndamento;	
	protected boolean conectado;
	protected AtorJogador atorJogador;
	/**
	 * Field initialisers run before the constructor body, so the manager receives a frame whose
	 * tabuleiro, preview and atorJogador are still null.
	 */
	protected GerenciadorTetramino gerenciador = new GerenciadorTetramino(this);	
	
	/**
	 * Draw flag; set by verificarSeHouveVencedor, cleared when players are created, and given
	 * priority over a win in notificaVencedor.
	 */
	protected boolean empatou;
	
	protected Visualizador preview;
	protected Tabuleiro tabuleiro;
	protected TecladoVirtual tecladoVirtual;
	protected JMenuBar barraDeTarefas;
	/**
	 * Turn indicator whose border ehSuaVez paints green, red or gray.
	 */
	protected JPanel jogStatus;
	private JLabel nomeJog1;
	private JPanel panelJog1;
	private JLabel nomeJog2;
	private JPanel panelJog2;
	private JPanel painelNomes;

	public Tetris(AtorJogador ator) {
		this.conectado = false;
		this.partidaEmAndamento = false;
		this.atorJogador = ator;
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setSize(600, 600);
		this.setLocationRelativeTo(null); 
		this.setLayout(new BorderLayout());
		
		// Each arrow button also gets this listener, so the arrow keys keep working while one of
		// the buttons holds keyboard focus.
		this.addKeyListener(this);
	
		tecladoVirtual = new TecladoVirtual();		
		tecladoVirtual.getDireita().addKeyListener(this);
		tecladoVirtual.getDireita().addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent evento) {
				deslocarParaDireita();				
			}
		});	
		
		tecladoVirtual.getEsquerda().addKeyListener(this);
		tecladoVirtual.getEsquerda().addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent evento) {
				deslocarParaEsquerda();				
			}
		});	
		
		tecladoVirtual.getCima().addKeyListener(this);
		tecladoVirtual.getCima().addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent evento) {
				girar();				
			}
		});	
		
		tecladoVirtual.getBaixo().addKeyListener(this);
		tecladoVirtual.getBaixo().addActionListener(new ActionListener() {			
			public void actionPerformed(ActionEvent evento) {
				acelerarQueda();				
			}
		});	

		// Barra de tarefas	

		barraDeTarefas = new JMenuBar();
		this.setJMenuBar(barraDeTarefas);

		JMenu ferramentas = new JMenu("Opções");		
		barraDeTarefas.add(ferramentas);		

		JMenuItem conectar = new JMenuItem("Conectar");
		conectar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				conectar();
			}
		});

		JMenuItem desconectar = new JMenuItem("Desconectar");
		desconectar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				desconectar();
			}
		});


		JMenuItem iniciar = new JMenuItem("Iniciar");
		iniciar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				novaPartida();
			}
		});

		JMenuItem sair = new JMenuItem("Sair");
		sair.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evento) {
				sair();
			}
		});

		ferramentas.add(conectar);
		ferramentas.add(desconectar);
		ferramentas.addSeparator();
		ferramentas.add(iniciar);
		ferramentas.add(sair);
		
		// Must run before the panels below are built, because they add tabuleiro and preview and
		// adding a null component throws.
		inicializarTabuleiroEPreview();				
				
		JPanel principalLayout = new JPanel();
		principalLayout.setLayout(new BorderLayout());
		principalLayout.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 10));

		principalLayout.add(tabuleiro, BorderLayout.CENTER);

		// Painel do centro para mostrar o indicador se é a vez dele e o nome dos jogadores
		JPanel centro = new JPanel();
		centro.setLayout(new BorderLayout());		
		centro.setBorder(BorderFactory.createEmptyBorder(50, 0, 50, 0));

		//Painel para mostrar a barra de seu status
		JLabel suaVez = new JLabel("É sua vez?");
		suaVez.setPreferredSize(new Dimension(130, 20));
		this.jogStatus = new JPanel();
		jogStatus.setPreferredSize(new Dimension(20, 20));
		jogStatus.setBorder(BorderFactory.createLineBorder(Color.GRAY, 15, true));

		JPanel cimaPanel = new JPanel();
		cimaPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2, false));
		cimaPanel.add(suaVez);
		cimaPanel.add(jogStatus);
		suaVez.repaint();
		jogStatus.repaint();

		// Painel para mostrar indicadores de qual jogador é
		panelJog1 = new JPanel();
		panelJog1.setLayout(new GridLayout(1, 2));
		panelJog1.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		nomeJog1 = new JLabel();
		panelJog1.add(new JLabel("Jogador 1: "));
		panelJog1.add(nomeJog1);

		panelJog2 = new JPanel();
		panelJog2.setLayout(new GridLayout(1, 2));
		panelJog2.setBorder(BorderFactory.createLineBorder(Color.BLACK));
		nomeJog2 = new JLabel();
		panelJog2.add(new JLabel("Jogador 2: "));
		panelJog2.add(nomeJog2);

		painelNomes = new JPanel();
		painelNomes.setLayout(new BorderLayout());
		painelNomes.setBorder(BorderFactory.createEmptyBorder(40, 0, 40, 0));
		painelNomes.add(panelJog1, BorderLayout.NORTH);
		painelNomes.add(panelJog2, BorderLayout.SOUTH);

		centro.add(cimaPanel, BorderLayout.NORTH);
		centro.add(painelNomes, BorderLayout.CENTER);

		JPanel visualizadorLayout = new JPanel();
		visualizadorLayout.setLayout(new BorderLayout());
		visualizadorLayout.setBorder(BorderFactory.createEmptyBorder(20, 10, 20, 20));

		visualizadorLayout.add(preview, BorderLayout.NORTH);
		visualizadorLayout.add(tecladoVirtual, BorderLayout.SOUTH);
		visualizadorLayout.add(centro, BorderLayout.CENTER);

		this.add(principalLayout, BorderLayout.CENTER);
		this.add(visualizadorLayout, BorderLayout.EAST);			
		
		this.validate();
	}
	
	/**
	 * conectado takes whatever atorJogador.conectar returns; a second call while connected only
	 * shows message 0.
	 */
	public void conectar() {
		
		if (!this.conectado) {
			this.conectado = this.atorJogador.conectar();
		} else {			
			this.notificaJogador(0);
		}			
	}
	
	/**
	 * While connected, the flag takes the value returned by atorJogador.desconectar; otherwise
	 * message 3 is shown.
	 */
	public void desconectar() {		
		
		if(this.conectado) {			
			this.conectado = this.atorJogador.desconectar();
		} else {		
			this.notificaJogador(3);
		}					
	}	
	
	public void novaPartida() {
			
		// Stores the value returned by iniciarPartida; recebeInicioPartida also sets the flag to
		// true when the match actually starts.
		this.partidaEmAndamento = this.atorJogador.iniciarPartida();
		
	}
	
	/**
	 * Disconnects only when connected, then ends the JVM with status 0.
	 */
	public void sair() {
		
		if(this.conectado) {
			this.atorJogador.desconectar();
		}
		System.exit(0);		
	}

	private void atualizaLabelJogadores(String nomeJogadorLocal, String nomeAdversario) {

		this.nomeJog1.setText(nomeJogadorLocal);
		this.nomeJog2.setText(nomeAdversario);

	}

	/**
	 * Order 1 means the local player moves first, so the opponent's name is fetched for position 2
	 * and jogador1 starts with the turn; any other order is handled as second place, fetching
	 * position 1. The player whose flag is set gets initTetraminos, while the waiting side only
	 * gets a preview piece. ehSuaVez then enables or disables the controls to match.
	 */
	public void recebeInicioPartida(String nomeJogadorLocal, int ordemJogadorLocal) {
		  String nomeAdversario = "";

         this.setPartidaEmAndamento(true);

         if(ordemJogadorLocal == 1) {
        	 nomeAdversario = atorJogador.obterNomeAdversario(2);
             this.inicializarJogadores(nomeJogadorLocal, true, nomeAdversario);
             this.atualizaLabelJogadores(nomeJogadorLocal, nomeAdversario);

             boolean daVez = jogador1.isDaVez();
             if (daVez) {
            	 String nome = this.jogador1.getNome();
                 int cor = jogador1.getCor();
                 gerenciador.initTetraminos(nome, cor);
             } else {
            	 String nome = jogador2.getNome();
            	 int cor = jogador2.getCor();
            	 gerenciador.initTetraminos(nome, cor);
             }
             this.ehSuaVez(true);
             
         } else {
        	 nomeAdversario = this.atorJogador.obterNomeAdversario(1);
             this.inicializarJogadores(nomeJogadorLocal, false, nomeAdversario);
             this.atualizaLabelJogadores(nomeJogadorLocal, nomeAdversario);

             boolean daVez = jogador1.isDaVez();
             if (daVez) {
            	 gerenciador.criaTetraminoPreview(jogador2.getNome(), jogador2.getCor());
             } else {
            	 gerenciador.criaTetraminoPreview(jogador1.getNome(), jogador1.getCor());
             }
             
             this.ehSuaVez(false);         
         }	
         
	}	

	/**
	 * True once either player is marked as winner or a draw was recorded; both players must
	 * already exist.
	 */
	public boolean verificaSeFimDePartida() {		
		
		if(this.jogador1.isVencedor() || jogador2.isVencedor() || this.empatou ) {
			
			return true;
		}
		
		return false;
		
	}
	
	public void finalizarTetris() {
		
		this.gerenciador.reset();
		
	}

	/**
	 * The board returns a name or null. A name matching jogador1 is checked first, then jogador2,
	 * and a name matching neither counts as a draw; with a null result nothing is set and no
	 * message is shown.
	 */
	public void verificarSeHouveVencedor() {

		String  vencedor = tabuleiro.verificaQuemEhVencedor(jogador1.getNome(), jogador2.getNome());

		if(vencedor != null) {

			if(jogador1.temNome(vencedor)) {
				jogador1.setVencedor(true);
			}
			else if(jogador2.temNome(vencedor)) {
				jogador2.setVencedor(true);
			} else {
				this.empatou=true;
			}	
			this.notificaVencedor();
		} 
	
	}

	/**
	 * The move is applied first. A tipoDaJogada of 1 means play continues and the local player
	 * receives the next piece; any other value, such as the 2 that enviarJogada sends at the end,
	 * clears the screen, stops the match and disconnects.
	 */
	public void recebeJogada(String nomeJogador, int x, int y, int tipo, int orientacao, int cor, int tipoDaJogada) {
		tratarJogada(nomeJogador, x, y, tipo, orientacao, cor);

		if(tipoDaJogada == 1){				
			String jogador1Nome = this.jogador1.getNome();
			int jogador1Cor = this.jogador1.getCor();
			this.gerenciador.recebeTetramino(jogador1Nome, jogador1Cor);
		}
		else{					
			this.resetArea();
			this.gerenciador.reset();
			this.setPartidaEmAndamento(false);
			this.desconectar();
		}
	}	
	
	/**
	 * tratarJogada runs before the end check so that the winner test includes this move. The code
	 * sent is chosen here, 2 when the match ended and 1 otherwise, and it is sent before the local
	 * reset so the opponent also gets the final move.
	 */
	public void enviarJogada(String nomeJogador, int x, int y, int tipo, int orientacao, int cor, int tipoDaJogada) {
		
		tratarJogada(nomeJogador, x, y, tipo, orientacao, cor);
		boolean fimDePartida = this.verificaSeFimDePartida();
		
		if(fimDePartida) {
			this.atorJogador.enviarJogada(nomeJogador, x, y, tipo, orientacao, cor, 2);				
			this.resetArea();
			this.gerenciador.reset();
			this.setPartidaEmAndamento(false);
			this.desconectar();
		} else {			
			this.atorJogador.enviarJogada(nomeJogador, x, y, tipo, orientacao, cor, 1);			
		}		
	}
	
	public void setVencedorJogador1() {
		this.jogador1.setVencedor(true);
	}

	public void setVencedorJogador2() {
		this.jogador2.setVencedor(true);
	}

	/**
	 * A draw wins over a win flag: with empatou true and jogador1 marked as winner, message 11 is
	 * shown, not 9. Without a draw, message 9 is shown if jogador1 won and 10 in every other case.
	 */
	public void notificaVencedor() {

		boolean jog1Venceu = this.jogador1.isVencedor();

		if(jog1Venceu && !this.empatou) {
			this.notificaJogador(9);
		}
		else if(this.empatou){
			this.notificaJogador(11);
		}
		else {
			this.notificaJogador(10);
		}
	}

	/**
	 * Three states: true enables the buttons with a green indicator and the local row green; false
	 * disables them and turns the colours round; null is the idle state, which disables the
	 * buttons, shows gray, clears both backgrounds and resets the piece manager.
	 */
	public void ehSuaVez(Boolean suaVez) {		
				
		if(suaVez != null &&  suaVez) {
			
			this.habilitaTeclasDirecionais(true);
			this.jogStatus.setBorder(BorderFactory.createLineBorder(Color.GREEN, 15, true));
			this.jogStatus.repaint();		
			
			this.panelJog1.setBackground(Color.GREEN);
			this.panelJog2.setBackground(Color.RED);
		}else  if(suaVez != null &&  !suaVez) {
			
			this.habilitaTeclasDirecionais(false);
			this.jogStatus.setBorder(BorderFactory.createLineBorder(Color.RED, 15, true));
			this.jogStatus.repaint();		
			
			this.panelJog1.setBackground(Color.RED);
			this.panelJog2.setBackground(Color.GREEN);
		}
		else {
			this.habilitaTeclasDirecionais(false);
			this.jogStatus.setBorder(BorderFactory.createLineBorder(Color.GRAY, 15, true));
			this.jogStatus.repaint();
			this.gerenciador.reset();
			
			this.panelJog1.setBackground(null);
			this.panelJog2.setBackground(null);
		}	
	}
	
	/**
	 * Called from the constructor before layout; calling it again swaps the objects held by the
	 * fields, but the panels already built keep showing the old ones.
	 */
	public void inicializarTabuleiroEPreview() {
		this.preview = new Visualizador(4,4);
		this.tabuleiro = new Tabuleiro(18,10);
	}
	
	/**
	 * Clears both grids and the name labels, and goes back to the idle look through
	 * ehSuaVez(null), which also resets the piece manager.
	 */
	public void resetArea() {
		
		this.preview.resetArea();
		this.tabuleiro.resetArea();
		this.atualizaLabelJogadores(null, null);
		this.ehSuaVez(null);		 
	}
	
	public void verificaSeAlgumaLinhaEstaCompleta() {
		
		this.tabuleiro.verificaSeAlgumaLinhaEstaCompleta();
		
	}
	
	public void girar() {
		this.gerenciador.girar();
	}

	public void deslocarParaDireita() {
		this.gerenciador.deslocarParaDireita();
	}

	public void deslocarParaEsquerda() {
		this.gerenciador.deslocarParaEsquerda();
	}

	public void acelerarQueda() {
		this.gerenciador.acelerarQueda();
	}
	
	/**
	 * The two turn flags are always opposite, and the draw flag is cleared so a new match starts
	 * without a result.
	 */
	public void inicializarJogadores(String nomeLocal, boolean daVezLocal, String adversario) {
		
		this.empatou = false;
		jogador1 = new Jogador(nomeLocal, daVezLocal); 
		System.out.println("jogador 1 " + jogador1.toString());		
		jogador2 = new Jogador(adversario, !daVezLocal);
		System.out.println("jogador 2 " +jogador2.toString());
	}
	
	public void habilitaTeclasDirecionais(boolean habilitar) {
		
		tecladoVirtual.baixo.setEnabled(habilitar);
		tecladoVirtual.cima.setEnabled(habilitar);
		tecladoVirtual.direita.setEnabled(habilitar);
		tecladoVirtual.esquerda.setEnabled(habilitar);
	}

	public void keyPressed(KeyEvent e) {}

	/**
	 * Acts on key release, so a held key moves the piece once. Keys only work while jogador1 has
	 * the turn; before a match jogador1 is null and the resulting exception is swallowed by the
	 * empty catch.
	 */
	public void keyReleased(KeyEvent e) {
		try {
			if(jogador1.isDaVez()) {
				if(e.getKeyCode() == KeyEvent.VK_DOWN) {							
						this.acelerarQueda();
				}else if(e.getKeyCode() == KeyEvent.VK_UP) {							
						this.girar();
				}
				else if(e.getKeyCode() == KeyEvent.VK_LEFT) {							
						this.deslocarParaEsquerda();
				}
				else if(e.getKeyCode() == KeyEvent.VK_RIGHT) {							
						this.deslocarParaDireita();
				}
			}
		}catch(Exception ex) {}
	}

	public void keyTyped(KeyEvent e) {}
	
	
	/**
	 * The current turn tells whose move this is: if the local player is not on turn, the move came
	 * from the opponent, so it is placed on the local board and the turn comes back; if the local
	 * player is on turn, the move is their own and the turn goes to the opponent. Full lines are
	 * checked before the winner so that the board is up to date.
	 */
	public void tratarJogada(String nomeJogador, int x, int y, int tipo, int orientacao, int cor) {
		
		boolean daVez = jogador1.isDaVez();
		
		if(!daVez) {			
			tabuleiro.posicionarTetramino(nomeJogador, x, y, tipo, orientacao, cor);
			habilitarJogadorLocal(true);
			this.ehSuaVez(true);			
		} else {
			habilitarJogadorLocal(false);
			this.ehSuaVez(false);
		}	
		
		this.tabuleiro.verificaSeAlgumaLinhaEstaCompleta();
		
		this.verificarSeHouveVencedor();
	}
	
	/**
	 * Sets both flags together so exactly one player has the turn.
	 */
	public void  habilitarJogadorLocal(boolean daVez) {
		this.jogador1.setDaVez(daVez);
		this.jogador2.setDaVez(!daVez);
	}
	
	public Tabuleiro getTabuleiro() {
		return tabuleiro;
	}

	public Visualizador getPreview() {
		return preview;
	}
	
	public boolean isConectado() {
		return conectado;
	}

	public void setConectado(boolean conectado) {
		this.conectado = conectado;
	}	
	
	public boolean isPartidaEmAndamento() {
		return partidaEmAndamento;
	}

	public void setPartidaEmAndamento(boolean partidaEmAndamento) {
		this.partidaEmAndamento = partidaEmAndamento;
	}	
	
	/**
	 * Only acts while no result exists; the local player is then marked as winner, so
	 * notificaVencedor shows message 9 before disconnecting.
	 */
	public void finalizarPartidaComErro(String message) {
		
		if(!this.verificaSeFimDePartida()) {
			JOptionPane.showMessageDialog(this, message);
			this.jogador1.setVencedor(true);
			this.notificaVencedor();
			this.desconectar();
		}	
	}
	
	/**
	 * JOptionPane returns null when the dialog is cancelled, so callers can get null as well as an
	 * empty name.
	 */
	public String solicitarDados() { 
		
		String message = JOptionPane.showInputDialog("Digite seu nome:");			
		return message;
	}
	
	/**
	 * Shows one dialog per code; code 7, negative codes and codes above 12 match no case and show
	 * nothing.
	 */
	public void notificaJogador(int message) {		
		
		switch(message) {
					
		//Mensagens genéricas
		case 0:			
			JOptionPane.showMessageDialog(this, "Erro! Você já está conectado no servidor.");						
			break;	
		
		case 1:			
			JOptionPane.showMessageDialog(this, "Erro ao tentar conexão."); 						
			break;
	
		case 2:			
			JOptionPane.showMessageDialog(this, "Conectado com sucesso.");
			break;

		case 3:			
			JOptionPane.showMessageDialog(this, "Erro! Você não está conectado no servidor.");			
			break;		
		
		case 4:			
			JOptionPane.showMessageDialog(this, "Desconectado com sucesso.");			
			break;
		
		case 5:		
			JOptionPane.showMessageDialog(this, "Já existe uma partida em andamento.");			
			break;

		case 6:			
			JOptionPane.showMessageDialog(this, "Favor inserir seu nome.");	
			break;	
			
		case 8:					
			
			JOptionPane.showMessageDialog(this, "Fim de Partida. Você será desconectado.");									
			break;
		
		case 9:					
			JOptionPane.showMessageDialog(this, "O jogo acabou. Você Venceu !!!");						
			break;
		
		case 10:					
			JOptionPane.showMessageDialog(this, "O jogo acabou. Você Perdeu !!!");							
			break;
		
		case 11:					
			JOptionPane.showMessageDialog(this, "O jogo acabou empatado =/");							
			break;
			
		case 12:					
			JOptionPane.showMessageDialog(this, "Não haviam jogadores suficientes no servidor. Por favor tente novamente mais tarde");							
			break;					
		}
	}	
}
