/*
 * Stand-in for the NetGames game server (stubs/): a game's server is not rebuilt, so this plain
 * one, written from what br.ufsc.inf.leobr.cliente.Proxy sends, keeps the connected players,
 * starts matches and relays their messages. It listens on this machine only.
 */
package br.ufsc.inf.leobr.servidor;

import br.ufsc.inf.leobr.cliente.Proxy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class ServidorNetGames {
	private final List<Conexao> conectados = new ArrayList<Conexao>();

	public static void main(String[] args) throws IOException {
		ServerSocket servidor = new ServerSocket(Proxy.porta(), 50, InetAddress.getLoopbackAddress());
		System.out.println("Servidor NetGames (stand-in) escutando em localhost:" + servidor.getLocalPort());
		ServidorNetGames jogos = new ServidorNetGames();
		while (true) {
			Conexao conexao = jogos.new Conexao(servidor.accept());
			new Thread(conexao).start();
		}
	}

	/**
	 * One connected player. Everything it receives is handled under the server's lock, one
	 * message at a time.
	 */
	class Conexao implements Runnable {
		private final Socket socket;
		private ObjectOutputStream saida;
		private String nome;
		private List<Conexao> partida;

		Conexao(Socket socket) {
			this.socket = socket;
		}

		public void run() {
			try {
				saida = new ObjectOutputStream(socket.getOutputStream());
				saida.flush();
				ObjectInputStream entrada = new ObjectInputStream(socket.getInputStream());
				Object[] mensagem = (Object[]) entrada.readObject();
				while (!mensagem[0].equals("desconectar")) {
					tratar(this, mensagem);
					mensagem = (Object[]) entrada.readObject();
				}
			} catch (IOException | ClassNotFoundException e) {
				// the link dropped: the player leaves as with desconectar
			}
			sair(this);
		}

		void enviar(Object... mensagem) {
			try {
				saida.writeObject(mensagem);
				saida.flush();
			} catch (IOException e) {
				// its own thread sees the broken link and removes the player
			}
		}
	}

	synchronized void tratar(Conexao jogador, Object[] mensagem) {
		switch ((String) mensagem[0]) {
		case "conectar":
			jogador.nome = (String) mensagem[1];
			conectados.add(jogador);
			jogador.enviar("conectado");
			break;
		case "iniciarPartida":
			iniciarPartida(jogador, (Integer) mensagem[1]);
			break;
		case "enviaJogada":
			if (jogador.partida != null) {
				for (Conexao outro : jogador.partida) {
					if (outro != jogador) {
						outro.enviar("receberJogada", mensagem[1]);
					}
				}
			}
			break;
		case "finalizarPartidaComErro":
			// every player of the match is told, the sender too, so each side ends it
			if (jogador.partida != null) {
				for (Conexao outro : jogador.partida) {
					outro.partida = null;
					outro.enviar("finalizarPartidaComErro", mensagem[1]);
				}
			}
			break;
		}
	}

	/**
	 * The requester is position 1, then the next connected players that are in no match.
	 */
	private void iniciarPartida(Conexao jogador, int numeroDeJogadores) {
		List<Conexao> partida = new ArrayList<Conexao>();
		partida.add(jogador);
		for (Conexao outro : conectados) {
			if (partida.size() < numeroDeJogadores && outro != jogador && outro.partida == null) {
				partida.add(outro);
			}
		}
		if (partida.size() < numeroDeJogadores) {
			jogador.enviar("tratarPartidaNaoIniciada", "Não haviam jogadores sulficientes no servidor. Por favor tente novamente mais tarde");
			return;
		}
		String[] nomes = new String[partida.size()];
		for (int i = 0; i < nomes.length; i++) {
			nomes[i] = partida.get(i).nome;
		}
		for (int i = 0; i < nomes.length; i++) {
			partida.get(i).partida = partida;
			partida.get(i).enviar("iniciarNovaPartida", i + 1, nomes);
		}
	}

	/**
	 * A player who leaves ends the match it was in.
	 */
	synchronized void sair(Conexao jogador) {
		conectados.remove(jogador);
		if (jogador.partida != null) {
			for (Conexao outro : jogador.partida) {
				outro.partida = null;
			}
		}
		try {
			jogador.socket.close();
		} catch (IOException e) {
		}
	}
}
