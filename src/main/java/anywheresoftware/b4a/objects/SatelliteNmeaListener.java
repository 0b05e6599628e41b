/*
 * Forwards each NMEA sentence with its timestamp as the event prefix plus "_nmea" for its
 * Satellite, through Satellite's static accessors.
 */
package anywheresoftware.b4a.objects;

import android.location.GpsStatus;

class SatelliteNmeaListener implements GpsStatus.NmeaListener {
	
	final Satellite satellite;
	
	SatelliteNmeaListener(Satellite satellite) {
		this.satellite = satellite;
	}

	@Override
	public void onNmeaReceived(long timestamp, String nmea) {
		Satellite.getBa(satellite).raiseEventFromUI(this, Satellite.getEventName(satellite) + "_nmea", timestamp, nmea);

	}

}
