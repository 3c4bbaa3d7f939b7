/*
 * Debounced click handler that empties the text input of the free-text entry screen; the minimum
 * interval is passed to the debouncing base class.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

class ClearTextClickListener extends DebouncedOnClickListener {
    final JanelaNovaApropriacaoTexto textoActivity;

    ClearTextClickListener(JanelaNovaApropriacaoTexto activity, long minimumInterval) {
        super(minimumInterval);
        this.textoActivity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        textoActivity.input.setText("");
    }
}
