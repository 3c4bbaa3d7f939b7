package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

/**
 * Item listener of the record menu. The options are, in order, "Editar", "Copiar" and "Apagar".
 */
class RegistroActionsListener implements DialogInterface.OnClickListener {

    final JanelaRegistros registros;
    final long coletaId;

    RegistroActionsListener(JanelaRegistros registros, long coletaId) {
        this.registros = registros;
        this.coletaId = coletaId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            registros.editar(coletaId);
        } else if (which == 1) {
            registros.copiar(coletaId);
        } else if (which == 2) {
            registros.remover(coletaId);
        }
    }
}
