/*
 * Rebuilds the list screen's spinner each time the search text changes, keeping only items whose
 * value contains the typed text, ignoring case. Only onTextChanged does anything; the other two
 * callbacks are empty.
 */
package br.com.landario.datacollector.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;

import br.com.landario.datacollector.android.entity.DCListaItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Filtra os itens da lista conforme o texto digitado
 */
class ListaFilterTextWatcher implements TextWatcher {

    final JanelaNovaApropriacaoLista lista;

    ListaFilterTextWatcher(JanelaNovaApropriacaoLista activity) {
        lista = activity;
    }

    @Override
    public void afterTextChanged(Editable e) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ArrayList filtered = new ArrayList();
        for (Iterator<DCListaItem> iterator = lista.items.iterator(); iterator.hasNext();) {
            DCListaItem i = iterator.next();
            String valor = i.getValor().toLowerCase();
            // The filter is read from the search field rather than from s, and both sides are
            // lowercased, so typing "AB" matches the value "cab".
            String filter = lista.searchField.getText().toString().toLowerCase();
            if (valor.contains(filter)) {
                filtered.add(i);
            }
        }
        // A new adapter is built on every change. If no value matches, the spinner is left with no
        // entries.
        ArrayAdapter arrayadapter = new ArrayAdapter(lista, android.R.layout.simple_spinner_item, filtered);
        arrayadapter.setDropDownViewResource(R.layout.campo_lista_item);
        lista.spinner.setAdapter(arrayadapter);
    }
}
