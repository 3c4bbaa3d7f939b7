package br.com.landario.datacollector.android.util;

import android.util.Base64;

/**
 * Encodes without line breaks, so values joined with "####" stay on one line. Decoding skips
 * whitespace.
 */
public class Base64Util {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static byte[] decode(String data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static String encode(String data) {
		return encode(data.getBytes());
	}
}
