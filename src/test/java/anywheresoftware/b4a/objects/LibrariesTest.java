/*
 * Checks the GPS wrappers, both Position classes, ProgressDialog3 and AHSwipeToRefresh. Events go
 * through caller, whose subs record them in a static list that setUp clears, and the tests compare
 * that list. The GpsDevice shadow controls provider state and satellites, and shadowOf(lm)
 * delivers fixes. After each simulated change, the main looper is idled before asserting. The
 * package matches the GPS classes, so the test can reach their listener field directly.
 */
package anywheresoftware.b4a.objects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import de.qualalor.strefresh.AHSwipeToRefresh;

import gps.GpsDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GpsDevice.class)
public class LibrariesTest {
	/** A caller module that records the events it gets. */
	public static class caller {
		public static BA processBA;
		/**
		 * Static, so it outlives each test; setUp clears it before every test.
		 */
		static final ArrayList<String> events = new ArrayList<>();

		public static String _gps_locationchanged(Object fix) throws Exception {
			events.add("fix " + fix.getClass().getMethod("getLatitude").invoke(fix));
			return "";
		}

		public static String _gps_providerdisabled(String provider) {
			events.add("disabled " + provider);
			return "";
		}

		public static String _swipe_refresh() {
			events.add("refresh");
			return "";
		}
	}

	private LocationManager lm;
	private GpsDevice device;

	@Before
	public void setUp() {
		caller.processBA = new BA(RuntimeEnvironment.getApplication(), null, null, "test", caller.class.getName());
		caller.processBA.loadHtSubs(caller.class);
		caller.events.clear();
		lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		device = Shadow.extract(lm);
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/**
	 * Only the latitude is set, and the looper is idled so the event arrives before the assertion.
	 */
	private void fix(double latitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * One GPS satellite with C/N0 30, the given elevation and azimuth 90, marked as used in the
	 * fix.
	 */
	private static GnssStatus satellite(int svid, float elevation) {
		return new GnssStatus.Builder().addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, elevation, 90f, true, true, true, false, 0, false, 0).build();
	}

	@Test
	public void additionalGpsRaisesFixesAndCopiesSatellites() {
		AdditionalGPS gps = new AdditionalGPS();
		// The prefix "GPS" is upper case, yet _gps_locationchanged gets the event, as the next
		// assertion shows, so sub lookup ignores case.
		gps.Initialize(caller.processBA, "GPS");
		gps.StartLocationListener(gps.PROVIDER_GPS, 0L, 0L);
		fix(51.19);
		assertEquals(List.of("fix 51.19"), caller.events);
		device.simulateSatellites(satellite(7, 45f), 4200);
		// Taken before the second status. The assertions below show that it still holds svid 7
		// with elevation 45, while a new call returns svid 12.
		List<?> before = gps.GetSatellites();
		device.simulateSatellites(satellite(12, 10f), 4200);
		Satellite s = (Satellite) before.get(0);
		assertEquals(7, s.getPrn());
		assertEquals(45f, s.getElevation(), 0);
		assertTrue(s.getUsedInFix());
		assertEquals(12, ((Satellite) gps.GetSatellites().get(0)).getPrn());
		// The 4200 passed with the status comes back as the time to first fix.
		assertEquals(4200, gps.GetTimeToFirstFix());
	}

	@Test
	public void aDisabledProviderRegistersNothingAndANullFixRaisesNoEvent() {
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		AdditionalGPS gps = new AdditionalGPS();
		gps.Initialize(caller.processBA, "gps");
		gps.StartLocationListener(gps.PROVIDER_GPS, 0L, 0L);
		// Starting with the provider disabled registers no status listener.
		assertEquals(0, device.statusListenerCount());
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Re-enabling and then sending a fix raises nothing, so no location listener was
		// registered either.
		fix(1);
		// A null location passed straight to the listener must also raise no event.
		gps.listener.onLocationChanged((Location) null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(caller.events.isEmpty());
	}

	@Test
	public void advancedAndMoreGpsRaiseProviderDisabled() {
		AdvancendGPS advanced = new AdvancendGPS();
		advanced.Initialize(caller.processBA, "gps");
		advanced.StartLocationListener(advanced.PROVIDER_GPS, 0L, 0L);
		MoreGPS more = new MoreGPS();
		more.Initialize(caller.processBA, "gps");
		// Both libraries use the same prefix, so one provider switch should record the event
		// twice.
		more.StartLocationListener(more.PROVIDER_GPS, 0L, 0L);
		device.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Idled so both disabled callbacks are delivered before the list is compared.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("disabled gps", "disabled gps"), caller.events);
	}

	@Test
	public void aNewPositionInitializesEmpty() {
		Position p = new Position();
		p.Initialize();
		// Initialize leaves the latitude at 0 in both Position classes.
		assertEquals(0, p.getLatitude(), 0);
		de.pelrelin.library.location.Position q = new de.pelrelin.library.location.Position();
		q.Initialize();
		assertEquals(0, q.getLatitude(), 0);
	}

	@Test
	public void progressDialogShowsProgressAndHides() {
		// A progress dialog needs an activity, so this BA is built on one instead of on the
		// application.
		BA ba = new BA(Robolectric.buildActivity(Activity.class).setup().get(), null, null, "test", "test.caller");
		de.pelrelin.ProgressDialog3 pd = new de.pelrelin.ProgressDialog3();
		pd.Initialize(ba);
		pd.Show("t", "m", de.pelrelin.ProgressDialog3.STYLE_HORIZONTAL, false, true, 0, 100);
		pd.SetProgress(60);
		// GetProgress returns exactly the value that SetProgress set.
		assertEquals(60, pd.GetProgress());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		pd.Hide();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void swipeToRefreshRaisesRefresh() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AHSwipeToRefresh swipe = new AHSwipeToRefresh();
		// Here the prefix is "Swipe", matched to _swipe_refresh regardless of case.
		swipe.Initialize(caller.processBA, "Swipe");
		swipe.AddView(new TextView(activity));
		swipe.setRefreshing(true);
		assertTrue(swipe.getRefreshing());
		// A pull is imitated by calling the layout's private refresh listener directly.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe.getObject())).onRefresh();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one refresh event is recorded.
		assertEquals(List.of("refresh"), caller.events);
	}
}
