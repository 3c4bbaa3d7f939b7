/*
 * Passes the dialog's confirm button to JanelaAutenticacao.confirma, whatever the button index,
 * and leaves closing the dialog to the dialog itself.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class AutenticacaoOkListener implements DialogInterface.OnClickListener {
	final JanelaAutenticacao autenticacao;
	
	AutenticacaoOkListener(JanelaAutenticacao autenticacao) {
		this.autenticacao = autenticacao;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		autenticacao.confirma();
	}
}
