/*
 * Sends clicks to the window's expand or collapse for one fixed description view.
 */
package br.com.landario.datacollector.android.ui;

import android.view.View;

/**
 * Toggles the long description between collapsed and expanded.
 */
class CollapseToggleListener implements View.OnClickListener {

	final JanelaNovaApropriacaoAssinaturaEletronica janela;
	final View descricao;

	CollapseToggleListener(JanelaNovaApropriacaoAssinaturaEletronica janela, View descricao) {
		this.janela = janela;
		this.descricao = descricao;
	}

	public void onClick(View view) {
		// The window's colapsado flag picks the direction, so this listener keeps no state of its
		// own.
		if (janela.colapsado) {
			janela.expand(descricao);
		} else {
			janela.collapse(descricao);
		}
	}

}
