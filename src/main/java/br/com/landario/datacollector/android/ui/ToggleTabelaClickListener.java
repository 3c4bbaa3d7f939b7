/*
 * Switches the planned-collections table between shown and gone on each click.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;
import android.widget.TableLayout;

import br.com.landario.datacollector.android.R;

class ToggleTabelaClickListener implements View.OnClickListener {
	final JanelaColetasPlanejadas planejadas;
	
	ToggleTabelaClickListener(JanelaColetasPlanejadas planejadas) {
		this.planejadas = planejadas;
	}
	
	@Override
	public void onClick(View view) {
		// isShown is true only when the table and all its ancestors are visible, so a visible
		// table under a hidden parent is set to VISIBLE again rather than hidden.
		if (planejadas.findViewById(R.id.tabela_planejadas).isShown()) {
            ((TableLayout) planejadas.findViewById(R.id.tabela_planejadas)).setVisibility(View.GONE);
		} else {
			((TableLayout) planejadas.findViewById(R.id.tabela_planejadas)).setVisibility(View.VISIBLE);
		}
	}
}
