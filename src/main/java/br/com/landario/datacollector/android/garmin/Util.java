package br.com.landario.datacollector.android.garmin;

public class Util {

	/**
	 * Little-endian, as the Garmin USB protocol sends numbers: 49 gives {49, 0}.
	 */
	public static byte[] shortTobyte(short value) {
		return new byte[] { (byte) value, (byte) (value >> 8) };
	}
}
