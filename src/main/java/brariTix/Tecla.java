/*
 * A button whose icon is loaded from the classpath image /img/<direcao>.png, so each direction
 * string needs a matching image file.
 */
package brariTix;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class Tecla extends JButton
{
	private static final long serialVersionUID = 11L;
	protected String direcao;

	public Tecla(String direcao)
	{
		this.direcao = direcao;
		defineComponentes();
	}

	private void defineComponentes()
	{
		Icon icon = new ImageIcon(this.getClass().getResource("/img/"+ this.direcao +".png"));
		this.setIcon(icon);
	}
}
