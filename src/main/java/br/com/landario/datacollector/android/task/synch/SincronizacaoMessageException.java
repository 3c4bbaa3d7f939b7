/*
 * Checked exception whose message is user-facing text for a server-reported synchronization error.
 */
package br.com.landario.datacollector.android.task.synch;

public class SincronizacaoMessageException extends Exception {
	public SincronizacaoMessageException(String message) {
		super(message);
	}
}
