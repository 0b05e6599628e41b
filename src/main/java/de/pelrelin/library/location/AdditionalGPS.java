/*
 * Wraps the Android LocationManager so a B4A program can start and stop location tracking and read
 * GPS state. Initialize fetches the manager and stores a lowercased event prefix.
 * StartLocationListener registers three listener objects, and each forwards its callbacks as B4A
 * events named prefix plus a suffix. StopLocationListener unregisters those same instances. The
 * query methods copy a GpsStatus snapshot into Satellite objects or wrap a Location in a Position.
 */
package de.pelrelin.library.location;

import android.content.Context;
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

@BA.Author("Demo Studio")
@BA.ShortName("AdditionalGPS")
@BA.Version(1.0f)
/**
 * Class to find the current GPS-Position
 */
public class AdditionalGPS {

    // flag for GPS status
    private boolean isGPSEnabled = false;

    private boolean isinitialize = false;
    // flag for network status
    private boolean isNetworkEnabled = false;

    // flag for GPS status
    private boolean canGetLocation = false;

    Location location; // location

    // Declaring a Location Manager
    private LocationManager locationManager;

    private BA ba;
    private String eventName;
    // Listener
    LocationListener listener = new MyLocationListener();
    private NmeaListener nmealistener = new NmeaListener();
    private GpsStatusListener statuslistener = new GpsStatusListener();

    // Provider
    public static String PROVIDER_GPS = LocationManager.GPS_PROVIDER;
    public static String PROVIDER_NETWORK = LocationManager.NETWORK_PROVIDER;
    public static String PROVIDER_PASSIVE = LocationManager.PASSIVE_PROVIDER;
    // GPS
    public static int STATUS_GPS_EVENT_STARTED = GpsStatus.GPS_EVENT_STARTED;
    public static int STATUS_GPS_EVENT_STOPPED = GpsStatus.GPS_EVENT_STOPPED;
    public static int STATUS_GPS_EVENT_FIRST_FIX = GpsStatus.GPS_EVENT_FIRST_FIX;
    public static int STATUS_GPS_EVENT_SATELLITE_STATUS = GpsStatus.GPS_EVENT_SATELLITE_STATUS;
    public static int STATUS_PROVIDER_OUT_OF_SERVICE = LocationProvider.OUT_OF_SERVICE;
    public static int STATUS_PROVIDER_TEMPORARILY_UNAVAILABLE = LocationProvider.TEMPORARILY_UNAVAILABLE;
    public static int STATUS_PROVIDER_AVAILABLE = LocationProvider.AVAILABLE;



    /**
     * Class with additionel GPS-Function
     */
    public void Initialize(final BA ba, String EventName) {
        this.ba = ba;
        // Lowercased once so every raised event name is built in lower case, for example EventName
        // "GPS" gives "gps_locationchanged" and "gps_nmea".
        this.eventName = EventName.toLowerCase(BA.cul);
        isinitialize = true;

        // Every method that queries or registers uses this manager without a null check, so
        // Initialize must run first; only StopLocationListener guards against null.
        locationManager = (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public boolean IsInitialized(){
        return isinitialize;
    }

    private class MyLocationListener implements LocationListener {

        public void onLocationChanged(Location loc) {

            // Null locations raise no event, and each non-null one is wrapped in a new Position.
            if (loc != null) {
                Position Loc = new Position();
                Loc.local = loc;
                ba.raiseEventFromUI(this, eventName + "_locationchanged", Loc);
            }
        }

        public void onProviderDisabled(String provider) {
            ba.raiseEventFromUI(this, eventName + "_providerdisabled", provider);
        }

        public void onProviderEnabled(String provider) {
            ba.raiseEventFromUI(this, eventName + "_providerenabled", provider);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

            // The event carries the provider name and status code; the extras bundle is not passed
            // on.
            ba.raiseEventFromUI(this, eventName + "_providerstatuschanged", provider, status);

        }
    }

    private class NmeaListener implements GpsStatus.NmeaListener{

        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            ba.raiseEventFromUI(this, eventName + "_nmea", timestamp, nmea);
        }
    }

    private class GpsStatusListener implements GpsStatus.Listener{

        @Override
        public void onGpsStatusChanged(int event) {
            ba.raiseEventFromUI(this, eventName + "_gpsstatus", event);
        }
    }


    /**
     * Start the Location-Listener for the GPS-Activity
     */
    public void StartLocationListener(String Provider, Long MinTime, Long MinDistance) {

        // Despite its name, the flag holds the result for whichever provider was passed. When that
        // provider is disabled, nothing is registered and no event is raised.
        isGPSEnabled = locationManager.isProviderEnabled(Provider);

        if (isGPSEnabled == true) {

            // A null MinTime or MinDistance throws when unboxed; MinDistance is widened from long
            // to the float the platform call takes.
            locationManager.requestLocationUpdates(Provider, MinTime, MinDistance, listener);

            // The status and NMEA listeners are added whatever provider was chosen, not only for
            // GPS.
            locationManager.addGpsStatusListener(statuslistener);
            locationManager.addNmeaListener(nmealistener);

        }
    }

    /**
     * Stop the Location Manager
     */
    public void StopLocationListener() {

        if (locationManager != null) {

            locationManager.removeUpdates(listener);
            locationManager.removeNmeaListener(nmealistener);
            locationManager.removeGpsStatusListener(statuslistener);

            // Resetting the flag keeps it false until StartLocationListener finds an enabled
            // provider again.
            isGPSEnabled = false;
        }
    }

    public boolean SendExtraCommand(String Command, String Provider){
        // The platform call takes the provider before the command, the reverse of this method's
        // parameters; null sends no extras.
        return locationManager.sendExtraCommand(Provider, Command, null);
    }
    
    public Intent ShowGPSSettings(){
        return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    }
    
    
    public int GetTimeToFirstFix(){
    	
    	// Passing null makes the manager allocate a new GpsStatus, so each call reads a fresh
    	// snapshot.
    	GpsStatus Status = locationManager.getGpsStatus(null);
    	
    	return Status.getTimeToFirstFix();
    	
    }

    public List GetSatellites(){
        GpsStatus Status = locationManager.getGpsStatus(null);
        ArrayList<Satellite> SatList = new ArrayList<Satellite>();

        // Each reported satellite becomes one Satellite copy, so five satellites in the snapshot
        // give a list of five entries; the signal-to-noise ratio goes into sat_Srn.
        for(GpsSatellite s : Status.getSatellites()){
            Satellite sat =  new Satellite();
            sat.sat_Elevation = s.getElevation();
            sat.sat_Azimuth = s.getAzimuth();
            sat.sat_HasAlmanac = s.hasAlmanac();
            sat.sat_HasEphemeris = s.hasEphemeris();
            sat.sat_UsedInFix = s.usedInFix();
            sat.sat_Prn = s.getPrn();
            sat.sat_Srn = s.getSnr();
            SatList.add(sat);
        }

        return SatList;
    }

    public int GetMaxSatellites(){

        GpsStatus Status = locationManager.getGpsStatus(null);

        return Status.getMaxSatellites();
    }

    public List<String> ListProvider(boolean EnabledOnly){

        // With EnabledOnly true, only the names of providers that are currently enabled are
        // returned.
        return locationManager.getProviders(EnabledOnly);

    }

    public Position GetLastKnownLocation(String Provider){

        Position pos = new Position();

        // With no cached fix this is null, and the Position's getters then fail until its
        // Initialize assigns an empty Location.
        pos.local = locationManager.getLastKnownLocation(Provider);

        return pos;
    }

    public boolean IsProviderEnabled(String Provider){
        return locationManager.isProviderEnabled(Provider);
    }
    
    public static void LIBRARY_DOC(){
    	// Do not call this method!
    }

}
