/*
 * Opens JanelaProjetoMetas for the project of the first matrix in the list, passing its project id
 * as a string extra "projetoId". An empty list throws IndexOutOfBoundsException, and each element
 * must be a DCMatriz.
 */
package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

import br.com.landario.datacollector.android.entity.DCMatriz;

import java.util.ArrayList;

class MatrizProjetoClickListener implements View.OnClickListener {
	final MatrizProjetoAdapter adapter;
	final ArrayList matrizes;
	
	MatrizProjetoClickListener(MatrizProjetoAdapter adapter, ArrayList matrizes) {
		this.adapter = adapter;
		this.matrizes = matrizes;
	}
	
    
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, JanelaProjetoMetas.class);
		// The empty-string concatenation makes the extra a String, so the receiving screen must
		// read it as a string.
		intent.putExtra("projetoId", ""+((DCMatriz)matrizes.get(0)).getProjetoId());
		adapter.context.startActivity(intent);
	}

}
