/*
 * Gives the integer input field focus and then shows the soft keyboard for it. Focusability is
 * switched on first because requestFocus fails on a non-focusable view, and the keyboard is
 * requested only when focus was granted.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class IntegerShowKeyboardTask implements Runnable {
	final JanelaNovaApropriacaoNumeroInteiro inteiro;

	IntegerShowKeyboardTask(JanelaNovaApropriacaoNumeroInteiro inteiro) {
		this.inteiro = inteiro;
	}

	@Override
	public void run() {
		inteiro.integerField.setFocusable(true);
		inteiro.integerField.setFocusableInTouchMode(true);
		if (inteiro.integerField.requestFocus()) {
			InputMethodManager imm = (InputMethodManager) inteiro.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(inteiro.integerField, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
