package anywheresoftware.b4a.objects;

import android.location.Location;

import anywheresoftware.b4a.BA;

/**
 * Read-only view of one platform Location; every getter needs local to be set, which only code in
 * this package or Initialize (an empty Location) can do.
 */
@BA.ShortName("Position")

public class Position {
	Location local;
	public int FORMAT_DEGREES = Location.FORMAT_DEGREES;
	public int FORMAT_MINUTES = Location.FORMAT_MINUTES;
	public int FORMAT_SECONDS = Location.FORMAT_SECONDS;	
	
	
	public void Initialize(){
		if (local == null) local = new Location("");
		local.reset();
	}

	public double getAltitude() {
		return local.getAltitude();
	}

	public float getAccuracy() {
		return local.getAccuracy();
	}
	
	public float getBearing(){
		return local.getBearing();
	}
	
	public double getLatitude(){
		return local.getLatitude();
	}

	public double getLongitude(){
		return local.getLongitude();
	}
	
	public float getSpeed(){
		return local.getSpeed();
	}

	public long getTime(){
		return local.getTime();
	}

	public String getProvider(){
		return local.getProvider();
	}
	
	/**
	 * outputType takes FORMAT_DEGREES, FORMAT_MINUTES or FORMAT_SECONDS (0, 1, 2), the same values
	 * the platform expects.
	 */
	public static String convert(double coordinate, int outputType)
	{
	    return Location.convert(coordinate, outputType);
	}
}
