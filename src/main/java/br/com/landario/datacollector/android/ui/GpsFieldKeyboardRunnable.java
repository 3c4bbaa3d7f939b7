/*
 * Runnable that makes the GPS position field focusable, moves focus to it and opens the soft
 * keyboard on it.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;

class GpsFieldKeyboardRunnable implements Runnable {
    final JanelaNovaApropriacaoGpsGarmin garminActivity;

    GpsFieldKeyboardRunnable(JanelaNovaApropriacaoGpsGarmin activity) {
        this.garminActivity = activity;
    }

    @Override
    public void run() {
        garminActivity.positionField.setFocusable(true);
        garminActivity.positionField.setFocusableInTouchMode(true);
        // The keyboard is asked for only if requestFocus succeeded; SHOW_IMPLICIT leaves the
        // system free not to show it, since the request does not come directly from the user.
        if (garminActivity.positionField.requestFocus()) {
            InputMethodManager mgr = (InputMethodManager) garminActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            mgr.showSoftInput(garminActivity.positionField, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
