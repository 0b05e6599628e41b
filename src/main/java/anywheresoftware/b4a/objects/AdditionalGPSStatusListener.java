/*
 * Forwards GPS status changes for an AdditionalGPS as the host event prefix plus "_gpsstatus2",
 * reading the BA through AdditionalGPS.getBa.
 */
package anywheresoftware.b4a.objects;

import android.location.GpsStatus;

class AdditionalGPSStatusListener implements GpsStatus.Listener {
	
	final AdditionalGPS gps;
	
	AdditionalGPSStatusListener(AdditionalGPS gps) {
		this.gps = gps;
	}
	
	@Override
	public void onGpsStatusChanged(int event) {
        AdditionalGPS.getBa(gps).raiseEventFromUI(this, gps.eventName + "_gpsstatus2", event);
		
	}

}
