/*
 * Starts collection on a matrix from a click: the static coleta is cleared first, then inicio gets
 * this matriz and proximo advances from the adapter's context, which must be an Activity.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.View;

import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

class PrimeiraMatrizListener implements View.OnClickListener {
	final MatrizMetaAdapter adapter;
	final DCMatriz matriz;
	
	PrimeiraMatrizListener(MatrizMetaAdapter adapter, DCMatriz matriz) {
		this.adapter = adapter;
		this.matriz = matriz;
	}

	@Override
	public void onClick(View v) {
		ApropriacaoHandler.coleta = null;
		ApropriacaoHandler.inicio(matriz);
		ApropriacaoHandler.proximo((Activity)adapter.context);
	}

}
