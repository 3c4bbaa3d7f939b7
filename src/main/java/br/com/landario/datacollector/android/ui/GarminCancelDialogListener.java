/*
 * Dialog button handler that only cancels its dialog; the GPS screen passed to the constructor is
 * not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class GarminCancelDialogListener implements DialogInterface.OnClickListener {
    GarminCancelDialogListener(JanelaNovaApropriacaoGpsGarmin janelaNovaApropriacaoGpsGarmin) {
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();

    }
}
