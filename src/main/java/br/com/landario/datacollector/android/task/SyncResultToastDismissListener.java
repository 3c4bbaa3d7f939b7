/*
 * Dismiss listener that shows a long Toast with the sync result number from SincronizacaoAsync
 * followed by a string resource looked up by its numeric id.
 */
package br.com.landario.datacollector.android.task;

import android.content.DialogInterface;
import android.widget.Toast;

class SyncResultToastDismissListener implements DialogInterface.OnDismissListener {
	final SincronizacaoAsync owner;
	SyncResultToastDismissListener(SincronizacaoAsync owner) {
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		Toast.makeText(owner.activity.getBaseContext(), 
				owner.syncResult + " " + owner.activity.getString(2131493019),
				Toast.LENGTH_LONG).show();
	}
}
