/*
 * Orders list items by their codes read as numbers, so "9" comes before "10"; a code that does not
 * parse makes Double.valueOf throw NumberFormatException. Constructor arguments are ignored.
 */
package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

class CodigoNumericoComparator implements Comparator<DCListaItem> {
	CodigoNumericoComparator(JanelaNovaApropriacaoChecklist janelaNovaApropriacaoChecklist) {
	}

	CodigoNumericoComparator(JanelaNovaApropriacaoRankingRespostas janela) {
	}

	CodigoNumericoComparator(JanelaNovaApropriacaoLista janela) {
	}

	@Override
	public int compare(DCListaItem item1, DCListaItem item2) {
		return Double.valueOf(
				  item1.getCodigo())
				  .compareTo(
				  Double.valueOf(
				  item2.getCodigo()));
	}
}
