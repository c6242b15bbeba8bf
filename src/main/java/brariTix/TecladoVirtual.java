/*
 * Builds an on-screen arrow pad from four Tecla buttons laid out in a BorderLayout panel. The
 * getters hand out the buttons. This panel attaches no actions to them itself.
 */
package brariTix;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class TecladoVirtual extends JPanel
{
	private static final long serialVersionUID = 1L;

	/*DECLARAÇÃO DE OBJETOS*/
	protected Tecla direita;
	protected Tecla esquerda;
	protected Tecla cima;
	protected Tecla baixo;
	
	/*FIM DA DECLARAÇÃO DE OBJETOS*/

	public TecladoVirtual()
	{
		defineComponentes();
		posicionaComponentes();
	}

	private void defineComponentes()
	{
		// Each string names the image file, for example "right" loads /img/right.png.
		this.direita = new Tecla("right");
		this.esquerda = new Tecla("left");
		this.cima = new Tecla("up");
		this.baixo = new Tecla("down");
	}

	private void posicionaComponentes()
	{
		JPanel teclado = new JPanel();
		
		teclado.setLayout(new BorderLayout());
		teclado.setSize(150, 100);
		
		JPanel pnCima = new JPanel();
		pnCima.add(cima);
		teclado.add(pnCima, BorderLayout.NORTH);
		JPanel pnDireita = new JPanel();
		pnDireita.add(direita);
		teclado.add(pnDireita, BorderLayout.EAST);
		JPanel pnEsquerda = new JPanel();
		pnEsquerda.add(esquerda);
		teclado.add(pnEsquerda, BorderLayout.WEST);
		// Down goes in CENTER, not SOUTH, so it sits between left and right and below up, like a
		// keyboard arrow cluster.
		JPanel pnBaixo = new JPanel();
		pnBaixo.add(baixo);
		teclado.add(pnBaixo, BorderLayout.CENTER);
		
		add(teclado);
	}
	
	public Tecla getDireita() {
		return direita;
	}

	public Tecla getEsquerda() {
		return esquerda;
	}

	public Tecla getCima() {
		return cima;
	}

	public Tecla getBaixo() {
		return baixo;
	}
	
}
