package br.com.landario.datacollector.android.garmin;

/**
 * Garmin USB packets: a 12-byte header (byte 0 packet type, bytes 4-5 packet id, bytes 8-11 data
 * size, all little-endian) followed by the data.
 */
public class Packet {
	public static final byte Type_Transport_Layer = 0;
	public static final byte Type_Application_Layer = 20;

	public static final short Pid_Start_Session = 5;
	public static final short Pid_Command_Data = 10;
	public static final short Cmnd_Start_Pvt_Data = 49;

	/**
	 * Start_Session is a transport-layer packet; every other id goes out on the application layer.
	 */
	public static byte[] createPacket(int pid, byte[] data) {
		byte[] bytes = new byte[12 + data.length];
		bytes[0] = pid == Pid_Start_Session ? Type_Transport_Layer : Type_Application_Layer;
		bytes[4] = (byte) pid;
		bytes[5] = (byte) (pid >> 8);
		bytes[8] = (byte) data.length;
		bytes[9] = (byte) (data.length >> 8);
		bytes[10] = (byte) (data.length >> 16);
		bytes[11] = (byte) (data.length >> 24);
		System.arraycopy(data, 0, bytes, 12, data.length);
		return bytes;
	}
}
