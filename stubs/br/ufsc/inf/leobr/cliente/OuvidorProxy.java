/*
 * Stand-in for the NetGames client library (stubs/): what Proxy calls back, on the Swing event
 * thread, when the server sends something.
 */
package br.ufsc.inf.leobr.cliente;

public interface OuvidorProxy {

	void iniciarNovaPartida(Integer posicao);

	void receberJogada(Jogada jogada);

	void receberMensagem(String mensagem);

	void tratarConexaoPerdida();

	void tratarPartidaNaoIniciada(String mensagem);

	void finalizarPartidaComErro(String mensagem);
}
