package br.com.landario.datacollector.android.comm;

/**
 * Holds one compile-time version constant and is never instantiated by the code shown.
 */
public class Version {
	public static final String VERSION = "1.5-23";
}
