/*
 * Manages the falling piece and the next-piece preview for one game, building pieces on the
 * preview and board grids that it gets from the Tetris object. Setting or receiving the current
 * piece pauses for one second and then starts a background thread. That thread moves the piece
 * down once a second until it stops falling or is replaced, and then reports its final position
 * through enviarJogada. The movement methods copy tetraminoDaVez into a local variable first, so a
 * concurrent reset to null cannot be dereferenced. reset clears both fields, which ends a running
 * fall loop at its next check without sending a move.
 */
package bellaNix;

import brariTix.Tetris;

public class GerenciadorTetramino {
	
	protected Tetramino proximoTetramino;
	protected Tetramino tetraminoDaVez;
	protected Tetris tetris;
	
	public GerenciadorTetramino(Tetris tetris) {
		this.tetris = tetris;
	}
	
	public Tetramino getTetraminoDaVez() {
		return tetraminoDaVez;
	}
	
	/**
	 * Blocks the calling thread for one second before the fall thread starts.
	 */
	public void setTetraminoDaVez(Tetramino tetraminoDaVez) {
		this.tetraminoDaVez = tetraminoDaVez;
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.quedaTetramino();
	}
	
	public Tetramino getProxTetramino() {
		return proximoTetramino;
	}
	
	public void setProximoTetramino(Tetramino proximoTetramino) {
		this.proximoTetramino = proximoTetramino;
	}
	
	public void criaTetraminoPreview(String jogDaVez, int cor) {
		this.tetris.getPreview().resetArea();
		
		// The preview piece is anchored at cell (1,1) of the preview grid, while the board piece
		// is anchored at (1,4).
		Tetramino tetramino = new Tetramino(this.tetris.getPreview().getQuadrado(1, 1), this.tetris.getPreview(), jogDaVez, cor);
		this.setProximoTetramino(tetramino);
		this.tetris.getPreview().repaint();
	}
	
	public void criaTetraminoDaVez(String jogDaVez, int cor) {
		this.tetris.getTabuleiro().resetArea();
		
		Tetramino tetramino = new Tetramino(this.tetris.getTabuleiro().getQuadrado(1, 4), this.tetris.getTabuleiro(), jogDaVez, cor);
		this.setTetraminoDaVez(tetramino);
		this.tetris.getTabuleiro().repaint();
	}
	
	/**
	 * Both pieces get the same player and colour; the second call also pauses one second and
	 * starts the fall thread.
	 */
	public void initTetraminos(String jogDaVez, int cor) {
		this.criaTetraminoPreview(jogDaVez, cor);
		this.criaTetraminoDaVez(jogDaVez, cor);
	}
	
	/**
	 * Promotes the preview piece to current: it erases its preview squares, switches to the board
	 * matrix and recomputes its reference square, and then a new preview is built. With no preview
	 * (null) nothing changes.
	 */
	public void atualizarTetraminos(String jogDaVez, int cor) {
		if(this.proximoTetramino != null) {
			this.tetraminoDaVez = this.proximoTetramino;
			this.proximoTetramino.apagarAntigos();
			
			Tabuleiro tab = this.tetris.getTabuleiro();
			this.tetraminoDaVez.setMatriz(tab);
			
			this.tetraminoDaVez.atualizarQuadradoReferencia();
			
			this.criaTetraminoPreview(jogDaVez, cor);
		}
	}
	
	public void recebeTetramino(String jogDaVez, int cor) {
		this.atualizarTetraminos(jogDaVez, cor);
		// Requires a preview or an already set current piece, because tetraminoDaVez is used here
		// without a null check.
		this.tetraminoDaVez.redesenharQuadrados();
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		this.quedaTetramino();
	}
	
	public void quedaTetramino() {
		// Each call starts its own thread; an earlier thread keeps running until its piece is
		// replaced or stops falling.
		PeriodicChecker pc = new PeriodicChecker();
		Thread t = new Thread(pc);
		t.start();
	}
	
	public class PeriodicChecker implements Runnable {

		/**
		 * Treats the boolean from acelerarQueda as "still falling" and calls it once immediately
		 * and then after each one-second sleep. When it returns false, the piece's player,
		 * reference coordinates, type, orientation and colour are sent with the value 1.
		 */
		public void run() {
			// reset may clear the field at any moment, so the piece is read once
			Tetramino tetramino = tetraminoDaVez;
			boolean emQueda = tetramino != null && tetramino.acelerarQueda();
			
			while(tetraminoDaVez == tetramino && emQueda) {
				try {
					Thread.sleep(1000);
					// Checks again after the sleep so that a piece replaced or reset meanwhile is
					// not moved.
					if(tetraminoDaVez == tetramino)
						emQueda = tetramino.acelerarQueda();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// sinaliza que terminou a jogada
			if(tetramino != null && !emQueda)
				tetris.enviarJogada(tetramino.getNomeJogador(), tetramino.getXRef(), 
									tetramino.getYRef(), tetramino.getTipo(), 
									tetramino.getOrientacao(), tetramino.getCor(), 1);
		}
		
	} 
	
	public void girar() {
		Tetramino tetramino = this.tetraminoDaVez;
		if(tetramino != null)
			tetramino.girar();
	}
	
	public void deslocarParaDireita() {
		Tetramino tetramino = this.tetraminoDaVez;
		if(tetramino != null)
			tetramino.deslocarParaDireita();
	}
	
	public void deslocarParaEsquerda() {
		Tetramino tetramino = this.tetraminoDaVez;
		if(tetramino != null)
			tetramino.deslocarParaEsquerda();
	}
	
	public void acelerarQueda() {
		Tetramino tetramino = this.tetraminoDaVez;
		if(tetramino != null)
			tetramino.acelerarQueda();
	}
	
	/**
	 * Clears only the references; cells already drawn on the grids stay as they are.
	 */
	public void reset() {
		this.proximoTetramino = null;
		this.tetraminoDaVez = null;
	}
	
}
