/*
 * Game board grid that adds line removal, end-of-game scoring, move checks for a piece, and
 * drawing a piece reported for a player.
 */
package bellaNix;

import brariTix.Quadrado;

import java.util.List;

public class Tabuleiro extends MatrizDeQuadrados {
	private static final long serialVersionUID = 1L;
		
	public Tabuleiro(int altura, int largura) {
			super(altura, largura);
	}
	
	/**
	 * Shifts every row from linha up to the top down by one, copying each cell from the row above.
	 * When the source cell has a player name, it is copied and the source is cleared; otherwise
	 * both cells are marked empty with colour -1. For row 0 the source is row -1, which
	 * getQuadrado answers with a detached Quadrado(-1,-1).
	 */
	public void removerLinha(int linha) {
		boolean ocupado;
		for(int lin = linha; lin >= 0; lin--) {
			for(int col = 0; col < this.largura; col++) {
				if(lin >= 0) {
					
					String nomeJogador = this.getQuadrado(lin-1, col).getNomeJogador();
					int numeroCor = this.getQuadrado(lin-1, col).getCor();
					ocupado = this.getQuadrado(lin-1, col).isOcupado();					
					
					if(nomeJogador != null) {
						this.preencher(lin, col, nomeJogador, numeroCor, ocupado);
						this.resetArea(lin-1, col);
					}
					else {
						
						this.preencher(lin, col, null, -1, false);
						this.preencher(lin-1, col, null, -1, false);
					}
				}
				else {
					Quadrado quad = new Quadrado(lin, col);
					this.setQuadrado(lin, col, quad);
				}
			}
		}
	}
	
	/**
	 * Only columns whose row-1 cell is occupied are scored. In each such column, every occupied
	 * cell from row 0 to the bottom gives a point to its owner. The player with fewer points is
	 * returned, "empatou" on a tie above zero, and null when no one scored. For example, 5 points
	 * for jogador1 against 3 returns jogador2.
	 */
	public String verificaQuemEhVencedor(String jogador1, String jogador2) {
		int ptsJogador1 = 0;
		int ptsJogador2 = 0;
		for(int col = 0; col < largura; col++) {
			boolean ocupado = this.getQuadrado(1, col).isOcupado();
			if(ocupado) {
				for(int lin = 1; lin <= altura; lin++) {
					ocupado = this.getQuadrado(lin-1, col).isOcupado();
					
					if(ocupado) {
						boolean jog1 = this.getQuadrado(lin-1, col).getNomeJogador().equals(jogador1);
						boolean jog2 = this.getQuadrado(lin-1, col).getNomeJogador().equals(jogador2);
						
						if(jog1) {
							ptsJogador1++;
						}
						else if(jog2){
							ptsJogador2++;
						}
					}
			    }
			}
		}
		
		if(ptsJogador1 > ptsJogador2)
			return jogador2;
		else if(ptsJogador1 < ptsJogador2)
			return jogador1;
		else if(ptsJogador1 > 0 && ptsJogador1 == ptsJogador2)
			return "empatou";
			
		return null;
	}
	
	/**
	 * Requires gerarReferencias to return exactly three squares and otherwise gives false. An
	 * occupied candidate is accepted only if it has the same coordinates as one of the piece's own
	 * squares, and the loop stops at the first rejection. On success the piece's old squares are
	 * erased with apagarAntigos as a side effect.
	 */
	public boolean verificaSePosicaoEhValida(Quadrado quadrado, Tetramino tetramino, int orientacao) {
		boolean isValida = true;

		List<Quadrado> lista = tetramino.gerarReferencias(quadrado, orientacao);

		if(lista.size() == 3) {
			for(Quadrado quad : lista) {
				boolean ocupado = quad.isOcupado();

				if(ocupado) {
					isValida = !quad.isOcupado();
					
					List<Quadrado> quadrados = tetramino.getQuadrados();
					for(Quadrado quad2 : quadrados) {
						boolean mesmaReferencia = quad.getXRef() == quad2.getXRef() && quad.getYRef() == quad2.getYRef();
						
						if(mesmaReferencia) 
							isValida = quad.isOcupado();
					}
					
					if(quad.isOcupado()) {
						if(!isValida)
							break;
					}
				}
			}
		}
		else
			isValida = false;
		
		if(isValida)
			tetramino.apagarAntigos();
		
		return isValida;
	}

	/**
	 * Looks at only the one neighbour of the reference square that the move could newly cover:
	 * right checks (x,y+1), left checks (x,y-1) and down checks (x+1,y). Which moves need that
	 * check depends on type and orientation. For example, a line piece in orientation 1 moving
	 * right returns false when (x,y+1) is occupied. Every other combination returns true.
	 */
	public boolean verificaPosicaoValidaQuadradoReferencia(int x, int y, Tetramino tetramino, int movimento) { 
		// movimento: 1 = direita, 2 = esquerda, 3 = para baixo
		// nos tipos 2 a 6 uma orientacao desconhecida segue para o tipo seguinte e acaba em false
		switch(tetramino.getTipo()) {
			// Tipo 0 = Tetramino T
			case 0:
				// For the T piece, orientation 0 and any unknown orientation accept every move.
				switch(tetramino.getOrientacao()) {
					case 1:
						if(movimento == 2) {
							return !this.getQuadrado(x, y-1).isOcupado();
						}
						return true;
					case 2:
						if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 3:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						return true;
					default:
					   return true;
				}
				
	        // Tipo 1 = Quadrado
			case 1:
				// same shape in every orientation: only the left move leaves the piece's own squares
				if(movimento == 2) {
					return !this.getQuadrado(x, y-1).isOcupado();
				}
				return true;

		    // Tipo 2 = Tetramino linha
			case 2:
				// Orientations 0 and 2 check only the downward move, while 1 and 3 check both
				// sides.
				switch(tetramino.getOrientacao()) {
					case 0:
						if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 1:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						else if(movimento == 2) {
							return !this.getQuadrado(x, y-1).isOcupado();
						}
						return true;
					case 2:
						if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 3:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						else if(movimento == 2) {
							return !this.getQuadrado(x, y-1).isOcupado();
						}
						return true;
					default:
					   break;
				}
		   	 // Tipo 3 = Tetramino S
			case 3:
				switch(tetramino.getOrientacao()) {
					case 0:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						return true;
					case 1:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						else if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 2:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						return true;
					case 3:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						else if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					default:
						break;
				}
		   	// Tipo 4 = Tetramino Z
		   	case 4:
		   		switch(tetramino.getOrientacao()) {
					case 0:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						else if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 1:
						if(movimento == 2) {
							return !this.getQuadrado(x, y-1).isOcupado();
						}
						else if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 2:
						if(movimento == 1) {
							return !this.getQuadrado(x, y+1).isOcupado();
						}
						else if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					case 3:
						if(movimento == 2) {
							return !this.getQuadrado(x, y-1).isOcupado();
						}
						else if(movimento == 3) {
							return !this.getQuadrado(x+1, y).isOcupado();
						}
						return true;
					default:
						break;
		   		}
		   	// Tipo 5 = Tetramino L
		   	case 5:
		   		switch(tetramino.getOrientacao()) {
				case 0:
					if(movimento == 3) {
						return !this.getQuadrado(x+1, y).isOcupado();
					}
					return true;
				case 1:
					if(movimento == 1) {
						return !this.getQuadrado(x, y+1).isOcupado();
					}
					else if(movimento == 2) {
						return !this.getQuadrado(x, y-1).isOcupado();
					}
					return true;
				case 2:
					if(movimento == 3) {
						return !this.getQuadrado(x+1, y).isOcupado();
					}
					return true;
				case 3:
					if(movimento == 1) {
						return !this.getQuadrado(x, y+1).isOcupado();
					}
					else if(movimento == 2) {
						return !this.getQuadrado(x, y-1).isOcupado();
					}
					return true;
				default:
					break;
		   		}
		   	// Tipo 6 = Tetramino J
		   	case 6:
		   		switch(tetramino.getOrientacao()) {
				case 0:
					if(movimento == 1) {
						return !this.getQuadrado(x, y+1).isOcupado();
					}
					else if(movimento == 2) {
						return !this.getQuadrado(x, y-1).isOcupado();
					}
					return true;
				case 1:
					if(movimento == 3) {
						return !this.getQuadrado(x+1, y).isOcupado();
					}
					return true;
				case 2:
					if(movimento == 1) {
						return !this.getQuadrado(x, y+1).isOcupado();
					}
					else if(movimento == 2) {
						return !this.getQuadrado(x, y-1).isOcupado();
					}
					return true;
				case 3:
					if(movimento == 3) {
						return !this.getQuadrado(x+1, y).isOcupado();
					}
					return true;
				default:
					break;
		   		}
		   	// Reached for types outside 0 to 6 and by fall-through from an unknown orientation in
		   	// types 2 to 6.
		   	default:
		   		return false;
		}
	}
	
	/**
	 * Builds a Tetramino at (x,y) on this board and marks each of its squares, plus its reference
	 * square, as occupied with the player's name and colour. It then blocks for one second; x and
	 * y are reused as loop variables.
	 */
	public void posicionarTetramino(String nomeJogador, int x, int y, int tipo, int orientacao, int cor) {
		Quadrado ref = new Quadrado(x, y);
		Tetramino tetramino = new Tetramino(ref, this, nomeJogador, tipo, orientacao, cor);
		
		List<Quadrado> quadrados = tetramino.getQuadrados();
		
		for(Quadrado quadrado : quadrados) {
			x = quadrado.getXRef();
			y = quadrado.getYRef();
			this.preencher(x, y, nomeJogador, cor, true);
		}
		x = tetramino.getXRef();
		y = tetramino.getYRef();
		this.preencher(x, y, nomeJogador, cor, true);
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Scans rows from top to bottom and passes each full row to removerLinha, which shifts the
	 * rows above it down.
	 */
	public void verificaSeAlgumaLinhaEstaCompleta() {
		for (int lin = 0; lin < this.altura; lin++) {
			boolean linhaCompleta = true;
			for (int col = 0; col < this.largura; col++) {
		         if(!this.getQuadrado(lin, col).isOcupado())
		        	 linhaCompleta = false;
		    }
			if(linhaCompleta)
				this.removerLinha(lin);
		}
	}

}
