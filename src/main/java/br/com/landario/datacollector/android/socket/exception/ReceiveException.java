/*
 * Checked exception whose only content is a wrapped cause exception.
 */
package br.com.landario.datacollector.android.socket.exception;

public class ReceiveException extends Exception
{
	public ReceiveException(Exception ex) {
		super(ex);
	}
}
