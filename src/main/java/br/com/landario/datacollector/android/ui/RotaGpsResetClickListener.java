/*
 * Debounced handler for the route reset button. It calls reiniciarRota on the GPS route screen,
 * then shows a short toast saying the route was restarted.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.Toast;

import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

/**
 * Reset button click listener
 *
 */
class RotaGpsResetClickListener extends DebouncedOnClickListener {

    final JanelaNovaApropriacaoRotaGps rotaGps;

    RotaGpsResetClickListener(JanelaNovaApropriacaoRotaGps activity, long someMilis) {
        // someMilis is the debounce interval handed to the base class.
        super(someMilis);
        rotaGps = activity;
    }

    @Override
    public void onDebouncedClick(View view) {
        rotaGps.reiniciarRota();
        Toast.makeText(rotaGps, rotaGps.getString(R.string.TXT_ROTA_REINICIADA), Toast.LENGTH_SHORT).show();
    }

}
