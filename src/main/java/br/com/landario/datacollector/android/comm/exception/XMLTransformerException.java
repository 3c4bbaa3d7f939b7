/*
 * Checked exception that only wraps another exception as its cause.
 */
package br.com.landario.datacollector.android.comm.exception;

public class XMLTransformerException extends Exception
{

	public XMLTransformerException(Exception causa)
    {
		super(causa);
    }

}
