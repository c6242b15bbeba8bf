/*
 * Holds a player's name, turn flag, winner flag and a colour index from 0 to 6, picked at random
 * when the named constructor runs. The colour's parity is tied to whether the player starts on
 * turn.
 */
package bellaNix;

import java.util.Random;

public class Jogador {
	
	private boolean daVez;
	private boolean vencedor;
	private String nome;
	public int cor;
	
	public Jogador() {
		
	}
	
	public Jogador(String nome, boolean daVez) {
		this.nome = nome;
		this.daVez = daVez;
		this.cor = this.defineCor();
	}
	
	/**
	 * Flips a negative random int's sign, reduces it mod 7, and recurses until the parity fits:
	 * even for the player on turn, odd otherwise. For example, 23 gives 23 % 7 = 2, which is kept
	 * when daVez is true and redrawn when it is false.
	 */
	public int defineCor() {
		Random rn = new Random();
		int randonN = rn.nextInt();
		
		if(randonN < 0) {
			randonN *= -1;
		}
		
		int randomColor = randonN % 7;
		
		if(this.daVez) {
			if(randomColor % 2 != 0) {
				randomColor = defineCor();
			}
						
		}
		else {
			if(randomColor % 2 == 0) {
				randomColor = defineCor();	
			}
		}
		
		return randomColor;
		
	}
	
	public boolean isDaVez() {
		return daVez;
	}
	public void setDaVez(boolean daVez) {
		this.daVez = daVez;
	}
	public String getNome() {
		return nome;
	}

	public boolean isVencedor() {
		return vencedor;
	}

	public void setVencedor(boolean vencedor) {
		this.vencedor = vencedor;
	}
	
	public int getCor() {
		return cor;
	}
	
	/**
	 * Compares with String.equals against the stored name, so the match is case-sensitive.
	 */
	public boolean temNome(String nome) {
		return this.nome.equals(nome);
	}
	
	public String toString() {
		return new StringBuilder("Jogador ").append(this.nome).append(" | Davez: ").append(this.daVez).append(" | Cor: ").append(this.cor).toString();
	}
}
