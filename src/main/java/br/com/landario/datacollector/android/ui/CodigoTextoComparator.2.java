package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

/**
 * Orders items by codigo as text ignoring case, so "10" sorts before "2".
 */
class CodigoTextoComparator implements Comparator {

	CodigoTextoComparator(JanelaNovaApropriacaoRankingRespostas janela) {
	}

	public int compareCodigo(DCListaItem item1, DCListaItem item2) {

		return item1.getCodigo().compareToIgnoreCase(
				item2.getCodigo());

	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareCodigo((DCListaItem) arg0, (DCListaItem) arg1);
	}

}
