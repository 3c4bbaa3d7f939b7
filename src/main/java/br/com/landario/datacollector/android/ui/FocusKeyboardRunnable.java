/*
 * Gives the barcode window's text field focus and, only when focus is granted, asks the input
 * method manager to show the soft keyboard for it.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusKeyboardRunnable implements Runnable {
	final JanelaNovaApropriacaoCodigoBarras codigoBarras;

	FocusKeyboardRunnable(JanelaNovaApropriacaoCodigoBarras codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	@Override
	public void run() {
		// Both flags are set first, because requestFocus returns false for a view that cannot take
		// focus in touch mode.
		codigoBarras.text.setFocusable(true);
		codigoBarras.text.setFocusableInTouchMode(true);
		if (codigoBarras.text.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) codigoBarras.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(codigoBarras.text, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
