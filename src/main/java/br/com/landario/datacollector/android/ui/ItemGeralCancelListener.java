/*
 * Dialog button handler that first cancels the dialog, then calls superBackPressed on the window
 * the handler was built with.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class ItemGeralCancelListener implements DialogInterface.OnClickListener {

	final JanelaNovaApropriacaoItemGeral janela;

	ItemGeralCancelListener(JanelaNovaApropriacaoItemGeral janela) {
		this.janela = janela;
	}

	public void onClick(DialogInterface dialog,
			int id) {
		dialog.cancel();
		janela.superBackPressed();
	}

}
