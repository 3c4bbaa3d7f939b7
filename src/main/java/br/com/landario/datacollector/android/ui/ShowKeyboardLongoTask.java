/*
 * Focuses the long-text input and shows the soft keyboard for it. It makes the field focusable
 * first, since requestFocus fails otherwise, and asks for the keyboard only when focus was
 * granted.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardLongoTask implements Runnable {
	
	final JanelaNovaApropriacaoTextoLongo longo;

	ShowKeyboardLongoTask(JanelaNovaApropriacaoTextoLongo longo) {
		this.longo = longo;
	}

	public void run() {
		longo.input.setFocusable(true);
		longo.input.setFocusableInTouchMode(true);
		if (longo.input.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) longo.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(longo.input, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
