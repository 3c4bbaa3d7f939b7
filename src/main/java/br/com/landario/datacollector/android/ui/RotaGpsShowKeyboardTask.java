/*
 * Runnable that makes the GPS route screen's value field non-focusable. It then asks the input
 * method manager to force the soft keyboard open for that field.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Show keyboard runnable.
 */
class RotaGpsShowKeyboardTask implements Runnable {

    final JanelaNovaApropriacaoRotaGps rotaGps;

    RotaGpsShowKeyboardTask(JanelaNovaApropriacaoRotaGps activity) {
        rotaGps = activity;
    }

    @Override
    public void run() {
        rotaGps.valorField.setFocusable(false);
        rotaGps.valorField.setFocusableInTouchMode(false);
        InputMethodManager inputMethodManager = (InputMethodManager) rotaGps
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks for the keyboard to stay open until it is closed on purpose.
        inputMethodManager.showSoftInput(rotaGps.valorField, InputMethodManager.SHOW_FORCED);
    }

}
