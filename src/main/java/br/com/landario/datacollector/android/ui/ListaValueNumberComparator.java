package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.Comparator;

/**
 * Lista value number comparator
 */
class ListaValueNumberComparator implements Comparator {

    ListaValueNumberComparator(JanelaNovaApropriacaoLista activity) {
    }

    // compara numero do valor do DCListaItem1 com numero do valor do DCListaItem2
    public int compareValor(DCListaItem item1, DCListaItem item2) {
        // Each valor must parse as a number, or NumberFormatException is thrown. Numeric order
        // puts "9" before "10", unlike text order.
        Double number1 = Double.valueOf(item1.getValor());
        Double number2 = Double.valueOf(item2.getValor());
        return number1.compareTo(number2);
    }

    @Override
    public int compare(Object object1, Object object2) {
        return compareValor((DCListaItem) object1, (DCListaItem) object2);
    }

}
