package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

/**
 * Orders items by codigo read as a number, so "2" sorts before "10".
 */
class CodigoNumericoComparator implements Comparator {

	CodigoNumericoComparator(JanelaNovaApropriacaoRankingRespostas janela) {
	}

	public int compareCodigo(DCListaItem item1, DCListaItem item2) {

		// A codigo that is not numeric throws NumberFormatException.
		return Double.valueOf(item1.getCodigo()).compareTo(
				Double.valueOf(item2.getCodigo()));

	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareCodigo((DCListaItem) arg0, (DCListaItem) arg1);
	}

}
