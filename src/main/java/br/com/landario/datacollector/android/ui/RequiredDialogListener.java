/*
 * Cancels the required field dialog on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class RequiredDialogListener implements DialogInterface.OnClickListener {
	
	RequiredDialogListener(JanelaNovaApropriacaoTexto textoEnderecoActivity) {
	}

	@Override
	public void onClick(DialogInterface _dialog, int _which) {
		_dialog.cancel();				
	}
}
