/*
 * Reject button of the GPS position dialog: clears the screen's finished flag and closes the
 * dialog without calling saveLocation.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class RejectGarminDialogListener implements DialogInterface.OnClickListener {
    final JanelaNovaApropriacaoGpsGarmin garminActivity;

    RejectGarminDialogListener(JanelaNovaApropriacaoGpsGarmin activity) {
        this.garminActivity = activity;
    }

    public void onClick(DialogInterface arg0, int arg1) {
        garminActivity.finished = false;
        arg0.cancel();
    }
}
