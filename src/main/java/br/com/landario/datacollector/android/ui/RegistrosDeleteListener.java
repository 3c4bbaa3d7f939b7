/*
 * Handles the confirm button of the dialog that deletes one saved collection record. It finds the
 * record with coletaId in the values stored for this device's Android id. For each of the record's
 * items whose matrix item type is "Imagem", it deletes the image file at that path. It then
 * removes the record from the list and through ValuesUtil.deleteValue, and restarts the screen to
 * refresh it. If no record has that id, nothing happens.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

import br.com.landario.datacollector.android.comm.SynchronizationResponse;
import br.com.landario.datacollector.android.entity.DCColeta;
import br.com.landario.datacollector.android.entity.DCColetaItem;
import br.com.landario.datacollector.android.entity.DCColetaItemTexto;
import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.util.AndroidUtil;
import br.com.landario.datacollector.android.util.ConfigUtil;
import br.com.landario.datacollector.android.util.ValuesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Delete click listener for registros de coleta
 */

class RegistrosDeleteListener implements DialogInterface.OnClickListener {

    /**
     * registros supplies the Android id and the restart intent, while activity is the screen that
     * is finished and restarted.
     */
    final JanelaRegistros registros;
    final long coletaId;
    final JanelaRegistros activity;

    RegistrosDeleteListener(JanelaRegistros registros, long coletaId, JanelaRegistros activity) {
        this.registros = registros;
        this.coletaId = coletaId;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SynchronizationResponse config = ConfigUtil.getConfig();
        String androidId = AndroidUtil.getAndroidID(registros);

        ArrayList<DCColeta> coletas = ValuesUtil.getValues(androidId).getColetas();
        final int coletaIndex;
        // -1 means not found. The loop stops at the first match, so when ids repeat only the first
        // record is deleted.
        int index = -1;
        for (int i = 0; i < coletas.size(); i++) {
            DCColeta c = coletas.get(i);
            if (c.getId().equals(coletaId)) {
                index = i;
                break;
            }
        }
        coletaIndex = index;
        if (coletaIndex != -1) {
            DCColeta coleta = coletas.get(coletaIndex);
            for (Iterator<DCColetaItem> iterator = coleta.getItens().iterator(); iterator.hasNext();) {
                DCColetaItem item = iterator.next();
                // Each item is compared with every item of every matrix in the current config to
                // learn its type. Items with no matching matrix item are skipped.
                for (Iterator<DCMatriz> iterator2 = config.getMatrizes().iterator(); iterator2.hasNext();) {
                    DCMatriz matriz = iterator2.next();
                    for (Iterator<DCMatrizItem> iterator3 = matriz.getItens().iterator(); iterator3.hasNext();) {
                        DCMatrizItem matrizItem = iterator3.next();
                        if (item.getMatrizItemId().equals(matrizItem.getId())) {
                            String tipo = matrizItem.getTipo();
                            if (tipo.equals("Imagem")) {
                                // Image items keep a file path in their value. An image item of
                                // any other class would throw ClassCastException here.
                                DCColetaItemTexto i = (DCColetaItemTexto) item;
                                File f = new File(i.getValor());
                                if (f.exists()) {
                                    f.delete();
                                }
                            }
                        }
                    }
                }
            }
            // remove(int) removes the element at this position, not an object equal to it.
            coletas.remove(coletaIndex);
            ValuesUtil.deleteValue(androidId, coletaId);
            // Finishing the screen and starting its own intent again rebuilds the list without the
            // deleted record.
            activity.finish();
            activity.startActivity(registros.getIntent());
        }
    }
}
