/*
 * Cancels the long-text required dialog on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class RequiredLongoDialogListener implements DialogInterface.OnClickListener{

	RequiredLongoDialogListener(JanelaNovaApropriacaoTextoLongo janelaNovaApropriacaoTextoLongo) {
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
