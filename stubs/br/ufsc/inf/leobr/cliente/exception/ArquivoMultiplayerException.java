/*
 * Stand-in for the NetGames client library (stubs/). Proxy.conectar declares it for a broken
 * multiplayer settings file; the stand-in reads no such file, so it is never thrown.
 */
package br.ufsc.inf.leobr.cliente.exception;

public class ArquivoMultiplayerException extends Exception {
	private static final long serialVersionUID = 1L;
}
