/*
 * Static helpers over the JCA. generateKeyPair makes an RSA pair whose public half encode turns
 * into Base64, and decodeSecretkey wraps raw bytes as an AES key. encrypt and decrypt run a
 * one-shot Cipher in the given transformation.
 */
package br.com.landario.datacollector.android.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Key exchange and session encryption. The transformations are spelled out because a bare "RSA"
 * means no padding on Android and PKCS#1 on the JDK.
 */
public class CryptUtil {

	public static final String ASYMMETRIC_ALGORITHM = "RSA/ECB/PKCS1Padding";
	public static final String SYMMETRIC_ALGORITHM = "AES/ECB/PKCS5Padding";

	/**
	 * A new Cipher is obtained on each call, so no cipher state is shared between calls; doFinal
	 * handles the whole array at once and throws BadPaddingException when key and data do not
	 * match.
	 */
	public static byte[] decrypt(byte[] data, Key key, String algorithm)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.DECRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	/**
	 * The byte count sets the AES key size, for example 16 bytes gives AES-128; a wrong length
	 * fails later at cipher init.
	 */
	public static SecretKey decodeSecretkey(byte[] key) {
		return new SecretKeySpec(key, "AES");
	}

	/**
	 * Base64 of the X.509 encoding of the key.
	 */
	public static String encode(PublicKey key) {
		return Base64Util.encode(key.getEncoded());
	}

	public static byte[] encrypt(byte[] data, Key key, String algorithm)
			throws NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance(algorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return cipher.doFinal(data);
	}

	public static KeyPair generateKeyPair() throws NoSuchAlgorithmException {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		return generator.generateKeyPair();
	}
}
