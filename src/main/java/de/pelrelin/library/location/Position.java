package de.pelrelin.library.location;

import android.location.Location;

import anywheresoftware.b4a.BA;

/**
 * Class to store the position-information
 */
@BA.ShortName("Position")
public class Position {
	
	public static int FORMAT_DEGREES = Location.FORMAT_DEGREES;
	public static int FORMAT_MINUTES = Location.FORMAT_MINUTES;
	public static int FORMAT_SECONDS = Location.FORMAT_SECONDS;

	/**
	 * Set only inside this package; a Position created by the app has no Location until one is
	 * assigned or Initialize is called.
	 */
	Location local;

	public void Initialize(){
		// Clears the existing Location, or starts an empty one when none has been assigned.
		if (local == null) local = new Location("");
		local.reset();
	}

	/**
	 * The altitude
	 * @return Height above the WGS84 reference ellipsoid, in meters.
	 */
	public double getAltitude() {
		return local.getAltitude();
	}

	/**
	 * The accuracy
	 * @return Position-accuracy in Meters
	 */
	public float getAccuracy() {
		return local.getAccuracy();
	}

	/**
	 * The bearing
	 * @return Direction of Movement in degrees
	 */
	public float getBearing() {
		return local.getBearing();
	}

	/**
	 * The latitude
	 * @return Latitude
	 */
	public double getLatitude() {
		return local.getLatitude();
	}

	/**
	 * The longitude
	 * @return Longitude
	 */
	public double getLongitude() {
		return local.getLongitude();
	}

	/**
	 * The speed
	 * @return Speed in m/s
	 */
	public float getSpeed() {
		return local.getSpeed();
	}

	/**
	 * The time
	 * @return Time stamp, in milliseconds since January 1, 1970.
	 */
	public long getTime() {
		return local.getTime();
	}

	/**
	 * The type of provider
	 * @return The name of the provider, or null if none is associated.
	 */
	public String getProvider() {
		return local.getProvider();
	}

	/**
	 * outputType takes FORMAT_DEGREES, FORMAT_MINUTES or FORMAT_SECONDS, for example 52.5 in
	 * minutes gives "52:30".
	 */
	public static String convert(double coordinate, int outputType){
		return Location.convert(coordinate, outputType);
	}

}
