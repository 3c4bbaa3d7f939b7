/*
 * Handles a dialog button press by cancelling the dialog, which dismisses it and fires any
 * OnCancelListener it has.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class ArquivoDialogCancelListener implements DialogInterface.OnClickListener {

	ArquivoDialogCancelListener(JanelaNovaApropriacaoArquivo janela) {

	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
	}

}
