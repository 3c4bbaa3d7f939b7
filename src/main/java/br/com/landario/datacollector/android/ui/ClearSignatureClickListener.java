package br.com.landario.datacollector.android.ui;

import android.view.View;

class ClearSignatureClickListener implements View.OnClickListener {

	final JanelaNovaApropriacaoAssinaturaEletronica janela;

	ClearSignatureClickListener(JanelaNovaApropriacaoAssinaturaEletronica janela) {
		this.janela = janela;
	}

	public void onClick(View view) {
		// The required check reads only estaAssinado, so it is cleared along with the pad.
		janela.assinatura.clear();
		JanelaNovaApropriacaoAssinaturaEletronica.estaAssinado = false;
	}

}
