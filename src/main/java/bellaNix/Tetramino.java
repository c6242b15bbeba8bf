/*
 * Models one falling piece on a grid of squares. It is located by one reference square plus three
 * neighbour squares that are derived from its type and orientation. Moves, rotation and spawning
 * all follow the same pattern: free the reference cell, ask the board whether the target is valid,
 * then either redraw at the new place or restore the old cell. redesenharQuadrados marks the
 * piece's cells in the shared matrix. apagarAntigos releases them, so it must run while the fields
 * still point at the old cells. The movement and rotation calls cast the matrix to Tabuleiro, so
 * they need one.
 */
package bellaNix;

import brariTix.Quadrado;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Tetramino {
	/**
	 * Ranges over 0..3; girar walks it downward with wrap-around.
	 */
	protected int orientacao; 
	/**
	 * Selects one of the seven shapes, 0..6, in gerarReferencias and atualizarQuadradoReferencia.
	 */
	protected int tipo;
	protected Quadrado quadradoReferencia;
	/**
	 * The three non-reference cells, recomputed whenever the reference or orientation changes; it
	 * is empty when any of them falls outside the matrix.
	 */
	protected List<Quadrado> quadrados;
	protected MatrizDeQuadrados matriz;
	protected String nomeJogador;
	/**
	 * Written into each occupied cell with the player name; apagarAntigos writes -1 instead.
	 */
	protected int cor;

	/**
	 * Picks a random type and orientation and draws the piece at once; on a Tabuleiro the given
	 * reference is replaced by the spawn cell.
	 */
	public Tetramino(Quadrado quadradoReferencia, MatrizDeQuadrados matriz, String nomeJogador, int cor) {
		this.quadradoReferencia = quadradoReferencia;
		this.matriz = matriz;
		this.nomeJogador = nomeJogador;
		this.cor = cor;
		gerarAleatorio();
	}
	/**
	 * Uses the given type and orientation and computes the neighbour cells, but unlike the other
	 * constructor it does not mark anything in the matrix.
	 */
	public Tetramino(Quadrado quadradoReferencia, MatrizDeQuadrados matriz, String nomeJogador, int tipo, int orientacao, int cor) {
		this.quadradoReferencia = quadradoReferencia;
		this.matriz = matriz;
		this.nomeJogador = nomeJogador;
		this.cor = cor;
		this.orientacao = orientacao;
		this.tipo = tipo;
		quadrados = gerarReferencias(quadradoReferencia, orientacao);
	}
	
	public void redesenharQuadrados(){
		redesenharQuadrados(quadradoReferencia, orientacao);
	}
	
	
	/**
	 * Rebuilds the neighbour list from the new reference before filling cells, so the filled cells
	 * and the stored list always agree.
	 */
	public void redesenharQuadrados(Quadrado quadradoReferencia, int orientacao){
		// Atualizar a lista de quadrados
		quadrados = gerarReferencias(quadradoReferencia, orientacao);
		this.orientacao = orientacao;
		
		// Mudar o estado da matriz para o estado das posições ocupadas pelo tetraminio
		quadradoReferencia.setOcupado(true);
		int x = quadradoReferencia.getXRef(); 
		int y = quadradoReferencia.getYRef(); 
		matriz.preencher(x, y, nomeJogador, cor, true);
		
		for(Quadrado quadrado : quadrados){
			quadrado.setOcupado(true);
			x = quadrado.getXRef(); 
			y = quadrado.getYRef();
			matriz.preencher(x, y, nomeJogador, cor, true);
		}
		
	}

	/**
	 * 
	 * Gira o tetramino para a orientação anterior, caso a nova posição seja válida
	 * 
	 */
	public void girar() {
		// Rotation steps backwards, so 0 becomes -1 and wraps to 3, while 2 becomes 1.
		int orient = getOrientacao();
		if(--orient < 0){
			orient = 3;
		}
		
		//Altera o estado do quadrado de referência para "Não Ocupado" para que sua posição não seja levada em conta no método, se a posição for válida, altera o estado para "Ocupado" novamente 
		int x = quadradoReferencia.getXRef();
		int y = quadradoReferencia.getYRef();
		matriz.setOcupado(x,y , false);
		
		// Validation is against the candidate orientation while the reference square stays where
		// it is.
		boolean posicaoValida = ((Tabuleiro)matriz).verificaSePosicaoEhValida(quadradoReferencia, this, orient);
		if(posicaoValida){
			redesenharQuadrados(quadradoReferencia, orient);
		} else matriz.setOcupado(x,y, true);
	}

	/*
	 * Tenta mover o tetramino uma casa para para direita da atual, caso isso seja possível 
	 */
	public void deslocarParaDireita() {
		
		int x = quadradoReferencia.getXRef();
		int y = quadradoReferencia.getYRef();
		
		// y is the column, so y + 1 is the cell to the right; it is fetched before validation but
		// only adopted if both checks pass.
		Quadrado quadrado = matriz.getQuadrado(x, (y + 1));

		matriz.setOcupado(x, y, false);
		
		// Code 1 asks the board about a step to the right; the left and down moves pass 2 and 3.
		boolean posicaoValida = ((Tabuleiro)this.matriz).verificaPosicaoValidaQuadradoReferencia(x, y, this, 1);

		if(posicaoValida) {
			posicaoValida = ((Tabuleiro)this.matriz).verificaSePosicaoEhValida(quadrado, this, orientacao);
			if (posicaoValida) {
				setQuadradoReferencia(quadrado);
				redesenharQuadrados(quadradoReferencia, orientacao);
			} else {
				matriz.setOcupado(x, y, true);
			}
		} else {
			matriz.setOcupado(x, y, true);
		}
	}

	/*
	 * Tenta mover o tetramino uma casa para para esquerda da atual, caso isso seja possível
	 */
	public void deslocarParaEsquerda() {
		int x = quadradoReferencia.getXRef();
		int y = quadradoReferencia.getYRef();
		
		// Mirror of the right move: column y - 1 and direction code 2, with the same two-stage
		// check and restore.
		Quadrado quadrado = matriz.getQuadrado(x, (y - 1));
		matriz.setOcupado(x, y, false);
		boolean posicaoValida = ((Tabuleiro)this.matriz).verificaPosicaoValidaQuadradoReferencia(x, y, this, 2);

		if(posicaoValida) {
			posicaoValida = ((Tabuleiro)this.matriz).verificaSePosicaoEhValida(quadrado, this, orientacao);
			if (posicaoValida) {
				setQuadradoReferencia(quadrado);
				redesenharQuadrados(quadradoReferencia, orientacao);
			} else {
				matriz.setOcupado(x, y, true);
			}
		}
		else {
			matriz.setOcupado(x, y, true);
		}
	}

	/**
	 * Moves the piece one row down, x + 1, and returns true; when blocked it re-fills the
	 * reference cell and returns false, telling the caller the piece has landed.
	 */
	public boolean acelerarQueda() {
		boolean emQueda = true;
		int x = quadradoReferencia.getXRef();
		int y = quadradoReferencia.getYRef();
		
		Quadrado quadrado = matriz.getQuadrado((x + 1), y);
		// Freed through the square itself rather than through matriz.setOcupado; on failure
		// preencher restores the cell together with the name and colour.
		quadradoReferencia.setOcupado(false);
		boolean posicaoValida = ((Tabuleiro)this.matriz).verificaPosicaoValidaQuadradoReferencia(x, y, this, 3);

		if(posicaoValida) {
			posicaoValida = ((Tabuleiro)this.matriz).verificaSePosicaoEhValida(quadrado, this, orientacao);
			if (posicaoValida) {
				setQuadradoReferencia(quadrado);
				redesenharQuadrados(quadradoReferencia, orientacao);
			} else {
				matriz.preencher(x, y, nomeJogador, cor, true);
				emQueda = false;
			}	
		}
		else {
			matriz.preencher(x, y, nomeJogador, cor, true);
			emQueda = false;
		}
		return emQueda;
	}
	
	/**
	 * Does nothing before any neighbour list exists; otherwise it clears the three neighbours and
	 * the reference cell with no owner and colour -1.
	 */
	public void apagarAntigos(){
		// Liberar na matriz as posições ocupadas pelo tetraminio
		if(quadrados != null){
			for(Quadrado quadrado : quadrados){
				int x = quadrado.getXRef(); 
				int y = quadrado.getYRef();
				matriz.preencher(x, y, null, -1, false);
			}
			
			int x = quadradoReferencia.getXRef(); 
			int y = quadradoReferencia.getYRef();
			matriz.preencher(x, y, null, -1, false);
		}
	}
	
	public void gerarAleatorio(){
		Random rn = new Random();
		
		int randonN = rn.nextInt();
		 // The remainders by 4 and by 7 need a non-negative number, so the sign is flipped first.
		 if(randonN < 0) randonN = randonN*(-1);
		 // For example, a draw of 10 gives orientation 10 % 4 = 2, and a second draw of 10 would
		 // give type 10 % 7 = 3.
		 int randomNumOrientacao = randonN % 4;
 
		 randonN = rn.nextInt();
		 if(randonN < 0) randonN = randonN*(-1);
		 int randomNumtipo = randonN % 7;
		 
		this.orientacao = randomNumOrientacao;
		this.tipo = randomNumtipo; 
		
		// The spawn cell depends on both type and orientation, so it is chosen only after both are
		// set.
		atualizarQuadradoReferencia();
		quadrados = gerarReferencias(quadradoReferencia, orientacao);
		redesenharQuadrados(quadradoReferencia, orientacao);
	}
	
	/**
	 * Spawns in column 4, in row 0 when the shape uses only its own row and the row below, and in
	 * row 1 when it reaches row x - 1, so no cell lands above the top. For example, T in
	 * orientation 0 uses x and x + 1, giving row 0, while its other orientations use x - 1, giving
	 * row 1. On a matrix that is not a Tabuleiro the reference is left unchanged.
	 */
	public void atualizarQuadradoReferencia(){
		if(matriz instanceof Tabuleiro){
			switch(this.tipo){
			case 0:
				if(this.orientacao==0){
					this.quadradoReferencia = this.matriz.getQuadrado(0,4);
				}else this.quadradoReferencia = this.matriz.getQuadrado(1,4);
				break;
			case 1:
				this.quadradoReferencia = this.matriz.getQuadrado(0,4);
				break;
			case 2:
				if(this.orientacao==0||this.orientacao==2){
					this.quadradoReferencia = this.matriz.getQuadrado(0,4);
				}else this.quadradoReferencia = this.matriz.getQuadrado(1,4);
				break;
			case 3:
				this.quadradoReferencia = this.matriz.getQuadrado(1,4);
				break;
			case 4:
				this.quadradoReferencia = this.matriz.getQuadrado(1,4);
				break;
			case 5:
				if(this.orientacao==0){
					this.quadradoReferencia = this.matriz.getQuadrado(0,4);
				}else this.quadradoReferencia = this.matriz.getQuadrado(1,4);
				break;
			case 6:
				if(this.orientacao==3){
					this.quadradoReferencia = this.matriz.getQuadrado(0,4);
				}else this.quadradoReferencia = this.matriz.getQuadrado(1,4);
				break;
			}
		}
	}
	
	/*
	 * Retorna os três quadrados vizinhos ao quadrado de referência conforme o tipo
	 * e a orientação (x = linha, y = coluna). Se algum estiver fora da matriz,
	 * retorna uma lista vazia.
	 */
	public List<Quadrado> gerarReferencias(Quadrado quadradoReferencia, int orientacao) {
		int x = quadradoReferencia.getXRef(); 
		int y = quadradoReferencia.getYRef(); 
		
		LinkedList<Quadrado> quadrados = new LinkedList<Quadrado>();

		// Reads the piece's own tipo rather than a parameter, so the result always matches this
		// piece's shape.
		switch(tipo){
		case 0:
			//Peça T
			if(orientacao == 0){
				// Example: the reference at (0,4) gives (0,5), (0,3) and (1,4).
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x+1, y));
			}
			else if(orientacao == 1){
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x, y+1));
			}
			else if(orientacao == 2){
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x-1, y));
			}
			else if(orientacao == 3){
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x, y-1));
			}
			break;
		case 1:
			//Essa configuração do tetraminio retorna um quadrado, e é independente da orientação
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x+1, y+1));
			break;
			
		case 2:
			//Peça I
			if(orientacao == 0 || orientacao == 2){
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x, y+1));
				// Horizontally the bar spans y - 1 to y + 2, so from (0,4) it covers columns 3 to
				// 6.
				quadrados.add(matriz.getQuadrado(x, y+2));
			}
			else if(orientacao == 1 || orientacao == 3){
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x+2, y));
			}
			break;
			
		case 3:
			//Peça S
			if(orientacao == 0 || orientacao == 2){
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x-1, y-1));
			}
			else if(orientacao == 1 || orientacao == 3){
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x-1, y+1));
			}
			break;
			
		case 4:
			//Peça Z
			if(orientacao == 0 || orientacao == 2){
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x+1, y-1));
			}
			else if(orientacao == 1 || orientacao == 3){
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x-1, y-1));
			}
			break;
			
		case 5:
			//Peça L
			if(orientacao == 0){
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x+1, y-1));
			}
			else if(orientacao == 1){
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x+1, y+1));
			}
			else if(orientacao == 2){
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x-1, y+1));
			}
			else if(orientacao == 3){
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x-1, y-1));
			}
			break;
			
		case 6:
			//Peça J
			if(orientacao == 0){
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x-1, y+1));
			}
			else if(orientacao == 1){
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x-1, y-1));
			}
			else if(orientacao == 2){
				quadrados.add(matriz.getQuadrado(x+1, y));
				quadrados.add(matriz.getQuadrado(x-1, y));
				quadrados.add(matriz.getQuadrado(x+1, y-1));
			}
			else if(orientacao == 3){
				quadrados.add(matriz.getQuadrado(x, y-1));
				quadrados.add(matriz.getQuadrado(x, y+1));
				quadrados.add(matriz.getQuadrado(x+1, y+1));
			}
			break;
		}
		
		// A neighbour reporting row -1 discards the whole list instead of keeping a partial shape.
		boolean zerarQuadrados = false;
		
		for(Quadrado quad: quadrados){
			if(quad.getXRef() == -1){
				zerarQuadrados=true;
				break;
			}
		}
		
		if(zerarQuadrados){
			quadrados = new LinkedList<Quadrado>();
		}
		
		return quadrados;
	}
	
	
	/**
	 * 
	 * Getters e setters
	 * 
	 */
	public Quadrado getQuadradoReferencia() { return quadradoReferencia; }
	public void setQuadradoReferencia(Quadrado quadradoReferencia) { this.quadradoReferencia = quadradoReferencia;	}
	public List<Quadrado> getQuadrados() { return quadrados; }
	/**
	 * Recomputes only the spawn reference for the new matrix; the neighbour list keeps its old
	 * cells until the next redraw.
	 */
	public void setMatriz(MatrizDeQuadrados matriz) { this.matriz = matriz;
			atualizarQuadradoReferencia();
	}
	public int getOrientacao() { return orientacao; }
	public int getTipo(){ return tipo; }
	public String getNomeJogador() { return nomeJogador; }
	/**
	 * Delegates to the reference square, so it changes whenever a move replaces that square.
	 */
	public int getXRef(){ return quadradoReferencia.getXRef(); }
	public int getYRef(){ return quadradoReferencia.getYRef(); }
	public int getCor(){ return cor; }
	
}
