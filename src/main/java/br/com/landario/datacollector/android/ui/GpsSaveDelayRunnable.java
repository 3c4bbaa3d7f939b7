/*
 * Advances ApropriacaoHandler to the next step from the Garmin GPS window when run, for example
 * after a delay.
 */
package br.com.landario.datacollector.android.ui;

import br.com.landario.datacollector.android.task.ApropriacaoHandler;

class GpsSaveDelayRunnable implements Runnable {
	final JanelaNovaApropriacaoGpsGarmin garmin;
	
	GpsSaveDelayRunnable(JanelaNovaApropriacaoGpsGarmin garmin) {
		this.garmin = garmin;
	}

	public void run() {
		ApropriacaoHandler.proximo(garmin);
	}
}
