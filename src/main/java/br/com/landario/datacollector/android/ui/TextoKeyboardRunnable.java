/*
 * Runnable that makes the free-text input focusable, focuses it and then opens the soft keyboard
 * for it.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class TextoKeyboardRunnable implements Runnable {
    final JanelaNovaApropriacaoTexto textoActivity;

    TextoKeyboardRunnable(JanelaNovaApropriacaoTexto activity) {
        this.textoActivity = activity;
    }

    @Override
    public void run() {
        textoActivity.input.setFocusable(true);
        textoActivity.input.setFocusableInTouchMode(true);
        // The keyboard is shown only when focus was obtained; SHOW_IMPLICIT lets the system skip
        // showing it because the user did not ask for it directly.
        if (textoActivity.input.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) textoActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(textoActivity.input, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
