/*
 * Calls filter_fields of JanelaColetasPlanejadas whenever the attached spinner selects an item,
 * whatever its position or id; an empty selection deliberately leaves the current filter in place.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.AdapterView;

class FiltroCamposSpinnerListener implements AdapterView.OnItemSelectedListener {
	final JanelaColetasPlanejadas planejadas;
	
	FiltroCamposSpinnerListener(JanelaColetasPlanejadas planejadas) {
		this.planejadas = planejadas;
	}

	@Override
	public void onItemSelected(AdapterView parentView, View selectedItemView,
			int position, long id) {
		planejadas.filter_fields();
	}

	@Override
	public void onNothingSelected(AdapterView parentView) {
		//Vazio de proposito
	}

}
