/*
 * Cancels the decimal required dialog on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class DecimalRequiredDialogListener implements DialogInterface.OnClickListener {

	DecimalRequiredDialogListener(JanelaNovaApropriacaoNumeroDecimal context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
