/*
 * Runnable that makes the decimal field focusable, focuses it and then opens the soft keyboard on
 * it.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class DecimalKeyboardRunnable implements Runnable {
    final JanelaNovaApropriacaoNumeroDecimal decimalActivity;

    DecimalKeyboardRunnable(JanelaNovaApropriacaoNumeroDecimal activity) {
        this.decimalActivity = activity;
    }

    @Override
    public void run() {
        decimalActivity.decimalField.setFocusable(true);
        decimalActivity.decimalField.setFocusableInTouchMode(true);
        // The keyboard is only requested when focus was actually taken; SHOW_IMPLICIT marks the
        // request as not coming directly from the user, so the system may decline it.
        if (decimalActivity.decimalField.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) decimalActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(decimalActivity.decimalField, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
