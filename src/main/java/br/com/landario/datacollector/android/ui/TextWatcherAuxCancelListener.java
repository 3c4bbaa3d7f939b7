/*
 * Cancels the dialog raised by the barcode screen's text watcher. The watcher passed to the
 * constructor is not stored.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

/**
 * Cancel listener for barcode text watcher dialogs
 */
class TextWatcherAuxCancelListener implements DialogInterface.OnClickListener {

    TextWatcherAuxCancelListener(JanelaNovaApropriacaoCodigoBarras.TextWatcherAux textwatcheraux) {
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

}
