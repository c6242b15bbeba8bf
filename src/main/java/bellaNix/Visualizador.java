/*
 * A MatrizDeQuadrados subtype adding only a serialization id; it is not a Tabuleiro.
 */
package bellaNix;

public class Visualizador extends MatrizDeQuadrados{


	private static final long serialVersionUID = 6L;
	
	public Visualizador(int altura, int largura) {
		super(altura, largura);
	}
}
