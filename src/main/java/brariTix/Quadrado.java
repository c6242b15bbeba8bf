/*
 * Draws one 40x40 bordered cell of the board and keeps its grid coordinates, a numeric colour
 * code, an occupied flag and the owning player's name. preencher sets owner, colour and occupancy
 * together, resetArea clears them, and both repaint.
 */
package brariTix;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class Quadrado extends JPanel 
{
	private static final long serialVersionUID = 1L;

	protected Color color;
	/**
	 * Holds the numeric code, while color holds the AWT colour on screen. setCor changes only
	 * color, so the two can disagree.
	 */
	protected int cor;
	protected boolean ocupado = false;
	protected Point referencia;
	protected String nomeJogador;
	
	public Quadrado(int x, int y)
	{
		this.setPreferredSize(new Dimension(40, 40));
		this.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		
		this.setCor(Color.white);
		
		this.referencia = new Point(x, y);
	}
	
	public String getNomeJogador()
	{
		return this.nomeJogador;
	}
	
	public boolean isOcupado() 
	{
		return ocupado;
	}

	public void setOcupado(boolean ocupado) 
	{
		this.ocupado = ocupado;
	}

	public void setCor(Color cor)
	{
		this.color = cor;
		this.setBackground(cor);
	}
	
	/**
	 * Codes -1 to 7 map to fixed colours; for example 3 gives green and -1 gives white. Any other
	 * code shows gray but is still stored, so getCor returns it unchanged.
	 */
	public void defineCor(int cor)
	{
		switch (cor) 
		{
		case -1:
			this.color = Color.WHITE;
			this.cor = cor;
			break;
		case 0:
			this.color = Color.YELLOW;
			this.cor = cor;
			break;
		case 1:
			this.color = Color.BLUE;
			this.cor = cor;
			break;
		case 2:
			this.color = Color.CYAN;
			this.cor = cor;
			break;
		case 3:
			this.color = Color.GREEN;
			this.cor = cor;
			break;
		case 4:
			this.color = Color.MAGENTA;
			this.cor = cor;
			break;
		case 5:
			this.color = Color.ORANGE;
			this.cor = cor;
			break;
		case 6:
			this.color = Color.PINK;
			this.cor = cor;
			break;
		case 7:
			this.color = Color.RED;
			this.cor = cor;
			break;
		default:
			this.color = Color.GRAY;
			this.cor = cor;
			break;
		}
		this.setBackground(this.color);
	}
	
	public int getCor()
	{
		return this.cor;
	}
	
	public int getXRef()
	{
		return (int)this.referencia.getX();
	}
	
	public int getYRef()
	{
		return (int)this.referencia.getY();
	}
	
	public void resetArea()
	{
		// cor keeps its last code here, because setCor only changes the displayed colour.
		this.nomeJogador = null;
		this.setCor(Color.WHITE);
		this.setOcupado(false);
		this.repaint();
		this.validate();
	}
	
	public void preencher(String nomeJogador, int cor, boolean ocupado) 
	{
		this.nomeJogador = nomeJogador;
		this.defineCor(cor);
		this.ocupado = ocupado;
		this.repaint();
		this.validate();
	}

}
