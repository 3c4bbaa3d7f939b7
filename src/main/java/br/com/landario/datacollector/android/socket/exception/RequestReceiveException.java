/*
 * Checked exception that only carries another exception as cause.
 */
package br.com.landario.datacollector.android.socket.exception;

public class RequestReceiveException extends Exception
{
	public RequestReceiveException(Exception ex) {
		super(ex);
	}
}
