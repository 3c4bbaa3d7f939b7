/*
 * Holds a packet type, a size byte and a payload, and serializes them into a byte array with a
 * fixed 12-byte header followed by the payload.
 */
package br.com.landario.datacollector.android.garmin;

public class GarminPacket {
	private byte packetType;
	private byte sizeField;
	private byte[] data;

	public int Pid_Data_Available = 0x0002;
	public int Pid_Start_Session = 0x0005;
	public int Pid_Session_Started = 0x0006;

	public GarminPacket(byte packetType, byte size, byte[] data) {
		this.packetType = packetType;
		this.sizeField = size;
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	public byte getPacketType() {
		return packetType;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setPacketType(byte packetType) {
		this.packetType = packetType;
	}

	public byte[] toByteArray() {
		// The header puts the type at offset 0 and the stored size byte at offset 5, with zeros
		// elsewhere. The size byte is written as given, not derived from data.length, so a 4-byte
		// payload yields 16 bytes whatever sizeField holds.
		byte[] bytes = new byte[12 + data.length];
		bytes[0] = packetType;
		bytes[1] = 0x00;
		bytes[2] = 0x00;
		bytes[3] = 0x00;
		bytes[4] = 0x00;
		bytes[5] = sizeField;
		bytes[6] = 0x00;
		bytes[7] = 0x00;
		bytes[8] = 0x00;
		bytes[9] = 0x00;
		bytes[10] = 0x00;
		bytes[11] = 0x00;
		for (int i = 0; i < data.length; i++) {
			bytes[i + 12] = data[i];
		}
		return bytes;
	}
}
