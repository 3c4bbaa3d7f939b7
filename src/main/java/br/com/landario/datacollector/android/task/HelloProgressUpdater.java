/*
 * Progress sink for the hello handshake of a sync, forwarding each setProgress value unchanged to
 * the owning SincronizacaoAsync for its progress dialog.
 */
package br.com.landario.datacollector.android.task;

import br.com.landario.datacollector.android.task.synch.ProgressUpdater;

class HelloProgressUpdater extends ProgressUpdater {
	final SincronizacaoAsync owner;
	HelloProgressUpdater(SincronizacaoAsync owner, int min, int max) {
		super(min, max);
		this.owner = owner;
	}

	@Override
	public void setProgress(Integer progress)
	{
		owner.updateProgress(progress);
	}
}
