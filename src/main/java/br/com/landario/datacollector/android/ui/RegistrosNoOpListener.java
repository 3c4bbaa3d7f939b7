package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

/**
 * No op listener for registros de coleta
 */
class RegistrosNoOpListener implements DialogInterface.OnClickListener {

    RegistrosNoOpListener(JanelaRegistros registros) {
    }

    /**
     * Does nothing, so choosing this button deletes nothing.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
