/*
 * Drives each of four GPS library classes through the same run. It calls Initialize with
 * gps_caller's BA and the prefix "gps", then StartLocationListener. Next, simulate feeds a fix,
 * two satellites and an NMEA sentence. The test then reads satellites, maximum count, time to
 * first fix and last location, switches the provider off and stops the listener. setUp runs before
 * each test, building a fresh BA and enabling the GPS provider, so the tests share no listener
 * state. Library events reach gps_caller's static subs by name.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import gps.GpsDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The four GPS libraries, each run by a B4A-style caller module on the simulated GPS device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsDevice.class)
public class GpsExample {
	/** The caller module: its subs get the libraries' events. */
	public static class gps_caller {
		/**
		 * Static and replaced in every setUp; the libraries raise their events through it.
		 */
		public static BA processBA;

		/**
		 * Reads getLatitude and getLongitude reflectively, so the sub works with whatever fix
		 * object a library passes, as long as it has both methods.
		 */
		public static String _gps_locationchanged(Object fix) throws Exception {
			System.out.println("  gps_LocationChanged: " + fix.getClass().getMethod("getLatitude").invoke(fix) + ", "
					+ fix.getClass().getMethod("getLongitude").invoke(fix));
			return "";
		}

		public static String _gps_providerdisabled(String provider) {
			System.out.println("  gps_ProviderDisabled: " + provider);
			return "";
		}

		public static String _gps_gpsstatus(int event) {
			System.out.println("  gps_GpsStatus: " + event);
			return "";
		}

		/**
		 * The timestamp is ignored; only the sentence is printed.
		 */
		public static String _gps_nmea(long timestamp, String sentence) {
			System.out.println("  gps_Nmea: " + sentence);
			return "";
		}
	}

	private LocationManager lm;
	private GpsDevice device;

	@Before
	public void setUp() {
		// Built on the application context rather than an activity, since GPS needs no window.
		// loadHtSubs below registers gps_caller's subs as event targets.
		gps_caller.processBA = new BA(RuntimeEnvironment.getApplication(), null, null, "examples", gps_caller.class.getName());
		gps_caller.processBA.loadHtSubs(gps_caller.class);
		lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The same LocationManager is driven two ways: as GpsDevice for provider state, satellites
		// and NMEA, and through shadowOf(lm) for locations.
		device = Shadow.extract(lm);
		// Enabled before each test so that StartLocationListener registers. LibrariesTest shows
		// that a disabled provider registers no status listener.
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** A fix, satellites, an NMEA sentence, then the provider switched off. */
	private void simulate(double latitude) {
		// Longitude is fixed at 6.44, and each test passes its own latitude, so the output shows
		// which library reported the fix.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(6.44);
		shadowOf(lm).simulateLocation(fix);
		// Arguments run constellation, svid, C/N0, elevation, azimuth, then ephemeris, almanac and
		// used-in-fix flags. Svid 7 has elevation 45, azimuth 120, almanac true and is used in the
		// fix. Svid 12 has elevation 10, azimuth 300, no almanac and is not used. The 4200 is the
		// time to first fix that GetTimeToFirstFix reports.
		device.simulateSatellites(new GnssStatus.Builder()
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 7, 38f, 45f, 120f, true, true, true, false, 0, false, 0)
				.addSatellite(GnssStatus.CONSTELLATION_GPS, 12, 25f, 10f, 300f, true, false, false, false, 0, false, 0).build(), 4200);
		device.simulateNmea(1L, "$GPGGA,143000,5111.4,N,00626.4,E,1,02,1.0,60,M,,,,*00");
		// Idling delivers the queued location, status and NMEA callbacks before the test reads the
		// library's state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void switchOff() {
		// The listeners are still registered here, so libraries that report a disabled provider
		// raise gps_ProviderDisabled before StopLocationListener.
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void additionalGps() {
		System.out.println("anywheresoftware.b4a.objects.AdditionalGPS:");
		anywheresoftware.b4a.objects.AdditionalGPS gps = new anywheresoftware.b4a.objects.AdditionalGPS();
		gps.Initialize(gps_caller.processBA, "gps");
		// Here, and in locationAdditionalGps, the provider is queried before the listener starts;
		// the other two tests query after starting.
		System.out.println("  IsProviderEnabled(gps) = " + gps.IsProviderEnabled(gps.PROVIDER_GPS) + ", ListProvider(true) = " + gps.ListProvider(true));
		gps.StartLocationListener(gps.PROVIDER_GPS, 1000L, 0L);
		simulate(51.19);
		// GetSatellites gives Satellite wrappers, copied from the status; LibrariesTest checks
		// that an earlier list keeps its values after a later status.
		for (Object o : gps.GetSatellites()) {
			anywheresoftware.b4a.objects.Satellite s = (anywheresoftware.b4a.objects.Satellite) o;
			System.out.println("  satellite " + s.getPrn() + ": elevation " + s.getElevation() + ", used in fix " + s.getUsedInFix());
		}
		System.out.println("  GetMaxSatellites = " + gps.GetMaxSatellites() + ", GetTimeToFirstFix = " + gps.GetTimeToFirstFix());
		System.out.println("  GetLastKnownLocation: " + gps.GetLastKnownLocation(gps.PROVIDER_GPS).getLatitude());
		switchOff();
		gps.StopLocationListener();
	}

	@Test
	public void locationAdditionalGps() {
		System.out.println("de.pelrelin.library.location.AdditionalGPS:");
		de.pelrelin.library.location.AdditionalGPS gps = new de.pelrelin.library.location.AdditionalGPS();
		gps.Initialize(gps_caller.processBA, "gps");
		// The string "gps" equals LocationManager.GPS_PROVIDER, so this queries the same provider.
		System.out.println("  IsProviderEnabled(gps) = " + gps.IsProviderEnabled("gps") + ", ListProvider(true) = " + gps.ListProvider(true));
		gps.StartLocationListener("gps", 1000L, 0L);
		simulate(48.21);
		for (Object o : gps.GetSatellites()) {
			de.pelrelin.library.location.Satellite s = (de.pelrelin.library.location.Satellite) o;
			System.out.println("  satellite " + s.getPrn() + ": azimuth " + s.getAzimuth() + ", has almanac " + s.getHasAlmanac());
		}
		System.out.println("  GetMaxSatellites = " + gps.GetMaxSatellites() + ", GetTimeToFirstFix = " + gps.GetTimeToFirstFix());
		System.out.println("  GetLastKnownLocation: " + gps.GetLastKnownLocation("gps").getLatitude());
		switchOff();
		gps.StopLocationListener();
	}

	@Test
	public void advancedGps() {
		System.out.println("anywheresoftware.b4a.objects.AdvancendGPS:");
		anywheresoftware.b4a.objects.AdvancendGPS gps = new anywheresoftware.b4a.objects.AdvancendGPS();
		gps.Initialize(gps_caller.processBA, "gps");
		gps.StartLocationListener(gps.PROVIDER_GPS, 1000L, 0L);
		System.out.println("  IsProviderEnabled(gps) = " + gps.IsProviderEnabled(gps.PROVIDER_GPS) + ", ListProvider(true) = " + gps.ListProvider(true));
		simulate(47.07);
		// These two libraries return the platform's GpsSatellite objects instead of a wrapper
		// type.
		for (android.location.GpsSatellite s : gps.GetSatellites())
			System.out.println("  satellite " + s.getPrn() + ": snr " + s.getSnr());
		// In these two libraries the same values come from methods without the Get prefix.
		System.out.println("  MaxSatellites = " + gps.MaxSatellites() + ", TimeToFirstFix = " + gps.TimeToFirstFix());
		System.out.println("  GetLastKnownLocation: " + gps.GetLastKnownLocation(gps.PROVIDER_GPS).getLatitude());
		switchOff();
		gps.StopLocationListener();
	}

	@Test
	public void moreGps() {
		System.out.println("anywheresoftware.b4a.objects.MoreGPS:");
		anywheresoftware.b4a.objects.MoreGPS gps = new anywheresoftware.b4a.objects.MoreGPS();
		gps.Initialize(gps_caller.processBA, "gps");
		gps.StartLocationListener(gps.PROVIDER_GPS, 1000L, 0L);
		System.out.println("  IsProviderEnabled(gps) = " + gps.IsProviderEnabled(gps.PROVIDER_GPS) + ", ListProvider(true) = " + gps.ListProvider(true));
		simulate(52.52);
		for (android.location.GpsSatellite s : gps.GetSatellites())
			System.out.println("  satellite " + s.getPrn() + ": used in fix " + s.usedInFix());
		System.out.println("  MaxSatellites = " + gps.MaxSatellites() + ", TimeToFirstFix = " + gps.TimeToFirstFix());
		System.out.println("  GetLastKnownLocation: " + gps.GetLastKnownLocation(gps.PROVIDER_GPS).getLatitude());
		switchOff();
		gps.StopLocationListener();
	}
}
