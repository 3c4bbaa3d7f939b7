/*
 * Checked exception that records a wrapped exception as its cause.
 */
package br.com.landario.datacollector.android.socket.exception;

public class ResponseSendException extends Exception
{
	public ResponseSendException(Exception ex) {
		super(ex);
	}
}
