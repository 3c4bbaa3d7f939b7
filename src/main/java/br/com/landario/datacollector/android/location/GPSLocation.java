package br.com.landario.datacollector.android.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class GPSLocation implements LocationListener {

	private static GPSLocation instance;

	private static LocationManager locationManager;

	private Location location;

	/** Set by stop and cleared by start, so that reading the location does not restart updates. */
	private boolean parado = false;

	/**
	 * Construtor guarda o serviço de localização do sistema
	 */
	private GPSLocation ( LocationManager locManager ) {
		locationManager = locManager;
	}

	private void resumeUpdates() {
		// TODO: Testar aqui o que acontece se ligado pra evitar mais de uma listenner no GPS.
		try {
			locationManager.removeUpdates(this);
		} catch (Exception e) {}

		// Adiciona update de localização e passa a classe como listenner da mesma, definimos tempo minimo de atualização em 1000ms.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	public static Location actualLocation () {
		if (instance == null)
			instance = new GPSLocation(locationManager);
		return instance.getLocation();
	}

	private void pauseUpdates () {
		locationManager.removeUpdates(this);
		if ( ! isGpsEnabled() )
			this.location = null;
	}

	public static void start ( LocationManager locManager ) {
		locationManager = locManager;
		if ( instance == null )
			instance = new GPSLocation(locManager);
		instance.parado = false;
		instance.resumeUpdates();
	}

	public static void stop () {
		if ( instance != null ) {
			instance.parado = true;
			instance.pauseUpdates();
		}
	}

	/**
	 * @return Pega ultimo registro de localização conhecido pelo sistema.
	 */
	public Location getLocation() {
		this.pauseUpdates(); // Para update para não modificar a last location
		Location loc = this.location; // Pega last location conhecida
		if ( ! parado )
			this.resumeUpdates(); // Reestarta atualizações
		return loc;
	}

	/**
	 * @return true se GPS ativo
	 */
	public boolean isGpsEnabled () {
		if (instance == null)
			instance = new GPSLocation(locationManager);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	
	// Callback do listenner de atualização de GPS
	@Override
	public void onLocationChanged(Location location) {
		this.location = location;
	}

	// (Callbacks desativados.)
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
