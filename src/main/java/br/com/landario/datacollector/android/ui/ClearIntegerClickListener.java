/*
 * Empties the integer input field of the given window on a debounced click; the supressDoubleTap
 * interval is handed to DebouncedOnClickListener.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

class ClearIntegerClickListener extends DebouncedOnClickListener {
	final JanelaNovaApropriacaoNumeroInteiro inteiro;

	ClearIntegerClickListener(JanelaNovaApropriacaoNumeroInteiro inteiro, long supressDoubleTap) {
		super(supressDoubleTap);
		this.inteiro = inteiro;
	}

	@Override
	public void onDebouncedClick(View v) {
		inteiro.integerField.setText("");
	}
}
