/*
 * Cancels the GPS error alert on any button; the window passed in is not kept.
 */
package br.com.landario.datacollector.android.ui;

import android.content.DialogInterface;

class GpsErrorAlertListener implements DialogInterface.OnClickListener {

	GpsErrorAlertListener(JanelaNovaApropriacaoGpsGarmin context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
