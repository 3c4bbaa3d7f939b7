/*
 * Progress updater for the value sync step: passes its range to the superclass and discards every
 * progress value.
 */
package br.com.landario.datacollector.android.service;

import br.com.landario.datacollector.android.task.synch.ProgressUpdater;

class ValuesProgressUpdater extends ProgressUpdater {

	ValuesProgressUpdater(DCIntentService dcIntentService, int min, int max) {
		super(min, max);
		// TODO: Notificação.
	}

	@Override
	public void setProgress(Integer integer) {}

}
