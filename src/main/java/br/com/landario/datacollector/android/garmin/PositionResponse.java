/*
 * Decodes a position record from a raw byte array into typed fields. Parsing starts at offset 12,
 * the header length that GarminPacket.toByteArray writes. Each field is read little-endian from a
 * fixed offset range, and latitude and longitude are converted from radians to degrees before
 * being stored.
 */
package br.com.landario.datacollector.android.garmin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class PositionResponse {
	private float alt;
	private float epe;
	private float eph;
	private float epv;
	private int fix;
	private double tow;
	private double lat; // Degree latitude
	private double lon; // Degree longitude
	private float east;
	private float north;
	private float up;
	private float msl_hght;
	private int leap_scnds;
	private int wn_days;

	/**
	 * Each field is copied out with Arrays.copyOfRange and read through a little-endian
	 * ByteBuffer. A null array throws NullPointerException. An array shorter than 76 bytes does
	 * not fail while every start offset is within its length, because copyOfRange pads with zeros.
	 * Fields lying past the end therefore decode as zero. A start offset beyond the array length
	 * throws instead.
	 */
	public PositionResponse(byte[] bytes) {
		super();
		setAlt(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 12, 16)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setEpe(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 16, 20)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setEph(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 20, 24)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setEpv(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 24, 28)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		// This is read as a signed 16-bit value and widened to int, so bytes 0xFF 0xFF give -1,
		// not 65535. The same holds for leap_scnds.
		setFix(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 28, 30)).order(ByteOrder.LITTLE_ENDIAN).getShort());
		setTow(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 30, 38)).order(ByteOrder.LITTLE_ENDIAN).getDouble());
		// Math.toDegrees treats the stored double as radians; for example, 0.5 becomes about 28.65
		// degrees.
		setLat(Math.toDegrees(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 38, 46)).order(ByteOrder.LITTLE_ENDIAN).getDouble()));
		setLon(Math.toDegrees(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 46, 54)).order(ByteOrder.LITTLE_ENDIAN).getDouble()));
		setEast(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 54, 58)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setNorth(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 58, 62)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setUp(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 62, 66)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setMsl_hght(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 66, 70)).order(ByteOrder.LITTLE_ENDIAN).getFloat());
		setLeap_scnds(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 70, 72)).order(ByteOrder.LITTLE_ENDIAN).getShort());
		// This is the last field, read as a signed 32-bit int ending at byte 76, the minimum
		// length for a fully populated record.
		setWn_days(ByteBuffer.wrap(Arrays.copyOfRange(bytes, 72, 76)).order(ByteOrder.LITTLE_ENDIAN).getInt());
	}

	public float getAlt() {
		return alt;
	}

	public float getEast() {
		return east;
	}

	public float getEpe() {
		return epe;
	}

	public float getEph() {
		return eph;
	}

	public float getEpv() {
		return epv;
	}

	public int getFix() {
		return fix;
	}

	public double getLat() {
		return lat;
	}

	public int getLeap_scnds() {
		return leap_scnds;
	}

	public double getLon() {
		return lon;
	}

	public float getMsl_hght() {
		return msl_hght;
	}

	public float getNorth() {
		return north;
	}

	public double getTow() {
		return tow;
	}

	public float getUp() {
		return up;
	}

	public int getWn_days() {
		return wn_days;
	}

	public void setAlt(float alt) {
		this.alt = alt;
	}

	public void setEast(float east) {
		this.east = east;
	}

	public void setEpe(float epe) {
		this.epe = epe;
	}

	public void setEph(float eph) {
		this.eph = eph;
	}

	public void setEpv(float epv) {
		this.epv = epv;
	}

	public void setFix(int fix) {
		this.fix = fix;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLeap_scnds(int leap_scnds) {
		this.leap_scnds = leap_scnds;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setMsl_hght(float msl_hght) {
		this.msl_hght = msl_hght;
	}

	public void setNorth(float north) {
		this.north = north;
	}

	public void setTow(double tow) {
		this.tow = tow;
	}

	public void setUp(float up) {
		this.up = up;
	}

	public void setWn_days(int wn_days) {
		this.wn_days = wn_days;
	}
}
