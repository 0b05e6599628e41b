/*
 * Holds one satellite's values, which AdditionalGPS.GetSatellites writes into the package-private
 * fields and host code reads through the getters. It also holds a BA and an event prefix.
 * SatelliteNmeaListener and SatelliteStatusListener read these through the static accessors, and a
 * private location listener raises events the same way.
 */
package anywheresoftware.b4a.objects;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import anywheresoftware.b4a.BA;

@BA.ShortName("Satellite")
public class Satellite{

		private BA ba;
		private String eventName;
		
		float sat_Elevation;
		float sat_Azimuth;
		int sat_Prn;
		float sat_Srn;
		boolean sat_HasAlmanac;
		boolean sat_HasEphemeris;
		boolean sat_UsedInFix;
		
		public float getElevation(){
			return sat_Elevation;
		}

		public float getAzimuth(){
			return sat_Azimuth;
		}
		
		
		
		public int getPrn(){
			return sat_Prn;
		}
		
		/**
		 * Returns the signal-to-noise value copied from GpsSatellite.getSnr.
		 */
		public float getSrn(){
			return sat_Srn;
		}
		
		public boolean getHasAlmanac(){
			return sat_HasAlmanac;
		}
		
		public boolean getHasEphemeris(){
			return sat_HasEphemeris;
		}
		
		public boolean getUsedInFix(){
			return sat_UsedInFix;
		}
		
		// give the package's listener classes access to the private event fields
		static BA getBa(Satellite satellite){
			return satellite.ba;
		}
		
		static String getEventName(Satellite satellite){
			return satellite.eventName;
		}
		
		
		public static void LIBRARY_DOC(){
		}
		
 private class MyLocationListener implements LocationListener {
		
		
        @Override
        public void onLocationChanged(Location localLocation) {
        	// A null location raises nothing.
        	if (localLocation != null) {

        		// Spreads the location into eight separate arguments in this order: accuracy,
        		// altitude, bearing, latitude, longitude, speed, time and provider.
        		ba.raiseEventFromUI(
        				this, 
        				eventName + "_locationchanged", 
        				localLocation.getAccuracy(), 
        				localLocation.getAltitude(), 
        				localLocation.getBearing(), 
        				localLocation.getLatitude(), 
        				localLocation.getLongitude(), 
        				localLocation.getSpeed(), 
        				localLocation.getTime(), 
        				localLocation.getProvider()
        				);
        	}
        }
        
        
        @Override
        public void onProviderDisabled(String provider) {
        	ba.raiseEventFromUI(this, eventName + "_providerdisabled", provider);
        }

        @Override
        public void onProviderEnabled(String provider)
        {
        	ba.raiseEventFromUI(this, eventName + "_providerenabled", provider);
        }

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
        	// Uses the suffix _providerstatus and drops the extras Bundle.
        	ba.raiseEventFromUI(this, eventName + "_providerstatus", provider, status);
		}       
	}

}
