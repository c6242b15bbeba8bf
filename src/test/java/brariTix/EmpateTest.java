package brariTix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A drawn match must not carry over into the next match in the same window.
 */
class EmpateTest {

	@Test
	void partidaDepoisDeUmEmpateNaoComecaTerminada() {
		List<Integer> avisos = new ArrayList<Integer>();
		AtorJogador ator = new AtorJogador() {
			public String obterNomeAdversario(int index) {
				return "bia";
			}
		};
		Tetris tetris = new Tetris(ator) {
			public void notificaJogador(int message) {
				avisos.add(message);
			}
		};
		ator.setTetris(tetris);
		tetris.recebeInicioPartida("ana", 2);
		for (int linha = 1; linha < 5; linha++) {
			tetris.getTabuleiro().preencher(linha, 0, "ana", 1, true);
		}
		// bia's square lands on rows 1 and 2 of columns 5 and 6: four squares each
		tetris.tratarJogada("bia", 1, 5, 1, 0, 2);
		assertEquals(List.of(11), avisos);
		assertTrue(tetris.verificaSeFimDePartida());

		tetris.resetArea();
		tetris.recebeInicioPartida("ana", 2);
		assertFalse(tetris.verificaSeFimDePartida());
	}
}
