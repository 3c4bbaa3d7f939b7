/*
 * Handles the confirm button of the dialog that deletes one incomplete collection record. It looks
 * up the record with coletaId among the values stored for this device's Android id. For each item
 * whose matrix item type is "Imagem", it deletes the image file named by the item's value. It then
 * drops the record from the list, calls ValuesUtil.deleteValue, and restarts the
 * incomplete-records screen. Nothing is changed when no record has that id.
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
 * Delete click listener for registros de coleta incompletos
 */

class RegistrosIncompletosDeleteListener implements DialogInterface.OnClickListener {

    final JanelaRegistrosIncompletos incompletos;
    final long coletaId;

    RegistrosIncompletosDeleteListener(JanelaRegistrosIncompletos incompletos, long coletaId) {
        this.incompletos = incompletos;
        this.coletaId = coletaId;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        SynchronizationResponse config = ConfigUtil.getConfig();
        String androidId = AndroidUtil.getAndroidID(incompletos);

        ArrayList<DCColeta> coletas = ValuesUtil.getValues(androidId).getColetas();
        final int coletaIndex;
        // -1 marks not found. The search stops at the first record with the id, so only that
        // record is removed if ids repeat.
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
                // To learn an item's type, it is compared with every item of every matrix in the
                // current config. Items with no match leave their files alone.
                for (Iterator<DCMatriz> iterator2 = config.getMatrizes().iterator(); iterator2.hasNext();) {
                    DCMatriz matriz = iterator2.next();
                    for (Iterator<DCMatrizItem> iterator3 = matriz.getItens().iterator(); iterator3.hasNext();) {
                        DCMatrizItem matrizItem = iterator3.next();
                        if (item.getMatrizItemId().equals(matrizItem.getId())) {
                            String tipo = matrizItem.getTipo();
                            if (tipo.equals("Imagem")) {
                                // The value of an image item is a file path. If an image item were
                                // not a DCColetaItemTexto, this cast would throw
                                // ClassCastException.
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
            // This is the remove(int) overload, so the element at coletaIndex is removed.
            coletas.remove(coletaIndex);
            ValuesUtil.deleteValue(androidId, coletaId);
            // Restarting the screen with its own intent redraws the list without the removed
            // record.
            incompletos.finish();
            incompletos.startActivity(incompletos.getIntent());
        }
    }
}
