/*
 * Dialog button handler that only cancels the dialog it belongs to; the constructor argument is
 * ignored.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    CancelDialogListener(JanelaNovaApropriacaoLista janelaNovaApropriacaoLista) {
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        arg0.cancel();
    }
}
