/*
 * Makes the coordinates field of the controlled-precision GPS window non-focusable, both normally
 * and in touch mode, then asks the input method manager to show the soft keyboard for that field
 * with SHOW_IMPLICIT.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class GpsPrecisaoKeyboardRunnable implements Runnable {
	final JanelaNovaApropriacaoGpsPrecisaoControlada controlada;
	
	GpsPrecisaoKeyboardRunnable(JanelaNovaApropriacaoGpsPrecisaoControlada controlada) {
		this.controlada = controlada;
	}

	public void run() {
		controlada.campoCoordenadas.setFocusable(false);
		controlada.campoCoordenadas.setFocusableInTouchMode(false);
		InputMethodManager imm = (InputMethodManager) controlada.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(controlada.campoCoordenadas, InputMethodManager.SHOW_IMPLICIT);
	}
}
