/*
 * Sits between the Tetris window and the AtorNetGames network actor. Player actions pass through
 * here to the network, and network events come back here to be handed to the window. Connection
 * and match state are read from and written to the Tetris object, not kept here. setTetris must
 * run before any method that touches that object, because the constructor only creates the network
 * actor. The player is told what happened through numeric codes passed to notificaJogador.
 */
package brariTix;

import rede.AtorNetGames;

public class AtorJogador 
{		
	protected AtorNetGames rede;
	protected String nomeJogadorLocal;
	/**
	 * conectar tries this host first and falls back to servidorLocal only when this attempt fails.
	 */
	protected String servidorRemoto = "jogos.example";
	protected String servidorLocal = "localhost";
	protected AtorJogador interfaceGrafica;
	protected Tetris tetris;
	
	public AtorJogador()
	{
		this.rede = new AtorNetGames(this);
	}
	
	public void enviarJogada(String nomeJogador, int x, int y, int tipo, int orientacao, int cor, int tipoDaJogada)
	{
		this.rede.enviarJogada(nomeJogador, x, y, tipo, orientacao, cor, tipoDaJogada);
	}
	
	/**
	 * Returns false on every path: either it was never connected, or the connection is torn down.
	 * Leaving a match that has not ended hands the win to the second player.
	 */
	public boolean desconectar()
	{
		boolean conectado = this.tetris.isConectado();

		if(conectado)
		{
			boolean partidaEmAndamento = this.tetris.isPartidaEmAndamento();
			// Before any match the players do not exist yet, so the end is only checked during one.
			boolean fimDeJogo = partidaEmAndamento && this.tetris.verificaSeFimDePartida();
			
			if(partidaEmAndamento && !fimDeJogo)
			{
				this.tetris.setVencedorJogador2();
				this.tetris.notificaVencedor();
			}
			else if(partidaEmAndamento && fimDeJogo)
			{
				this.tetris.notificaJogador(8);
			}
			
			// The match flag is cleared before the network call, and that call is told whether a
			// match was running.
			this.tetris.setPartidaEmAndamento(false);	
			
			boolean desconectado = this.rede.desconectar(partidaEmAndamento);
			this.tetris.finalizarTetris();
			
			if(desconectado)
			{
				this.tetris.notificaJogador(4);
			}
			else
			{
				this.tetris.notificaJogador(3);
			}
		
			conectado = false;
			this.tetris.resetArea();
		}
		else
		{
			this.tetris.notificaJogador(3);
		}
		
		return conectado;
	}
	
	public boolean conectar()
	{
		// If already connected, it returns true without asking for a name or contacting any
		// server.
		boolean conectado = this.tetris.isConectado();
		
		if(!conectado)
		{
			this.nomeJogadorLocal = this.tetris.solicitarDados();
			boolean dadosValidos = this.verificarDadosJogador();
			
			if(dadosValidos)
			{			
				conectado = this.rede.conectar(servidorRemoto, this.nomeJogadorLocal);
				
				System.out.println("conectou no servidor remoto: "+ conectado);
				
				if(!conectado)
				{
					// The fallback reuses the same player name. Whichever attempt succeeds decides
					// between code 2 and code 1.
					conectado = this.rede.conectar(servidorLocal, this.nomeJogadorLocal);
					System.out.println("conectou no servidor local: "+ conectado);
				}

				if(conectado)
				{
					this.tetris.notificaJogador(2);
				}
				else
				{
					this.tetris.notificaJogador(1);
				}
			}
			else
			{
				this.tetris.notificaJogador(6);
			}
		}
		
		return conectado;
	}
	
	public boolean iniciarPartida() 
	{
		// Connects on demand and stores the result in the window. While a match is running it only
		// notifies the player. Otherwise it requests a new match, and the request's result becomes
		// the return value.
		boolean sucesso = this.tetris.isConectado();
		
		if(!sucesso)
		{
			sucesso = this.conectar();
			this.tetris.setConectado(sucesso);
		}
		
		if(sucesso)
		{
			boolean partidaEmAndamento = this.tetris.isPartidaEmAndamento();
			
			if(partidaEmAndamento)
			{
				this.tetris.notificaJogador(5);
			}
			else
			{
				sucesso = this.rede.solicitaNovaPartida();
				// The board is cleared whatever solicitaNovaPartida returned.
				this.tetris.resetArea();
			}
		}
		else
		{
			this.tetris.notificaJogador(1);
		}
		
		return sucesso;
	}
	
	public void receberInicioPartida(int ordemJogadorLocal)
	{
		// The name stored by conectar is paired with the turn order the network assigned.
		this.tetris.recebeInicioPartida(nomeJogadorLocal, ordemJogadorLocal);
	}
	
	//TO-DO : verificar se o nome do jogador já não existe
	public boolean verificarDadosJogador() 
	{
		// Only emptiness is checked, so nomeJogadorLocal must be non-null here, since isEmpty on
		// null throws.
		boolean valido = !(this.nomeJogadorLocal.isEmpty());
		return valido;
	}
	
	public void recebeJogada(String nomeJogador, int x, int y, int tipo, int orientacao, int cor, int tipoDaJogada)
	{
		this.tetris.recebeJogada(nomeJogador, x, y, tipo, orientacao, cor, tipoDaJogada);
	}
	
	public void tratarPartidaNaoIniciada(String message) 
	{
		// Only this exact server text resets the state. Any other message is ignored.
		if(message.equals("Não haviam jogadores sulficientes no servidor. Por favor tente novamente mais tarde"))
		{
			this.tetris.setPartidaEmAndamento(false);
			this.tetris.setConectado(false);
			this.tetris.notificaJogador(12);
			this.tetris.resetArea();
			// The network disconnect runs last, after the window state is already reset, with the
			// same false flag desconectar uses when no match is running.
			this.rede.desconectar(false);
		}
	}

	public void finalizarPartidaComErro(String message) 
	{
		this.tetris.finalizarPartidaComErro(message);
	}
	
	public void tratarConexaoPerdida()
	{
		this.tetris.setPartidaEmAndamento(false);
		this.tetris.setConectado(false);
		// Also stops the falling piece, so no move of the lost match reaches the next one.
		this.tetris.resetArea();
	}
	
	public String obterNomeAdversario(int index)
	{
		return this.rede.obterNomeAdversario(index);
	}
	
	public void setTetris(Tetris tetris)
	{
		this.tetris = tetris;
	}
}
