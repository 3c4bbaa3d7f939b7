/*
 * Cancels the decimal maximum dialog on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class DecimalMaxDialogListener implements DialogInterface.OnClickListener {

	DecimalMaxDialogListener(JanelaNovaApropriacaoNumeroDecimal janelaNovaApropriacaoNumeroDecimal) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
