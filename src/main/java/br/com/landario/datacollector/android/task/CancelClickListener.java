/*
 * Dialog click listener that cancels the dialog on any button press, ignoring which button was
 * chosen.
 */
package br.com.landario.datacollector.android.task;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
