/*
 * Debounced click handler that empties the decimal input field of the decimal-number entry screen,
 * reaching the field through the screen reference kept here.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

class ClearDecimalClickListener extends DebouncedOnClickListener {
    final JanelaNovaApropriacaoNumeroDecimal decimalActivity;

    ClearDecimalClickListener(JanelaNovaApropriacaoNumeroDecimal activity, long minimumInterval) {
        super(minimumInterval);
        this.decimalActivity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        decimalActivity.decimalField.setText("");
    }
}
