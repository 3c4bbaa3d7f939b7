/*
 * Orders list items by code as text ignoring case, so "10" comes before "9" and "abc" ties with
 * "ABC"; constructor arguments are ignored.
 */
package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

class CodigoTextoComparator implements Comparator<DCListaItem> {
	CodigoTextoComparator(JanelaNovaApropriacaoChecklist janelaNovaApropriacaoChecklist) {
	}

	CodigoTextoComparator(JanelaNovaApropriacaoRankingRespostas janela) {
	}

	@Override
	public int compare(DCListaItem item1, DCListaItem item2) {
		return item1.getCodigo().compareToIgnoreCase(item2.getCodigo());
	}
}
