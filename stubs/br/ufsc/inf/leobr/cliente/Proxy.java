/*
 * Stand-in for the NetGames client library (stubs/): the library is served by no registry, so
 * this small client, written from its callers in rede.AtorNetGames, talks to the stand-in server
 * (br.ufsc.inf.leobr.servidor.ServidorNetGames) over TCP. Each message is an Object[] whose first
 * element names the call.
 */
package br.ufsc.inf.leobr.cliente;

import br.ufsc.inf.leobr.cliente.exception.ArquivoMultiplayerException;
import br.ufsc.inf.leobr.cliente.exception.JahConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoConectadoException;
import br.ufsc.inf.leobr.cliente.exception.NaoJogandoException;
import br.ufsc.inf.leobr.cliente.exception.NaoPossivelConectarException;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

public class Proxy {
	private static Proxy instancia;
	private final List<OuvidorProxy> ouvintes = new CopyOnWriteArrayList<OuvidorProxy>();
	private Socket socket;
	private ObjectOutputStream saida;
	private boolean jogando;
	private String[] nomes;

	public static synchronized Proxy getInstance() {
		if (instancia == null) {
			instancia = new Proxy();
		}
		return instancia;
	}

	/**
	 * The server's port: 7777, or the system property netgames.porta.
	 */
	public static int porta() {
		return Integer.getInteger("netgames.porta", 7777);
	}

	public void addOuvinte(OuvidorProxy ouvinte) {
		ouvintes.add(ouvinte);
	}

	public synchronized void conectar(String servidor, String nome) throws JahConectadoException, NaoPossivelConectarException, ArquivoMultiplayerException {
		if (socket != null) {
			throw new JahConectadoException();
		}
		try {
			Socket novo = new Socket();
			novo.connect(new InetSocketAddress(servidor, porta()), 5000);
			saida = new ObjectOutputStream(novo.getOutputStream());
			saida.flush();
			ObjectInputStream entrada = new ObjectInputStream(novo.getInputStream());
			enviar("conectar", nome);
			// the server answers once the player is on its list
			entrada.readObject();
			socket = novo;
			Thread leitor = new Thread(() -> ler(novo, entrada));
			leitor.setDaemon(true);
			leitor.start();
		} catch (IOException | ClassNotFoundException e) {
			throw new NaoPossivelConectarException(e);
		}
	}

	public synchronized void desconectar() throws NaoConectadoException {
		verificarConectado();
		enviar("desconectar");
		fechar();
	}

	public synchronized void iniciarPartida(Integer numeroDeJogadores) throws NaoConectadoException {
		verificarConectado();
		enviar("iniciarPartida", numeroDeJogadores);
	}

	public synchronized void finalizarPartidaComErro(String mensagem) throws NaoConectadoException {
		verificarConectado();
		jogando = false;
		enviar("finalizarPartidaComErro", mensagem);
	}

	public synchronized void enviaJogada(Jogada jogada) throws NaoJogandoException {
		if (!jogando) {
			throw new NaoJogandoException();
		}
		enviar("enviaJogada", jogada);
	}

	/**
	 * The name of the player at that position (from 1) in the current match.
	 */
	public synchronized String obterNomeAdversario(int posicao) {
		return nomes[posicao - 1];
	}

	private void verificarConectado() throws NaoConectadoException {
		if (socket == null) {
			throw new NaoConectadoException();
		}
	}

	private void enviar(Object... mensagem) {
		try {
			saida.writeObject(mensagem);
			saida.flush();
		} catch (IOException e) {
			// a broken link is reported by the reader thread
		}
	}

	private void fechar() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		socket = null;
		jogando = false;
	}

	/**
	 * Reads the server's messages and hands each to the listeners on the Swing event thread,
	 * waiting for one to finish before the next. A link that drops while it is still the current
	 * one is a lost connection.
	 */
	private void ler(Socket origem, ObjectInputStream entrada) {
		try {
			while (true) {
				Object[] mensagem = (Object[]) entrada.readObject();
				synchronized (this) {
					if (mensagem[0].equals("iniciarNovaPartida")) {
						jogando = true;
						nomes = (String[]) mensagem[2];
					} else if (mensagem[0].equals("finalizarPartidaComErro")) {
						jogando = false;
					}
				}
				avisar(mensagem);
			}
		} catch (IOException | ClassNotFoundException e) {
			boolean perdida;
			synchronized (this) {
				perdida = socket == origem;
				if (perdida) {
					fechar();
				}
			}
			if (perdida) {
				avisar("tratarConexaoPerdida");
			}
		}
	}

	private void avisar(Object... mensagem) {
		try {
			SwingUtilities.invokeAndWait(() -> {
				for (OuvidorProxy ouvinte : ouvintes) {
					switch ((String) mensagem[0]) {
					case "iniciarNovaPartida":
						ouvinte.iniciarNovaPartida((Integer) mensagem[1]);
						break;
					case "receberJogada":
						ouvinte.receberJogada((Jogada) mensagem[1]);
						break;
					case "tratarPartidaNaoIniciada":
						ouvinte.tratarPartidaNaoIniciada((String) mensagem[1]);
						break;
					case "finalizarPartidaComErro":
						ouvinte.finalizarPartidaComErro((String) mensagem[1]);
						break;
					case "tratarConexaoPerdida":
						ouvinte.tratarConexaoPerdida();
						break;
					}
				}
			});
		} catch (InterruptedException | InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
