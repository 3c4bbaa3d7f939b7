/*
 * Checked exception with one constructor storing another exception as cause.
 */
package br.com.landario.datacollector.android.socket.exception;

public class SendException extends Exception
{
	public SendException(Exception ex) {
		super(ex);
	}
}
