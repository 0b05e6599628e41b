/*
 * Forwards GPS status event codes as the event prefix plus "_gpsstatuss" for its Satellite,
 * through Satellite's static accessors.
 */
package anywheresoftware.b4a.objects;

import android.location.GpsStatus;

class SatelliteStatusListener implements GpsStatus.Listener {
	
	final Satellite satellite;
	
	SatelliteStatusListener(Satellite satellite) {
		this.satellite = satellite;
	}

	@Override
	public void onGpsStatusChanged(int event) {
		Satellite.getBa(satellite).raiseEventFromUI(this,	Satellite.getEventName(satellite) + "_gpsstatuss",event);
	}

}
