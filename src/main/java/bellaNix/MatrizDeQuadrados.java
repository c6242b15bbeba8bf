/*
 * Swing panel laid out as a grid of altura rows by largura columns, with one Quadrado per cell.
 * area[x][y] holds row x and column y, and the same objects are added to the panel in row order,
 * so the array matches the layout. Coordinates outside the grid return a new detached
 * Quadrado(-1,-1), so preencher, resetArea and setOcupado at such coordinates change nothing on
 * screen.
 */
package bellaNix;

import brariTix.Quadrado;

import java.awt.GridLayout;

import javax.swing.JPanel;

public class MatrizDeQuadrados extends JPanel {
	private static final long serialVersionUID = 1L;
	
	protected Quadrado [][] area;
	protected int largura;
	protected int altura;

	public MatrizDeQuadrados(int altura, int largura) {
		super();
		
		this.altura = altura;
		this.largura = largura;
		
		GridLayout gridLayout = new GridLayout(altura, largura);
		this.setLayout(gridLayout);
		
		this.area = new Quadrado[altura][largura];
		Quadrado quadrado;
		for (int x = 0; x < altura; x++) {
			for (int y = 0; y < largura; y++) {
				quadrado = new Quadrado(x, y);
				this.area[x][y] = quadrado;
				this.add(quadrado);
			}
		}
	}
	
	public void resetArea() {
		for (int x = 0; x < this.altura; x++) {
			for (int y = 0; y < largura; y++) {
				this.area[x][y].resetArea();
			}
		}
	}
	
	public Quadrado getQuadrado(int x, int y){
		if(this.getDentro(x, y))
			return this.area[x][y];
		return new Quadrado(-1, -1);
	}
	
	/**
	 * Replaces only the array entry; the component already added to the panel is not removed or
	 * swapped.
	 */
	public void setQuadrado(int x, int y, Quadrado q) {
		if(this.getDentro(x, y))
			this.area[x][y] = q;
	}
	
	/**
	 * x is checked against altura and y against largura. With altura 20 and largura 10, (19,9) is
	 * inside, while (20,0) and (0,-1) are outside.
	 */
	public boolean getDentro(int x, int y) {
		boolean dentro = true;
		
		if(x >= this.altura || y >= this.largura || x < 0 || y < 0) {
			dentro = false;
		}
		
		return dentro;
	}
	
	public void preencher(int x, int y, String nomeJogador, int numeroCor, boolean ocupado) {
		this.getQuadrado(x,y).preencher(nomeJogador, numeroCor, ocupado);
	}
	
	public void resetArea(int x, int y) {
		this.getQuadrado(x,y).resetArea();
	}
	
	public void setOcupado(int x, int y, boolean ocupado) {
		this.getQuadrado(x, y).setOcupado(ocupado);
	}

}
