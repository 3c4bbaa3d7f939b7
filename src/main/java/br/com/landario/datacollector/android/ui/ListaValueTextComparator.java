/*
 * Orders list items alphabetically by value, ignoring case, for raw Comparator sorts. compare
 * casts both arguments to DCListaItem, so any other type throws ClassCastException.
 */
package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

/**
 * Lista value text comparator
 */
class ListaValueTextComparator implements Comparator {

    ListaValueTextComparator(JanelaNovaApropriacaoLista activity) {
    }

    // compara valor do DCListaItem1 com valor do DCListaItem2
    public int compareValor(DCListaItem item1, DCListaItem item2) {
        // For example, "banana" sorts after "Apple" because case is ignored.
        return item1.getValor().compareToIgnoreCase(item2.getValor());
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareValor((DCListaItem) object1, (DCListaItem) object2);
    }

}
