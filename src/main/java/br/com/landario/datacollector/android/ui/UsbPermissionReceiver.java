/*
 * Hands each received broadcast's context and intent to GpsLocationTask, whose polling loop checks
 * the action and the permission result on its next pass.
 */
package br.com.landario.datacollector.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UsbPermissionReceiver extends BroadcastReceiver {
	final GpsLocationTask task;

	UsbPermissionReceiver(GpsLocationTask task) {
		super();

		this.task = task;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		task.context = context;
		task.intent = intent;
	}
}
