package de.pelrelin.library.location;

import anywheresoftware.b4a.BA;

/**
 * A copy of one GpsSatellite's values, filled in by AdditionalGPS.GetSatellites.
 */
@BA.ShortName("Satellite")
public class Satellite{

	float sat_Elevation;
	// Returns the elevation of the satellite in degrees
	// (vertical means elevation = 90 and horiztonal means elevation = 0)

	float sat_Azimuth;
	// Returns the azimuth of the satellite in degrees

	int sat_Prn;
	// Returns the PRN (pseudo-random number) for the satellite.

	float sat_Srn;
	// Returns the signal to noise ratio for the satellite.

	boolean sat_HasAlmanac;
	// Returns true if an almanac exists for the satellite.

	boolean sat_HasEphemeris;
	// Returns true if an ephemeris exists for the satellite.

	boolean sat_UsedInFix;
	// Returns true if the satellite was used by the GPS engine when
	// calculating the most recent GPS fix.

	public float getElevation() {
		return sat_Elevation;
	}

	public float getAzimuth() {
		return sat_Azimuth;
	}

	public int getPrn() {
		return sat_Prn;
	}

	/**
	 * This returns the signal-to-noise ratio read from GpsSatellite.getSnr().
	 */
	public float getSrn() {
		return sat_Srn;
	}

	public boolean getHasAlmanac() {
		return sat_HasAlmanac;
	}

	public boolean getHasEphemeris() {
		return sat_HasEphemeris;
	}

	public boolean getUsedInFix() {
		return sat_UsedInFix;
	}

	public static void LIBRARY_DOC(){
		// Do not call this method!
	}
}
