/*
 * Stand-in for the NetGames client library (stubs/).
 */
package br.ufsc.inf.leobr.cliente.exception;

public class NaoConectadoException extends Exception {
	private static final long serialVersionUID = 1L;
}
