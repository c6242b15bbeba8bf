/*
 * Checks the rules of bellaNix directly on a Tabuleiro, without windows or a server. JUnit creates
 * a new instance for each test, so each test starts on its own empty board of 18 rows and 10
 * columns.
 */
package bellaNix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules the matches rest on: rows, winner, moves and colours.
 */
class RegrasTest {
	private final Tabuleiro tabuleiro = new Tabuleiro(18, 10);

	/**
	 * The piece's squares are drawn on the board right away, before the test moves the piece.
	 */
	private Tetramino peca(int x, int y, int tipo, int orientacao) {
		Tetramino peca = new Tetramino(tabuleiro.getQuadrado(x, y), tabuleiro, "eu", tipo, orientacao, 4);
		peca.redesenharQuadrados();
		return peca;
	}

	@Test
	void linhasCompletasVizinhasSaemNumaPassada() {
		for (int coluna = 0; coluna < 10; coluna++) {
			tabuleiro.preencher(16, coluna, "ana", 1, true);
			tabuleiro.preencher(17, coluna, "bia", 2, true);
		}
		// Rows 16 and 17 are full, and (15,3) sits above them. Both rows clear in one pass, so
		// that square drops two rows to (17,3) and keeps its owner, ana.
		tabuleiro.preencher(15, 3, "ana", 1, true);
		tabuleiro.verificaSeAlgumaLinhaEstaCompleta();
		for (int linha = 0; linha < 18; linha++) {
			for (int coluna = 0; coluna < 10; coluna++) {
				assertEquals(linha == 17 && coluna == 3, tabuleiro.getQuadrado(linha, coluna).isOcupado(), linha + "," + coluna);
			}
		}
		assertEquals("ana", tabuleiro.getQuadrado(17, 3).getNomeJogador());
	}

	@Test
	void venceQuemTemMenosQuadradosNasColunasQueChegamALinha1() {
		// An empty board has no winner.
		assertNull(tabuleiro.verificaQuemEhVencedor("ana", "bia"));
		for (int linha = 1; linha < 4; linha++) {
			tabuleiro.preencher(linha, 0, "ana", 1, true);
		}
		// ana has 3 squares in column 0 and bia has 1 in column 1, so bia wins with fewer. With 3
		// each the result is a tie, and with 4 for bia ana wins.
		tabuleiro.preencher(1, 1, "bia", 2, true);
		// a column that does not reach row 1 does not count
		for (int linha = 10; linha < 18; linha++) {
			tabuleiro.preencher(linha, 5, "bia", 2, true);
		}
		assertEquals("bia", tabuleiro.verificaQuemEhVencedor("ana", "bia"));
		tabuleiro.preencher(2, 1, "bia", 2, true);
		tabuleiro.preencher(3, 1, "bia", 2, true);
		assertEquals("empatou", tabuleiro.verificaQuemEhVencedor("ana", "bia"));
		tabuleiro.preencher(4, 1, "bia", 2, true);
		assertEquals("ana", tabuleiro.verificaQuemEhVencedor("ana", "bia"));
	}

	@Test
	void paredesEFundoSeguramAPeca() {
		// The square, type 1, starting at column 0 cannot move left. Starting at column 8, it
		// already touches the right wall. Starting at row 16, it cannot fall, and acelerarQueda
		// returns false.
		Tetramino quadrado = peca(5, 0, 1, 0);
		quadrado.deslocarParaEsquerda();
		assertEquals(0, quadrado.getYRef());
		quadrado = peca(5, 8, 1, 0);
		quadrado.deslocarParaDireita();
		assertEquals(8, quadrado.getYRef());
		quadrado = peca(16, 4, 1, 0);
		assertFalse(quadrado.acelerarQueda());
		assertEquals(16, quadrado.getXRef());
		// the bar, lying on row 0, cannot stand up through the top
		Tetramino barra = peca(0, 4, 2, 0);
		barra.girar();
		assertEquals(0, barra.getOrientacao());
	}

	@Test
	void blocosDoOutroSeguramAPeca() {
		tabuleiro.preencher(5, 6, "outro", 2, true);
		tabuleiro.preencher(7, 4, "outro", 2, true);
		// The square covers columns 4 and 5 of rows 5 and 6, so (5,6) blocks it on the right and
		// (7,4) blocks it below.
		Tetramino quadrado = peca(5, 4, 1, 0);
		quadrado.deslocarParaDireita();
		assertEquals(4, quadrado.getYRef());
		assertFalse(quadrado.acelerarQueda());
		assertEquals(5, quadrado.getXRef());
		assertTrue(tabuleiro.getQuadrado(5, 6).isOcupado());
		assertEquals("outro", tabuleiro.getQuadrado(7, 4).getNomeJogador());
	}

	@Test
	void quadradoNaoPassaParaAEsquerdaPorCimaDeOutroBloco() {
		for (int orientacao = 0; orientacao < 4; orientacao++) {
			// The rows are three apart, 2, 5, 8 and 11, so each orientation's piece stays clear of
			// the pieces before it.
			int linha = 2 + 3 * orientacao;
			tabuleiro.preencher(linha, 3, "outro", 2, true);
			Tetramino quadrado = peca(linha, 4, 1, orientacao);
			quadrado.deslocarParaEsquerda();
			assertEquals(4, quadrado.getYRef(), "orientação " + orientacao);
			assertEquals("outro", tabuleiro.getQuadrado(linha, 3).getNomeJogador(), "orientação " + orientacao);
		}
	}

	@Test
	void quemTemAVezTemCorParEOOutroImpar() {
		// Fifty new players are checked: the player with the turn must get 0, 2, 4 or 6, and the
		// other player 1, 3 or 5.
		for (int i = 0; i < 50; i++) {
			int daVez = new Jogador("ana", true).getCor();
			int outro = new Jogador("bia", false).getCor();
			assertTrue(daVez >= 0 && daVez <= 6 && daVez % 2 == 0, "cor " + daVez);
			assertTrue(outro >= 0 && outro <= 6 && outro % 2 == 1, "cor " + outro);
		}
	}
}
