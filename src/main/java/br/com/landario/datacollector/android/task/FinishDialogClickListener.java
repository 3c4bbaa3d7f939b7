/*
 * Dialog listener that cancels the dialog and then closes the activity held in
 * ApropriacaoHandler.activity, first setting its finished flag when that activity is a
 * JanelaNovaApropriacaoItemGeral.
 */
package br.com.landario.datacollector.android.task;

import android.content.DialogInterface;

import br.com.landario.datacollector.android.ui.JanelaNovaApropriacaoItemGeral;

final class FinishDialogClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		if (ApropriacaoHandler.activity instanceof JanelaNovaApropriacaoItemGeral) { ((JanelaNovaApropriacaoItemGeral)ApropriacaoHandler.activity).finished = true; }
		ApropriacaoHandler.activity.finish();
	}
}
