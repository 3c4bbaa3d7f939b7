/*
 * Holds one location fix (latitude, longitude, altitude, speed, accuracy and time) and turns it to
 * and from text in which each value is Base64-encoded on its own and the six pieces are joined by
 * "####". An instance comes from an Android Location, from that text, or empty with zeros and the
 * current time.
 */
package br.com.landario.datacollector.android.location;

import android.location.Location;

import br.com.landario.datacollector.android.util.Base64Util;

import java.util.Date;

public class CrdData {
	
	/**
	 * Each field starts at zero, and data starts at the creation time, so any field the string
	 * constructor fails to reach keeps its default.
	 */
	private Double latitude = 0d;
	private Double longitude = 0d;
	private Double altitude = 0d;
	private Double velocidade = 0d;
	private Double precisao = 0d;
	private Date data = new Date();
	
	public CrdData () {
		super ();
	}
	
	public CrdData ( Location location ) {
		super ();
		this.setCrd_data(new Date(location.getTime()));
		this.setCrd_latitude(location.getLatitude());
		this.setCrd_longitude(location.getLongitude());
		this.setCrd_altitude(location.getAltitude());
		// getSpeed and getAccuracy return float, so the cast widens the value to double before it
		// is boxed into Double.
		this.setCrd_velocidade((double) location.getSpeed());
		this.setCrd_precisao((double) location.getAccuracy());
	}
	
	public CrdData ( String crdDataString ) {
		super();
		// Expects six parts in the order toBase64 writes them: latitude, longitude, altitude,
		// speed, accuracy, then epoch milliseconds. On any failure (null text, fewer than six
		// parts, bad Base64 or number) the stack trace is printed and the constructor still
		// returns, keeping the fields set so far.
		try {
			String[] crdDataSplit = crdDataString.split("####");
			this.setCrd_latitude(Double.parseDouble(new String(Base64Util.decode(crdDataSplit[0]))));
			this.setCrd_longitude(Double.parseDouble(new String(Base64Util.decode(crdDataSplit[1]))));
			this.setCrd_altitude(Double.parseDouble(new String(Base64Util.decode(crdDataSplit[2]))));
			this.setCrd_velocidade(Double.parseDouble(new String(Base64Util.decode(crdDataSplit[3]))));
			this.setCrd_precisao(Double.parseDouble(new String(Base64Util.decode(crdDataSplit[4]))));
			this.setCrd_data(new Date(Long.parseLong(new String(Base64Util.decode(crdDataSplit[5])))));
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public Double getCrd_altitude() {
		return altitude;
	}
	public Date getCrd_data() {
		return data;
	}
	public Double getCrd_latitude() {
		return latitude;
	}
	public Double getCrd_longitude() {
		return longitude;
	}
	public Double getCrd_precisao() {
		return precisao;
	}
	public Double getCrd_velocidade() {
		return velocidade;
	}
	public void setCrd_altitude(Double altitude) {
		this.altitude = altitude;
	}
	public void setCrd_data(Date data) {
		this.data = data;
	}
	public void setCrd_latitude(Double latitude) {
		this.latitude = latitude;
	}
	public void setCrd_longitude(Double longitude) {
		this.longitude = longitude;
	}
	public void setCrd_precisao(Double precisao) {
		this.precisao = precisao;
	}
	public void setCrd_velocidade(Double velocidade) {
		this.velocidade = velocidade;
	}
	
	/**
	 * Needs every field non-null. Double.toString gives text that Double.parseDouble reads back to
	 * the same value, so a round trip keeps the numbers, e.g. 1.5 becomes "1.5" before encoding.
	 */
	public String toBase64 () {
		return Base64Util.encode(getCrd_latitude().toString()) + "####" +
				Base64Util.encode(getCrd_longitude().toString()) + "####" +
				Base64Util.encode(getCrd_altitude().toString()) + "####" +
				Base64Util.encode(getCrd_velocidade().toString()) + "####" +
				Base64Util.encode(getCrd_precisao().toString()) + "####" +
				Base64Util.encode(String.valueOf(getCrd_data().getTime()));
	}
}
