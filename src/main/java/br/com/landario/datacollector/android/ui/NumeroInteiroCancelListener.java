/*
 * Dialog button handler that cancels the dialog on press, dismissing it and firing any cancel
 * listener.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class NumeroInteiroCancelListener implements DialogInterface.OnClickListener {

	NumeroInteiroCancelListener(JanelaNovaApropriacaoNumeroInteiro janela) {
	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
	}

}
