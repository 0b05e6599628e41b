package gps;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;

/**
 * Stand-in for the phone's GPS receiver, a Robolectric shadow of LocationManager (use it with
 * @Config(shadows = GpsDevice.class)). At SDK 35 Robolectric's own shadow throws on the old
 * GpsStatus listeners and ignores GpsStatus.NmeaListener; this one keeps them, answers
 * getGpsStatus from the last simulated GnssStatus and tells the listeners of each simulation.
 */
@Implements(LocationManager.class)
public class GpsDevice extends ShadowLocationManager {
	private final ArrayList<GpsStatus.Listener> statusListeners = new ArrayList<>();
	private final ArrayList<GpsStatus.NmeaListener> nmeaListeners = new ArrayList<>();
	private GnssStatus satellites = new GnssStatus.Builder().build();
	private int timeToFirstFix;

	@Implementation
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		return statusListeners.contains(listener) || statusListeners.add(listener);
	}

	@Implementation
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		statusListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		// Ignores the passed status and always builds a new one, whereas Android's LocationManager
		// fills in and returns a non-null argument.
		return GpsStatus.create(satellites, timeToFirstFix);
	}

	@Implementation
	protected boolean addNmeaListener(GpsStatus.NmeaListener listener) {
		return nmeaListeners.contains(listener) || nmeaListeners.add(listener);
	}

	@Implementation
	protected void removeNmeaListener(GpsStatus.NmeaListener listener) {
		nmeaListeners.remove(listener);
	}

	public int statusListenerCount() {
		return statusListeners.size();
	}

	/** The satellites in view and the time of the first fix, then GPS_EVENT_SATELLITE_STATUS. */
	public void simulateSatellites(GnssStatus status, int timeToFirstFixMillis) {
		satellites = status;
		timeToFirstFix = timeToFirstFixMillis;
		for (GpsStatus.Listener l : new ArrayList<>(statusListeners))
			l.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
	}

	public void simulateNmea(long timestamp, String sentence) {
		for (GpsStatus.NmeaListener l : new ArrayList<>(nmeaListeners))
			l.onNmeaReceived(timestamp, sentence);
	}
}
