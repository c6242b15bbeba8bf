/*
 * Carries one move across the network: player name, x and y position, piece type, orientation,
 * colour and move kind. All values are set once in the constructor and only read back through
 * getters. AtorNetGames builds it to send and unpacks it on receipt.
 */
package rede;

import br.ufsc.inf.leobr.cliente.Jogada;

public class JogadaTetris implements Jogada {	
	private static final long serialVersionUID = 1L;
	protected int tipoDaJogada;
	protected String nomeJogador;
	protected int x;
	protected int y;
	protected int tipo;
	protected int orientacao;
	protected int cor;
	
	/**
	 * Argument order matches enviarJogada, so swapped ints would pass unnoticed.
	 */
	public JogadaTetris(String nomeJogador,int x,int y,int tipo,int orientacao, int cor,int tipoDaJogada) {		
		this.nomeJogador = nomeJogador;
		this.x = x;
		this.y = y;
		this.tipo = tipo;
		this.orientacao = orientacao;
		this.cor = cor;
		this.tipoDaJogada=tipoDaJogada;
	}				
	
	public int getTipoDaJogada(){
		return tipoDaJogada;
	}
	
	public String getNomeJogador(){
		return nomeJogador;
	}
	
	public int getX(){
		return x ;
	}
	
	public int getY (){
		return y ;
	}
	
	public int getTipo(){
		return tipo;
	}
	
	public int getOrientacao(){
		return orientacao;
	}
	
	public int getCor(){
		return cor ;
	}
	
	
}
