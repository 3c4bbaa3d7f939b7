/*
 * Cancels the audio warning dialog on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class AudioWarningDialogListener implements DialogInterface.OnClickListener {

	AudioWarningDialogListener(JanelaNovaApropriacaoAudio janelaNovaApropriacaoAudio) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
