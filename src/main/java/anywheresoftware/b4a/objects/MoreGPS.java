/*
 * Turns platform location callbacks into BA host events named by a lower-cased prefix plus a fixed
 * suffix. Initialize stores only the BA and the prefix. The LocationManager is obtained in
 * StartLocationListener, so the query methods depend on that call having run. Starting registers
 * location, GPS status and NMEA listeners when the provider is enabled, and StopLocationListener
 * removes those same instances. Location events hand over the raw platform Location, and
 * provider-enabled callbacks raise nothing.
 */
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

import java.util.List;

@BA.Version(1.0f)
@BA.ShortName("MoreGPS")
@BA.Author("Sample Author")
public class MoreGPS {
    	private String abc;
		private boolean isinitialize = false;
	    private BA ba;
		private String eventName;
		private LocationManager locationManager;
		private boolean isGPSEnabled = false;               // flag for GPS status
		private boolean isNetworkEnabled = false;   // flag for network status
		private boolean canGetLocation = false;
		Location location;
		
		public String PROVIDER_GPS = LocationManager.GPS_PROVIDER;
		public String PROVIDER_NETWORK = LocationManager.NETWORK_PROVIDER;
		public String PROVIDER_PASSIV = LocationManager.PASSIVE_PROVIDER;
		
		/**
		 * GPS status codes, matching the int carried by the _gpsstatus event.
		 */
		public int STATUS_GPS_EVENT_STARTED = GpsStatus.GPS_EVENT_STARTED;
		public int STATUS_GPS_EVENT_STOPPED = GpsStatus.GPS_EVENT_STOPPED;
		public int STATUS_GPS_EVENT_FIRST_FIX = GpsStatus.GPS_EVENT_FIRST_FIX;
		public int STATUS_GPS_EVENT_SATELLITE_STATUS = GpsStatus.GPS_EVENT_SATELLITE_STATUS;
		
	    
			private LocationListener listener = new LocationListener() {
		        @Override
		        public void onLocationChanged(Location loc) {
		            // The host receives the platform Location itself, not a Position wrapper.
		            ba.raiseEventFromUI(this, eventName + "_locationchanged", loc);
		        }
		        @Override
		        public void onProviderDisabled(String provider) {
		            ba.raiseEventFromUI(this, eventName + "_providerdisabled", provider);
		        }
		        // Enabling a provider raises no event.
		        @Override
		        public void onProviderEnabled(String provider)
		        {
		        }

				
				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
					// Only the provider name and status code are forwarded; the extras Bundle is
					// ignored.
					ba.raiseEventFromUI(this, eventName + "_providerstatuschanged", provider,status);
				}       
		    };
		
		    private GpsStatus.NmeaListener nmealistener = new GpsStatus.NmeaListener() {			
				   @Override

				   public void onNmeaReceived(long now, String nmea) {
						ba.raiseEventFromUI(this, eventName + "_nmea", now,nmea);
				   }
			};
		    
		    private GpsStatus.Listener statuslistener = new GpsStatus.Listener(){
		            @Override
		            public void onGpsStatusChanged(int event) {
		                ba.raiseEventFromUI(this, eventName + "_gpsstatus", event);
		            }
				  };
		    
        
        public void Initialize(BA ba, String eventName) {
        	this.ba = ba;
    	    // Each event name is this prefix plus a suffix, so "Track" yields
    	    // "track_locationchanged".
    	    this.eventName = eventName.toLowerCase(BA.cul);
    	    isinitialize = true;
        }
        
        public boolean IsInitialized() {

    		return isinitialize;
    	}
        
        public void StartLocationListener(String Provider,Long MinTime,Long MinDistance) {

    		// A fresh manager reference is taken on each start. Before the first start the field
    		// is null, which StopLocationListener and SendExtraCommand test for.
    		this.locationManager = (LocationManager) BA.applicationContext.getSystemService(BA.applicationContext.LOCATION_SERVICE);
    		
    		// getting GPS status
    		    isGPSEnabled = locationManager.isProviderEnabled(Provider);
    		        // When the provider is disabled nothing is registered, no events follow and
    		        // IsGPSEnabled returns false.
    		        if (isGPSEnabled) {
    		            	// MinTime and MinDistance are unboxed in this call, so passing null
    		            	// for either throws.
    		            	locationManager.requestLocationUpdates(Provider,MinTime,MinDistance,listener);
    		            	locationManager.addGpsStatusListener(statuslistener);
    		            	locationManager.addNmeaListener(nmealistener);
    		    }

    	}
        public boolean IsGPSEnabled() {
    		return isGPSEnabled;
    	}
        
        public void StopLocationListener(){
            // Without a prior start there is nothing registered, so this does nothing.
            if(locationManager != null){
                	locationManager.removeUpdates(listener);
                	locationManager.removeNmeaListener(nmealistener);
                	locationManager.removeGpsStatusListener(statuslistener);
                    isGPSEnabled = false;
            }   
        }

    
        /**
         * Command is the first parameter here but the second in the platform call; the platform's
         * boolean result is not returned.
         */
        public void SendExtraCommand(String Command,String Provider){
            if(locationManager != null){
        	locationManager.sendExtraCommand(Provider, Command, null);
            }
        }
        
        
		public Intent ShowGPSSettings(){
			return new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		}
		
		
		public int TimeToFirstFix(){
			// A null argument makes the platform create a new GpsStatus for this single read.
			return this.locationManager.getGpsStatus(null).getTimeToFirstFix();
		}
	    
		public Iterable<GpsSatellite> GetSatellites(){
            GpsStatus status = this.locationManager.getGpsStatus(null);
			// Hands back the platform's satellite iterable directly, without copying.
			return status.getSatellites();
  
		}
		
		public int MaxSatellites(){
			GpsStatus status = this.locationManager.getGpsStatus(null);
			return status.getMaxSatellites();
		}
		
		public List<String> ListProvider(boolean enabledOnly){
			return this.locationManager.getProviders(enabledOnly);
		}
		
		
		public Location GetLastKnownLocation(String Provider){
			// Null when the provider has no cached fix.
			return this.locationManager.getLastKnownLocation(Provider);
		}
		
		public boolean IsProviderEnabled(String Provider){
			return this.locationManager.isProviderEnabled(Provider);
		}
		
        
        public class Location2{
        }
        

		public String test() {

			return abc;
			
		}
			
		
		public static void LIBRARY_DOC(){
			}
}
