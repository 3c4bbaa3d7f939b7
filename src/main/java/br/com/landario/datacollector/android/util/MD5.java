/*
 * Computes the MD5 of a string's default-charset bytes as lowercase hex, and returns null if any
 * step throws.
 */
package br.com.landario.datacollector.android.util;

import java.security.MessageDigest;

public class MD5 {
	private static String toHex(byte[] bytes) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < bytes.length; i++) {
			for (int j = 1; j >= 0; j--) {
				// j=1 takes the high nibble and j=0 the low one. Masking with 15 drops the sign
				// bits, so byte 0x3c gives "3c" and each byte always gives two chars.
				int v = bytes[i] >>> j * 4 & 15;

				if ((v >= 0) && (v <= 9))
					v += 48;
				else
					v = v - 10 + 97;

				buffer.append((char) v);
			}
		}

		return buffer.toString();
	}

	public static String hash(String string) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(string.getBytes());
			return toHex(md5.digest());
		} catch (Exception ex) {
		}

		return null;
	}
}
