/*
 * Progress sink for the closing configuration sync step; min and max go to ProgressUpdater, and
 * each setProgress value passes unchanged to the owning SincronizacaoAsync.
 */
package br.com.landario.datacollector.android.task;

import br.com.landario.datacollector.android.task.synch.ProgressUpdater;

class FinalConfigProgressUpdater extends ProgressUpdater {
	final SincronizacaoAsync owner;
	FinalConfigProgressUpdater(SincronizacaoAsync owner, int min, int max) {
		super(min, max);
		this.owner = owner;
	}
	
	@Override
	public void setProgress(Integer progress)
	{
		owner.updateProgress(progress);
	}
}
