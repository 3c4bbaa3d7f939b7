/*
 * Orders DCListaItem objects by their values as text, ascending and ignoring case, so "abc" and
 * "ABC" compare equal; a null value throws.
 */
package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

class ValorTextoComparator implements Comparator {

	ValorTextoComparator(JanelaNovaApropriacaoChecklist janela) {
	}

	public int compareValor(DCListaItem item1, DCListaItem item2) {

		return item1.getValor().compareToIgnoreCase(
				item2.getValor());

	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareValor((DCListaItem) arg0, (DCListaItem) arg1);
	}

}
