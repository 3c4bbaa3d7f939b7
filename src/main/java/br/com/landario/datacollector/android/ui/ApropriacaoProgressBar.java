/*
 * Shows how far the user is through the current matrix on a progress bar and a "current/max"
 * label, counting only items whose type is not "Bloco". The matrix and the current field come from
 * static getters on ApropriacaoHandler, and the widgets come from the Activity passed in.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.landario.datacollector.android.entity.DCMatrizItem;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;


public class ApropriacaoProgressBar {

    /**
     * This must be an Activity, because setProgressBarProgress casts it to one to look up its
     * views.
     */
    private Context context;

    public ApropriacaoProgressBar(Context context) {
        this.context = context;
    }


    /**
     * Método para setar o progressBar de acordo com o campo corrente, desconsiderando os itens do tipo "Bloco"
     */

    public void setProgressBarProgress() {
        Activity activity = (Activity) context;
        int numBlocos = 0;
        int blocosAnteriores = 0;
        for (DCMatrizItem e : ApropriacaoHandler.getMatriz().getItens()) {
            if (e.getTipo().equals("Bloco")) {
                numBlocos++;
                // Only blocks ordered before the current field are subtracted from its position.
                // For example, 10 items with 2 blocks, and a current order of 5 with one earlier
                // block, give max 8, current 4 and the label "4/8".
                if (e.getOrdem() < ApropriacaoHandler.getCampoCorrente().getOrdem())
                    blocosAnteriores++;
            }
        }
        int max = ApropriacaoHandler.getMatriz().getItens().size() - numBlocos;
        int current = ApropriacaoHandler.getCampoCorrente().getOrdem() - blocosAnteriores;
        ProgressBar progressBar = (ProgressBar) activity.findViewById(R.id.progressBarEntry);
        progressBar.setMax(max);
        progressBar.setProgress(current);

        TextView percents = (TextView) activity.findViewById(R.id.progressBarTextEntry);
        percents.setText(current + "/" + max);
    }
}
