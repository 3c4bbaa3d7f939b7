package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

/**
 * Lista code comparator
 */
class ListaCodeComparator implements Comparator {

    ListaCodeComparator(JanelaNovaApropriacaoLista activity) {
    }

    // compara valor do codigo do DCListaItem1 com valor do codigo do DCListaItem2
    public int compareCodigo(DCListaItem item1, DCListaItem item2) {
        // Orders by codigo, ignoring case. A null codigo on either item throws
        // NullPointerException.
        return item1.getCodigo().compareToIgnoreCase(item2.getCodigo());
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareCodigo((DCListaItem) object1, (DCListaItem) object2);
    }

}
