/*
 * Two static helpers: a byte-for-byte copy of one file into another, and an MD5 digest of a
 * string's default-charset bytes as 32 lowercase hex digits. The digest has the same form as
 * MD5.hash produces for the same input.
 */
package br.com.landario.datacollector.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtil {

	public static void copy(File what, File where) throws IOException {
		InputStream in = new FileInputStream(what);
		OutputStream out = new FileOutputStream(where);

		// Transfer bytes from in to out
		byte[] buf = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		in.close();
		out.close();
	}

	public static String getMD5EncryptedString(String encTarget) {
		MessageDigest mdEnc = null;
		try {
			mdEnc = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Exception while encrypting to md5");
			e.printStackTrace();
		}

		mdEnc.update(encTarget.getBytes());

		// Signum 1 keeps the number positive. toString(16) drops leading zero digits, and the loop
		// puts them back: a digest whose first byte is 0x0a gives 31 digits until one '0' is
		// prepended.
		String md5 = new BigInteger(1, mdEnc.digest()).toString(16);
		while (md5.length() < 32) {
			md5 = "0" + md5;
		}
		return md5;
	}
}
