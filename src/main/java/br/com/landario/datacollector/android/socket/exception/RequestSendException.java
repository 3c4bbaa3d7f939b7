/*
 * Checked exception holding just the exception passed in as cause.
 */
package br.com.landario.datacollector.android.socket.exception;

public class RequestSendException extends Exception
{
	public RequestSendException(Exception ex) {
		super(ex);
	}
}
