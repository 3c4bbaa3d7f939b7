/*
 * Re-runs filter_fields of JanelaColetasPlanejadas on every item selection in the spinner it is
 * attached to; an empty selection is deliberately ignored, so the last filter stays applied.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.AdapterView;

class FiltroCamposSelectionListener implements AdapterView.OnItemSelectedListener {
	final JanelaColetasPlanejadas planejadas;
	
	FiltroCamposSelectionListener(JanelaColetasPlanejadas planejadas) {
		this.planejadas = planejadas;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		planejadas.filter_fields();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
		//Vazio de proposito
	}

}
