/*
 * Button handler for the update-message dialog that only cancels the dialog, leaving
 * synchronization not started.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class VersaoDialogOkListener implements DialogInterface.OnClickListener {

	VersaoDialogOkListener(SincronizacaoClickListener sincronizacao) {
	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
	}

}
