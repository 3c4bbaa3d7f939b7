/*
 * Cancels the audio info dialog on any button; the window passed to the constructor is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class AudioInfoDialogListener implements DialogInterface.OnClickListener {

	AudioInfoDialogListener(JanelaNovaApropriacaoAudio janelaNovaApropriacaoAudio) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
