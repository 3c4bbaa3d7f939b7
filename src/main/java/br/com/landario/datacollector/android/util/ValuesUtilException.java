/*
 * Checked exception that ValuesUtil.getValuesFileName throws when a request gives no file name.
 */
package br.com.landario.datacollector.android.util;

public class ValuesUtilException extends Exception {

	public ValuesUtilException() {
		super();
	}
}
