package br.com.landario.datacollector.android.ui;

import android.view.View;

class NextProtectedClickListener implements View.OnClickListener {

	final JanelaNovaApropriacaoItemGeral janela;

	NextProtectedClickListener(JanelaNovaApropriacaoItemGeral janela) {
		this.janela = janela;
	}

	/**
	 * Synchronized on this listener, so calls to proximoProtegido through it never overlap.
	 */
	public synchronized void onClick(View view) {
		janela.proximoProtegido();
	}

}
