/*
 * Ranking answer: the chosen option id as a Double, plus an order number that ColetaLista sorts by
 * and prints.
 */
package br.com.landario.datacollector.android.entity;

public class DCColetaItemRankingRespostas extends DCColetaItem {
	private Double valor;
	private int numOrdem;
	
	public int getNumOrdem() {
		return numOrdem;
	}
	
	public Double getValor() {
	    return valor;
    }
	
	public void setNumOrdem(int ordem) {
	    this.numOrdem = ordem;
    }
	
	public void setValor(Double valor) {
	    this.valor = valor;
    }

}
