/*
 * Re-runs the form update of JanelaColetasPlanejadas every time a spinner item is selected,
 * including reselection by position; when nothing is selected it does nothing.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.AdapterView;

class AtualizaFormularioSelectionListener implements AdapterView.OnItemSelectedListener {
	final JanelaColetasPlanejadas planejadas;
	
	AtualizaFormularioSelectionListener(JanelaColetasPlanejadas planejadas) {
		this.planejadas = planejadas;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		planejadas.atualizaFormulario();

	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
