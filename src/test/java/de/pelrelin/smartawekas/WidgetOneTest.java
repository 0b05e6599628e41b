/*
 * Drives widget_one through Host against AwekasServer, which startAsProxy sets up as the JVM's
 * https proxy. Placing the widget sends APPWIDGET_UPDATE, the service downloads station data on a
 * worker thread, and the test reads the rendered views from the shadow AppWidgetManager. Further
 * tests cover taps, the background colour, missing or wrong credentials, and the formatting
 * helpers called directly.
 */
package de.pelrelin.smartawekas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.DateTime;

import awekas.AwekasServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetOneTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private AwekasServer awekas;
	private Host host;

	@Before
	public void setUp() throws Exception {
		awekas = AwekasServer.startAsProxy();
		// The tests expect demo/secret to match a station of the server's stations file. prf_unit
		// false gives metric units, and the 15-minute interval is what the alarm check relies on.
		host = new Host().prefs("prf_user", "demo", "prf_passwort", "secret", "prf_language", "Deutsch",
				"prf_unit", false, "prf_widget_time", "15min", "prf_widget_bg", "Dunkel");
	}

	@After
	public void tearDown() throws Exception {
		awekas.close();
	}

	private View widget(int id) {
		// Returns the view built from the RemoteViews last applied to this widget id, so each call
		// sees the newest update.
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	private static String text(View widget, int id) {
		return ((TextView) widget.findViewById(id)).getText().toString();
	}

	private String showsWhenLoaded(int id) throws InterruptedException {
		// Polls because the download finishes on a worker thread. An empty label means no data has
		// arrived yet.
		host.runUntil(() -> text(widget(id), R.id.widget_one_lb_temp_hum).length() > 0);
		return text(widget(id), R.id.widget_one_lb_temp_hum);
	}

	@Test
	public void updateDownloadsTheStationAndShowsItInGerman() throws Exception {
		// Taken before placing the widget so the next alarm can be bounded: it must lie between
		// before and now, each plus 900000 ms (15 min).
		long before = DateTime.getNow();
		int id = host.placeWidget(1, widget_one.widget_one_BR.class);
		assertEquals("21.5 \u00b0C | 63.4%", showsWhenLoaded(id));
		View w = widget(id);
		assertEquals("1013.2 hPa", text(w, R.id.widget_one_lb_bar));
		assertEquals("10 km/h | SW", text(w, R.id.widget_one_lb_wind));
		assertEquals("10 l/m\u00b2 | 2.5 l/h", text(w, R.id.widget_one_lb_rain));
		assertEquals("Teilweise bew\u00f6lkt", text(w, R.id.widget_one_lb_status));
		assertTrue(text(w, R.id.widget_one_lb_date_time).startsWith("M\u00f6nchengladbach Hardt, 12.12.2026 "));
		// The dark background gets opaque white text; whiteBackgroundGetsBlackText checks the
		// black counterpart.
		assertEquals(0xFFFFFFFF, ((TextView) w.findViewById(R.id.widget_one_lb_bar)).getCurrentTextColor());
		assertEquals("Daten aktualisiert", ShadowToast.getTextOfLatestToast());
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		long next = shadowOf(am).getNextScheduledAlarm().triggerAtTime;
		assertTrue(next >= before + 900000 && next <= DateTime.getNow() + 900000);
	}

	@Test
	public void tapsOpenMainOrDownloadAndDisablingStopsTheService() throws Exception {
		int id = host.placeWidget(1, widget_one.widget_one_BR.class);
		showsWhenLoaded(id);
		widget(id).findViewById(R.id.widget_one_iv_main).performClick();
		host.step();
		assertEquals(main.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// Cleared so that the count waited on below only sees the toast of the download the
		// overlay tap triggers.
		ShadowToast.reset();
		widget(id).findViewById(R.id.widget_one_p_overlay).performClick();
		host.runUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("Daten aktualisiert", ShadowToast.getTextOfLatestToast());
		// host.send steps afterwards, so a service stopped by the disable broadcast has already
		// been destroyed and removed before isRunning is checked.
		host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED), widget_one.widget_one_BR.class);
		assertFalse(host.isRunning(widget_one.class));
	}

	@Test
	public void whiteBackgroundGetsBlackText() throws Exception {
		host.prefs("prf_widget_bg", "Wei\u00df");
		int id = host.placeWidget(1, widget_one.widget_one_BR.class);
		showsWhenLoaded(id);
		assertEquals(0xFF000000, ((TextView) widget(id).findViewById(R.id.widget_one_lb_bar)).getCurrentTextColor());
	}

	@Test
	public void withoutCredentialsNothingIsRequested() throws Exception {
		host.prefs("prf_user", "");
		host.placeWidget(1, widget_one.widget_one_BR.class);
		host.step();
		// The widget service runs, but with an empty user no HTTP service is started.
		assertTrue(host.isRunning(widget_one.class));
		assertFalse(host.isRunning(httputils2service.class));
	}

	@Test
	public void unknownStationGivesTheApiErrorToast() throws Exception {
		// The wrong password matches no station, so the server answers with an empty data array
		// and the widget shows the API Error toast.
		host.prefs("prf_passwort", "wrong");
		host.placeWidget(1, widget_one.widget_one_BR.class);
		host.runUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("API Error", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void formattingRules() throws Exception {
		// Placing the widget with an empty user gets the module running, without a download,
		// before its helpers are called.
		host.prefs("prf_user", "").placeWidget(1, widget_one.widget_one_BR.class);
		// Imperial conversions: 21.5 °C × 9/5 + 32 = 70.7 °F, 10 km/h ≈ 6.2 mph and 10 mm ≈ 0.394
		// in. A missing pressure reads k.A. with the German language.
		assertEquals("70.7 \u00b0F", widget_one._formattemperature("21.5", true));
		assertEquals("14.7 psi", widget_one._formatpressure("1013.2", true));
		assertEquals("6.2 mph", widget_one._formatwindspeed("10", true));
		assertEquals("0.394 in", widget_one._formatprecipitation("10", true));
		assertEquals("0.098 in/hr", widget_one._formatrainrate("2.5", true));
		assertEquals("k.A.", widget_one._formatpressure("", false));
		// The expected names put N in the range from 348.75 up to 11.25, where NNO starts. 360
		// wraps to N, and NaN gives an empty name.
		assertEquals("N", widget_one._getwinddirectionname(348.75f));
		assertEquals("NNW", widget_one._getwinddirectionname(348.74f));
		assertEquals("NNO", widget_one._getwinddirectionname(11.25f));
		assertEquals("N", widget_one._getwinddirectionname(360f));
		assertEquals("", widget_one._getwinddirectionname(Float.NaN));
		// The expected values are 5 and 240 minutes in ms. An unknown name falls back to 7200000
		// ms, which is two hours.
		assertEquals(300000L, widget_one._getupdateintervalmillis("5min"));
		assertEquals(14400000L, widget_one._getupdateintervalmillis("4h"));
		assertEquals(7200000L, widget_one._getupdateintervalmillis("unknown"));
		DateTime.SetTimeZone(1);
		// With the zone set to +1, the 14:30:00 input is expected to show as 15:30. A date not in
		// yyyy-MM-dd form gives an empty string.
		assertEquals("12.12.2026 15:30", widget_one._formatdatetime("2026-12-12", "14:30:00", true));
		assertEquals("15:30", widget_one._formatdatetime("2026-12-12", "14:30:00", false));
		assertEquals("", widget_one._formatdatetime("12.12.2026", "14:30:00", true));
	}
}
