/*
 * Cancels the CNPJ dialog on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class CnpjDialogListener implements DialogInterface.OnClickListener {

	CnpjDialogListener(JanelaNovaApropriacaoTexto textoEnderecoActivity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
