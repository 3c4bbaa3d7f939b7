/*
 * Click handler that calls anteriorProtegido on its window; onClick is synchronized on this
 * listener instance, so concurrent calls run one at a time.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

class ItemGeralAnteriorClickListener implements View.OnClickListener {

	final JanelaNovaApropriacaoItemGeral janela;

	ItemGeralAnteriorClickListener(JanelaNovaApropriacaoItemGeral janela) {
		this.janela = janela;
	}

	public synchronized void onClick(View view) {
		janela.anteriorProtegido();
	}

}
