/*
 * Connects the player object to the shared Proxy in both directions: outgoing actions such as
 * connecting, requesting a two-player match, sending moves and disconnecting go to the proxy, and
 * proxy callbacks are forwarded to atorJogador. The constructor registers this object as a
 * listener, so callbacks can only arrive after it runs. Moves travel as JogadaTetris objects built
 * here and unpacked again on receipt.
 */
package rede;

import br.ufsc.inf.leobr.cliente.Jogada;
import br.ufsc.inf.leobr.cliente.OuvidorProxy;
import br.ufsc.inf.leobr.cliente.Proxy;
import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import brariTix.AtorJogador;

public class AtorNetGames implements OuvidorProxy {
	private static final long serialVersionUID = 6L;
	protected AtorJogador atorJogador;
	protected Proxy proxy = Proxy.getInstance();
		
	public AtorNetGames (AtorJogador atorJogador){
		this.atorJogador=atorJogador;
		proxy.addOuvinte(this);
	}
	
	/**
	 * Returns true when the connection succeeds or already exists; any other connection failure
	 * prints its trace and returns false.
	 */
	public boolean conectar(String servidor, String nome)  {
		try {
			proxy.conectar(servidor, nome);
			return true;
		} catch (JahConectadoException e) {
			// já estar conectado conta como sucesso
			return true;
		} catch (NaoPossivelConectarException e) {
			e.printStackTrace();
		} catch (ArquivoMultiplayerException e) {
			e.printStackTrace();
		}
		return false;

	}

	public String obterNomeAdversario(int i) {
		return proxy.obterNomeAdversario(i);
		
	}

	public boolean desconectar(boolean andamento) {
		try {
			// During a match, ends it with an error message rather than plainly disconnecting;
			// false means only that there was no connection.
			if(andamento){
				proxy.finalizarPartidaComErro("Um dos jogadores se desconectou do servidor.");
			}
			else{
				proxy.desconectar();
			}
			return true;
		} catch (NaoConectadoException e) {
			return false;
		}
		
	}

	public void enviarJogada(String j , int x,int y,int tipo,int orientacao, int cor, int tipoDaJogada) {
		// If no match is running, the move is dropped after printing the trace, and the caller is
		// not told.
		Jogada jogada = new JogadaTetris(j,x,y,tipo,orientacao,cor,tipoDaJogada);
		try {
			proxy.enviaJogada(jogada);
		} catch (NaoJogandoException e) {
			e.printStackTrace();
		}
	}
		
	public boolean solicitaNovaPartida() {
		try {
			// Requests a match with 2 players; the actual start arrives later through
			// iniciarNovaPartida.
			proxy.iniciarPartida(2);
			return true;
		} catch (NaoConectadoException e) {
			return false;
		}
		
	}

	public void iniciarNovaPartida(Integer i) {
		atorJogador.receberInicioPartida(i);
		
	}

	public void receberJogada(Jogada jogada) {
		// Assumes every received move was built by enviarJogada; any other Jogada type would throw
		// ClassCastException here.
		JogadaTetris jt = (JogadaTetris) jogada;
		atorJogador.recebeJogada( jt.getNomeJogador(),jt.getX(),jt.getY(),jt.getTipo(),jt.getOrientacao(),jt.getCor(),jt.getTipoDaJogada());
		
	}

	public void receberMensagem(String message) {
		
	}

	public void tratarConexaoPerdida() {
		atorJogador.tratarConexaoPerdida();
		System.out.println("conexao perdida");
		
	}

	public void tratarPartidaNaoIniciada(String message) {
		atorJogador.tratarPartidaNaoIniciada(message);
	}

	public void finalizarPartidaComErro(String message) {
		try {
			// The player is notified only after disconnecting; if already disconnected, the
			// exception skips that notification.
			proxy.desconectar();
			atorJogador.finalizarPartidaComErro(message);
		} catch (NaoConectadoException e) {
			e.printStackTrace();
		}
		
	}
}
