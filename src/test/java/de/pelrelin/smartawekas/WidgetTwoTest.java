/*
 * Tests widget_two, a clock and weather widget. setUp places widget 2 in English with a 5-minute
 * interval and waits until the station name arrives through the AwekasServer proxy. The tests
 * expect a download on every fifth tick of widget_two._update_counter, an alarm at the next whole
 * minute, and station fields whose font sizes depend on the text shown. Taps on its panels open
 * the clock app, open main or start a download.
 */
package de.pelrelin.smartawekas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
public class WidgetTwoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private AwekasServer awekas;
	private Host host;
	/**
	 * The widget id bound in setUp, used by widget() and, through it, by text() and size().
	 */
	private int id;

	@Before
	public void setUp() throws Exception {
		awekas = AwekasServer.startAsProxy();
		host = new Host().prefs("prf_user", "demo", "prf_passwort", "secret", "prf_language", "English",
				"prf_unit", false, "prf_widget_time", "5min", "prf_widget_bg", "Normal");
		id = host.placeWidget(2, widget_two.widget_two_BR.class);
		host.runUntil(() -> text(R.id.widget_two_lb_name).length() > 0);
	}

	@After
	public void tearDown() throws Exception {
		awekas.close();
	}

	private View widget() {
		return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
	}

	private String text(int view) {
		return ((TextView) widget().findViewById(view)).getText().toString();
	}

	private float size(int view) {
		return ((TextView) widget().findViewById(view)).getTextSize();
	}

	@Test
	public void showsTimeDateAndTheStation() throws Exception {
		long now = DateTime.getNow();
		assertEquals(new java.text.SimpleDateFormat("H:mm").format(new java.util.Date(now)), text(R.id.widget_two_lb_time));
		assertTrue(text(R.id.widget_two_lb_date).matches("(Sunday|Monday|Tuesday|Wednesday|Thursday|Friday|Saturday) the \\d+\\. [A-Z][a-z]+ \\d{4}"));
		// Temperature keeps one decimal and ends in " | ". Humidity 63.4 and pressure 1013.2, as
		// widget_one shows them, appear here rounded to whole numbers.
		assertEquals("21.5 \u00b0C | ", text(R.id.widget_two_lb_first));
		assertEquals("63%", text(R.id.widget_two_lb_third));
		assertEquals("1013 hPa", text(R.id.widget_two_lb_second));
		assertEquals("Partly cloudy", text(R.id.widget_two_lb_status));
		assertEquals("M\u00f6nchengladbach Hardt", text(R.id.widget_two_lb_name));
		// The long station name is expected at size 10, against 16 for the short name Wien in
		// conditionTextAndFontSizeRules.
		assertEquals(10f, size(R.id.widget_two_lb_name), 0.01);
		assertEquals("Data updated", ShadowToast.getTextOfLatestToast());
		long next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
		// The next alarm falls on a whole minute within the coming 60 s; for example, at 12:00:40
		// it is set for 12:01:00.
		assertEquals(0, next % 60000);
		assertTrue(next > now && next <= now + 60000);
	}

	@Test
	public void downloadsOnTheFifthTickWithFiveMinutes() throws Exception {
		// creation downloads (job 1); the update and that download's redraw are ticks 1 and 2
		assertEquals(1, httputils2service._jobcounter);
		assertEquals(2, widget_two._update_counter);
		// Two more updates give ticks 3 and 4 and no new job. The third gives tick 5, and with
		// 5min every fifth tick downloads, so the counter reaches 2.
		host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), widget_two.widget_two_BR.class);
		host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), widget_two.widget_two_BR.class);
		assertEquals(1, httputils2service._jobcounter);
		host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), widget_two.widget_two_BR.class);
		assertEquals(2, httputils2service._jobcounter);
		// Intervals convert at one tick per minute: 15min is 15 ticks and 2h is 120.
		assertEquals(15L, widget_two._getupdateintervalticks("15min"));
		assertEquals(120L, widget_two._getupdateintervalticks("2h"));
	}

	@Test
	public void conditionTextAndFontSizeRules() throws Exception {
		// _actjson takes station JSON directly, without a download, and redraws the widget placed
		// in setUp, so its fields can be read straight away.
		widget_two._actjson("{\"data\":[{\"city\":\"Wien\",\"temperature\":\"-3\",\"humidity\":\"80\",\"airpressure\":\"990\",\"condition\":\"15\"}]}");
		assertEquals("Thunderstorm", text(R.id.widget_two_lb_status));
		// The status size is expected to differ with the condition text: 10 for Thunderstorm and
		// 13 for Clear.
		assertEquals(10f, size(R.id.widget_two_lb_status), 0.01);
		assertEquals(16f, size(R.id.widget_two_lb_name), 0.01);
		widget_two._actjson("{\"data\":[{\"city\":\"Wien\",\"temperature\":\"-3\",\"humidity\":\"80\",\"airpressure\":\"990\",\"condition\":\"1\"}]}");
		assertEquals("Clear", text(R.id.widget_two_lb_status));
		assertEquals(13f, size(R.id.widget_two_lb_status), 0.01);
		widget_two._actjson("{\"data\":[{\"city\":\"Wien\",\"temperature\":\"-3\",\"humidity\":\"80\",\"airpressure\":\"990\",\"condition\":\"9\"}]}");
		assertEquals("Rain", text(R.id.widget_two_lb_status));
	}

	@Test
	public void dateNamesAndNextMinute() throws Exception {
		// These formats make DateTimeParse read the 2026-12-12 date. Week days are numbered with
		// Sunday as 1, and month 13 has no name.
		DateTime.setDateFormat("yyyy-MM-dd");
		DateTime.setTimeFormat("H:mm");
		assertEquals("Saturday", widget_two._weekdayname(DateTime.GetDayOfWeek(DateTime.DateTimeParse("2026-12-12", "12:00"))));
		assertEquals("Sunday", widget_two._weekdayname(1));
		assertEquals("December", widget_two._monatsname(12));
		assertEquals("", widget_two._monatsname(13));
		// Returns the next whole minute in epoch ms. Because the gap to now must be greater than
		// 0, a time exactly on a minute still moves to the following one.
		long next = widget_two._nextminutemillis();
		assertEquals(0, next % 60000);
		assertTrue(next - DateTime.getNow() > 0 && next - DateTime.getNow() <= 60000);
	}

	@Test
	public void tapsOpenTheClockOrMainOrDownload() throws Exception {
		widget().findViewById(R.id.widget_two_p_clock).performClick();
		host.step();
		// The clock tap starts no activity until a DeskClock launcher activity is registered with
		// the package manager.
		assertNull(shadowOf(app).getNextStartedActivity());
		ComponentName clock = new ComponentName("com.android.deskclock", "com.android.deskclock.DeskClock");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(clock);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(clock, launcher);
		widget().findViewById(R.id.widget_two_p_clock).performClick();
		host.step();
		assertEquals(clock, shadowOf(app).getNextStartedActivity().getComponent());
		widget().findViewById(R.id.widget_two_p_overlay_2).performClick();
		host.step();
		assertEquals(main.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		widget().findViewById(R.id.widget_two_p_load_weather).performClick();
		// The extra job is counted as number 2, and an empty jobs map means it has finished before
		// the widget is deleted.
		host.runUntil(() -> httputils2service._jobcounter == 2 && httputils2service._jobs.getObject().isEmpty());
		// Deleting the widget stops the service, which host.send has destroyed by the time
		// isRunning is checked.
		host.send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED), widget_two.widget_two_BR.class);
		assertFalse(host.isRunning(widget_two.class));
	}
}
