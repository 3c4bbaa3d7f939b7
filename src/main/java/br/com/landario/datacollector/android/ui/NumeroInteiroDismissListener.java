/*
 * Dialog button handler that cancels the dialog it is attached to and does nothing more on press.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class NumeroInteiroDismissListener implements DialogInterface.OnClickListener {

	NumeroInteiroDismissListener(JanelaNovaApropriacaoNumeroInteiro janela) {

	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
	}

}
