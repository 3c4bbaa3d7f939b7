/*
 * Holds one shared constant, the four-character string "####".
 */
package br.com.landario.datacollector.android.util;

public class SeparadorPadrao {
	public static final String SEPARADOR = "####";
}
