/*
 * Dialog button handler that cancels its dialog, which dismisses it and runs any cancel listener
 * it has.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class CodigoBarrasCancelListener implements DialogInterface.OnClickListener {

	CodigoBarrasCancelListener(JanelaNovaApropriacaoCodigoBarras janela) {
	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
	}

}
