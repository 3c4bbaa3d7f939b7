/*
 * Cancels the barcode screen's check-digit dialog when its button is pressed. The activity passed
 * to the constructor is not stored.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

/**
 * Cancel listener for barcode dialogs
 */
class BarcodeCheckDigitCancelListener implements DialogInterface.OnClickListener {

    BarcodeCheckDigitCancelListener(JanelaNovaApropriacaoCodigoBarras activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
