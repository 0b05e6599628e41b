/*
 * Wraps the platform LocationManager for a BA host and turns its callbacks into host events.
 * Initialize must run first, because it stores the BA, lower-cases the event prefix and fetches
 * the LocationManager that the other methods use. StartLocationListener registers a location
 * listener, a GPS status listener and an NMEA listener, and each one forwards through
 * ba.raiseEventFromUI as the prefix plus a fixed suffix. StopLocationListener removes those same
 * instances. The query methods read platform snapshots, copying satellites into top-level
 * Satellite objects and wrapping locations in Position.
 */
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.List;

@BA.ShortName("AdditionalGPS")
@BA.Author("Sample Team")
@BA.Version(1.0f)
public class AdditionalGPS {
	private BA ba;
	String   eventName;
	Location location;
	private LocationManager locationManager;
	private boolean isGPSEnabled = false;        // flag for GPS status
	private boolean isinitialize = false;
	private boolean isNetworkEnabled = false;    // flag for network status
	private boolean canGetLocation = false;      // flag for device status
	
	
	public String PROVIDER_GPS = LocationManager.GPS_PROVIDER;
	public String PROVIDER_NETWORK = LocationManager.NETWORK_PROVIDER;
	public String PROVIDER_PASSIVE = LocationManager.PASSIVE_PROVIDER;
	
	public int STATUS_GPS_EVENT_STARTED = GpsStatus.GPS_EVENT_STARTED;
	public int STATUS_GPS_EVENT_STOPPED = GpsStatus.GPS_EVENT_STOPPED;
	public int STATUS_GPS_EVENT_FIRST_FIX = GpsStatus.GPS_EVENT_FIRST_FIX;
	public int STATUS_GPS_EVENT_SATELLITE_STATUS = GpsStatus.GPS_EVENT_SATELLITE_STATUS;
	/**
	 * Provider status codes; these are the values delivered as the second argument of the
	 * _providerstatuschanged event.
	 */
	public int STATUS_PROVIDER_OUT_OF_SERVICE = LocationProvider.OUT_OF_SERVICE;
	public int STATUS_PROVIDER_TEMPORARILY_UNAVAILABLE = LocationProvider.TEMPORARILY_UNAVAILABLE;
	public int STATUS_PROVIDER_AVAILABLE = LocationProvider.AVAILABLE;
		                           
	public void Initialize(final BA ba, String eventName) {
	    this.ba = ba;
	    // Event names are this prefix plus a lower-case suffix, so Initialize(ba, "GPS1") produces
	    // events such as "gps1_locationchanged".
	    this.eventName = eventName.toLowerCase(BA.cul);
	    isinitialize = true;
		locationManager = (LocationManager) BA.applicationContext.getSystemService(BA.applicationContext.LOCATION_SERVICE);
	}

	public boolean IsInitialized() {
		return isinitialize;
	}
	
	/**
	 * Registers nothing when the provider is disabled, so no events follow. MinTime and
	 * MinDistance are unboxed at the request call, so a null for either throws there.
	 */
	public void StartLocationListener(String Provider,Long MinTime,Long MinDistance) {
		// getting GPS status
		isGPSEnabled = locationManager.isProviderEnabled(Provider);
        if (isGPSEnabled) {
        	locationManager.requestLocationUpdates(Provider,MinTime,MinDistance,listener);
        	locationManager.addGpsStatusListener(statuslistener);
        	locationManager.addNmeaListener(nmealistener);
        }

	}
	
	public void StopLocationListener(){
        if(locationManager != null){
            	locationManager.removeUpdates(listener);
            	locationManager.removeNmeaListener(nmealistener);
            	locationManager.removeGpsStatusListener(statuslistener);
                isGPSEnabled = false;
        }   
	}
	
	/**
	 * Takes the command first but passes the provider first to the platform, with no extras
	 * bundle; the platform's boolean result is returned unchanged.
	 */
	public boolean SendExtraCommand(String Command,String Provider){
		 	return locationManager.sendExtraCommand(Provider, Command, null);
			//This called to send additional commands to a location provider.
	}

	/**
	 * Only builds the settings Intent; the caller must start it to show the screen.
	 */
	public Intent ShowGPSSettings(){
		return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	}
	
	
	public int GetTimeToFirstFix(){
		return this.locationManager.getGpsStatus(null).getTimeToFirstFix();
	}
	
	public List GetSatellites(){
        GpsStatus status = this.locationManager.getGpsStatus(null);
        // the top-level Satellite class, not the nested one below
        List<anywheresoftware.b4a.objects.Satellite> sats = new ArrayList<anywheresoftware.b4a.objects.Satellite>();
        // Each platform satellite is copied field by field, so the returned list is a snapshot
        // that later status changes do not alter. It is empty when no satellites are reported.
        for(GpsSatellite s : status.getSatellites() ){
        	anywheresoftware.b4a.objects.Satellite sat = new anywheresoftware.b4a.objects.Satellite();
        	sat.sat_Elevation = s.getElevation();
        	sat.sat_Azimuth = s.getAzimuth();
        	sat.sat_HasAlmanac = s.hasAlmanac();
        	sat.sat_HasEphemeris = s.hasEphemeris();
        	sat.sat_UsedInFix = s.usedInFix();
        	sat.sat_Prn = s.getPrn();
        	sat.sat_Srn = s.getSnr();
        	sats.add(sat);
        };
        return sats;
	}

	public int GetMaxSatellites(){
        GpsStatus status = this.locationManager.getGpsStatus(null);
        return status.getMaxSatellites();
	}

	public List<String> ListProvider(boolean enabledOnly){
		return this.locationManager.getProviders(enabledOnly);
	}

	public Position GetLastKnownLocation(String Provider){
		Position pos = new Position();
		// The platform returns null when the provider has no cached fix. That leaves a Position
		// whose getters cannot be used until its Initialize sets an empty Location.
		pos.local = this.locationManager.getLastKnownLocation(Provider);
		return pos;
	}
	
	public boolean IsProviderEnabled(String Provider){
		return this.locationManager.isProviderEnabled(Provider);
	}

	// gives the package's listener classes access to the private BA object
	static BA getBa(AdditionalGPS gps){
		return gps.ba;
	}

	private class MyLocationListener implements LocationListener {
		
		
        @Override
        public void onLocationChanged(Location localLocation) {
        	// A null location raises nothing; otherwise it is wrapped in a new Position for the
        	// host.
        	if (localLocation != null) {
				Position position = new Position();
				position.local = localLocation;
				ba.raiseEventFromUI(this, eventName + "_locationchanged", position);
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
        	// The extras Bundle is dropped; only the provider name and a status code (one of the
        	// STATUS_PROVIDER_* values) reach the host.
        	ba.raiseEventFromUI(this, eventName + "_providerstatuschanged", provider, status);
		}       
	}
	
	
	/**
	 * A single listener instance, kept for the object's life, is given to both
	 * requestLocationUpdates and removeUpdates, so removal matches the registration.
	 */
	LocationListener listener = new MyLocationListener();
	
	private GpsStatus.NmeaListener nmealistener = new GpsStatus.NmeaListener() {			
		   @Override

		   public void onNmeaReceived(long now, String nmea) {
				ba.raiseEventFromUI(this, eventName + "_nmea", now, nmea);
		   }
	};
	
	private GpsStatus.Listener statuslistener = new GpsStatus.Listener(){
        @Override
        public void onGpsStatusChanged(int event) {
        	// The event code matches one of the STATUS_GPS_EVENT_* fields.
        	ba.raiseEventFromUI(this, eventName + "_gpsstatus", event);
        }
	};

	
	@BA.ShortName("Satellite")
	public class Satellite{
		public float Elevation;
		public float Azimuth;
		public int Prn;
		public float Srn;
		public boolean HasAlmanac;
		public boolean HasEphemeris;
		public boolean UsedInFix;
	}
	
	public class Location2{
	}
	
	public static void LIBRARY_DOC(){
	}
}
