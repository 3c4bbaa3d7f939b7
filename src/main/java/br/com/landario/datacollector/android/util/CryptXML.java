/*
 * Encrypts and decrypts whole file contents in memory with one static key through CryptUtil's
 * symmetric transformation, so only decode with this same key reads back what encode wrote.
 */
package br.com.landario.datacollector.android.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encoding of the files kept on the device (values and configuration): AES with a fixed key.
 */
public class CryptXML {

	/**
	 * Sixteen bytes, so AES-128; changing them makes files written with the old bytes fail to
	 * decode.
	 */
	private static final SecretKey KEY = new SecretKeySpec(new byte[] {
			0x21, 0x3D, 0x38, 0x01, 0x37, 0x1D, 0x15, 0x1c,
			0x0E, 0x60, 0x08, 0x13, 0x32, 0x2d, 0x70, 0x44 }, "AES");

	public static byte[] decode(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return CryptUtil.decrypt(data, KEY, CryptUtil.SYMMETRIC_ALGORITHM);
	}

	public static byte[] encode(byte[] data) throws InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		return CryptUtil.encrypt(data, KEY, CryptUtil.SYMMETRIC_ALGORITHM);
	}
}
