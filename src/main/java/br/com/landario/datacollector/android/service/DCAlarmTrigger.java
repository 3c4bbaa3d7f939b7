package br.com.landario.datacollector.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts the sync service, at boot and whenever the alarm set by DCIntentService goes off.
 */
public class DCAlarmTrigger extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, DCIntentService.class));
	}
}
