/*
 * Starts an item collection for the chosen matrix when the view is clicked: it clears the shared
 * static coleta, starts ApropriacaoHandler on this matriz, then advances from the adapter's
 * context, which must be an Activity.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.View;

import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;

class AbrirMatrizListener implements View.OnClickListener {
	final MatrizMetaAdapter adapter;
	final DCMatriz matriz;
	
	AbrirMatrizListener(MatrizMetaAdapter adapter, DCMatriz matriz) {
		this.adapter = adapter;
		this.matriz = matriz;
	}

	@Override
	public void onClick(View v) {
		// The static coleta is reset before inicio, so the run starts from a null collection.
		ApropriacaoHandler.coleta = null;
		ApropriacaoHandler.inicio(matriz);
		ApropriacaoHandler.proximo((Activity)adapter.context);
	}
}
