package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

/**
 * No op listener for registros de coleta incompletos
 */
class RegistrosIncompletosNoOpListener implements DialogInterface.OnClickListener {

    RegistrosIncompletosNoOpListener(JanelaRegistrosIncompletos incompletos) {
    }

    /**
     * Does nothing, so choosing this button deletes no record.
     */
    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
