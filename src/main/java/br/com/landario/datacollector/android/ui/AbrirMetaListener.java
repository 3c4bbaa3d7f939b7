/*
 * Does the same as a plain matrix click: it clears the static coleta, calls inicio with this
 * matriz, then proximo from the adapter's context cast to Activity, but only for clicks that pass
 * the debounce.
 */
package br.com.landario.datacollector.android.ui;

import android.app.Activity;
import android.view.View;

import br.com.landario.datacollector.android.entity.DCMatriz;
import br.com.landario.datacollector.android.task.ApropriacaoHandler;
import br.com.landario.datacollector.android.util.DebouncedOnClickListener;

class AbrirMetaListener extends DebouncedOnClickListener {
	final MatrizMetaAdapter adapter;
	final DCMatriz matriz;
	
	AbrirMetaListener(MatrizMetaAdapter adapter, long debounce, DCMatriz matriz) {
		// The debounce interval goes to DebouncedOnClickListener, which decides when
		// onDebouncedClick runs.
		super(debounce);
		this.adapter = adapter;
		this.matriz = matriz;
	}

	@Override
	public void onDebouncedClick(View v) {
		ApropriacaoHandler.coleta = null;
		ApropriacaoHandler.inicio(matriz);
		ApropriacaoHandler.proximo((Activity)adapter.context);
	}

}
