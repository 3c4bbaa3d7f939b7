/*
 * Confirm button of the GPS position dialog: marks the screen as finished, closes the dialog, then
 * asks the screen to save its location.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class ConfirmGarminDialogListener implements DialogInterface.OnClickListener {
    final JanelaNovaApropriacaoGpsGarmin garminActivity;

    ConfirmGarminDialogListener(JanelaNovaApropriacaoGpsGarmin activity) {
        this.garminActivity = activity;
    }

    public void onClick(DialogInterface arg0, int arg1) {

        garminActivity.finished = true;
        arg0.cancel();
        garminActivity.saveLocation();

    }
}
