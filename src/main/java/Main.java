/*
 * Builds the player controller and the game window, links each to the other, then shows the
 * window.
 */
import brariTix.AtorJogador;
import brariTix.Tetris;

public class Main 
{
	public static void main(String[] args) 
	{
		AtorJogador interfaceGrafica = new AtorJogador();
		Tetris tetris = new Tetris(interfaceGrafica);
		interfaceGrafica.setTetris(tetris);
		tetris.setVisible(true);
	}
}
