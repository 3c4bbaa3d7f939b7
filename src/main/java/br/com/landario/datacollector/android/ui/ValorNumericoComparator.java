/*
 * Orders DCListaItem objects by their values parsed as doubles, ascending, so "9" sorts before
 * "10"; a non-numeric value makes Double.valueOf throw.
 */
package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

class ValorNumericoComparator implements Comparator {

	ValorNumericoComparator(JanelaNovaApropriacaoChecklist janela) {
	}

	public int compareValor(DCListaItem item1, DCListaItem item2) {

		return Double.valueOf(item1.getValor()).compareTo(
				Double.valueOf(item2.getValor()));

	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareValor((DCListaItem) arg0, (DCListaItem) arg1);
	}

}
