/*
 * Handles a tap on a row of the incomplete-records list by positioning ApropriacaoHandler on the
 * tapped field, loading that entry into the activity and then closing the list screen.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.AdapterView;

import br.com.landario.datacollector.android.task.ApropriacaoHandler;

class ApropriacaoItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final JanelaRegistrosIncompletosCampo campoActivity;

    ApropriacaoItemClickListener(JanelaRegistrosIncompletosCampo activity) {
        this.campoActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
                            long id) {

        // Copies the shared static coleta into the handler before any handler call below.
        ApropriacaoHandler.coleta = JanelaRegistrosIncompletosCampo.coleta;
        ApropriacaoHandler.inicio(campoActivity.matriz);
        // Assumes itemIds is in the same order as the list rows, since the row position indexes it
        // directly.
        ApropriacaoHandler.irParaCampo(campoActivity.matriz, campoActivity.itemIds.get(position));
        ApropriacaoHandler.carregaCorrente(campoActivity, "proximo");
        campoActivity.finish();
    }
}
