/*
 * Checked exception whose sole constructor wraps a given exception as cause.
 */
package br.com.landario.datacollector.android.socket.exception;

public class ResponseReceiveException extends Exception
{
	public ResponseReceiveException(Exception ex) {
		super(ex);
	}
}
