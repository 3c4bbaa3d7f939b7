package br.com.landario.datacollector.android.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Ignores clicks that come within the interval after the last accepted one.
 */
public abstract class DebouncedOnClickListener implements View.OnClickListener {

	private final long minimumIntervalMillis;
	/**
	 * -1 means no click has been accepted yet, so the first click always passes.
	 */
	private long lastClickMillis = -1;

	public DebouncedOnClickListener(long minimumIntervalMillis) {
		this.minimumIntervalMillis = minimumIntervalMillis;
	}

	public abstract void onDebouncedClick(View v);

	@Override
	public void onClick(View v) {
		long now = SystemClock.uptimeMillis();
		// Uptime is monotonic, unlike wall-clock time. With 500 ms, clicks at 1000 and 1400 give
		// one call, and a click at 1600 gives a second.
		if (lastClickMillis >= 0 && now - lastClickMillis <= minimumIntervalMillis)
			return;

		lastClickMillis = now;
		onDebouncedClick(v);
	}
}
