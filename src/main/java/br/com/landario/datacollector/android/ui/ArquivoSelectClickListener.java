package br.com.landario.datacollector.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens a picker for a file of any type. onActivityResult accepts the result only under request
 * code 1.
 */
class ArquivoSelectClickListener implements View.OnClickListener {

	final JanelaNovaApropriacaoArquivo janela;

	ArquivoSelectClickListener(JanelaNovaApropriacaoArquivo janela) {
		this.janela = janela;
	}

	public void onClick(View view) {
		janela.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1);
	}

}
