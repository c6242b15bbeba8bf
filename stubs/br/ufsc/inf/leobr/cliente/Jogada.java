/*
 * Stand-in for the NetGames client library (stubs/): a move sent to the other players of a match.
 */
package br.ufsc.inf.leobr.cliente;

import java.io.Serializable;

public interface Jogada extends Serializable {
}
