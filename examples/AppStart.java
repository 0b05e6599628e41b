/*
 * Runs the app's start on Robolectric. It starts AwekasServer as a proxy, stores six settings
 * through Host, and places widget_one and widget_two as widgets 1 and 2. It waits for both widgets
 * to show data and prints their views, then opens main and lets its start timer fire. Finally it
 * prints the visible page; texts turns each view tree into the id="text" strings that both the
 * wait and the printouts read.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import awekas.AwekasServer;

import de.pelrelin.smartawekas.Host;
import de.pelrelin.smartawekas.main;
import de.pelrelin.smartawekas.widget_one;
import de.pelrelin.smartawekas.widget_two;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start, with Robolectric as the phone: the user's settings, both widgets placed, their
 * downloads from the AWEKAS stand-in, then main opened. Settings: -Dprf_user, -Dprf_passwort,
 * -Dprf_language, -Dprf_unit, -Dprf_widget_time, -Dprf_widget_bg.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void start() throws Exception {
		AwekasServer awekas = AwekasServer.startAsProxy();
		// Each setting comes from a system property or its default. Only prf_unit is parsed as a
		// boolean, so any value other than "true" (case ignored) stores false. With no
		// -Dprf_language set, "English" matches none of main's languages, so en.txt is loaded.
		Host host = new Host().prefs("prf_user", System.getProperty("prf_user", "demo"),
				"prf_passwort", System.getProperty("prf_passwort", "secret"),
				"prf_language", System.getProperty("prf_language", "English"),
				"prf_unit", Boolean.parseBoolean(System.getProperty("prf_unit", "false")),
				"prf_widget_time", System.getProperty("prf_widget_time", "15min"),
				"prf_widget_bg", System.getProperty("prf_widget_bg", "Normal"));
		// Widget ids 1 and 2 are the keys that getViewFor reads below.
		host.placeWidget(1, widget_one.widget_one_BR.class);
		host.placeWidget(2, widget_two.widget_two_BR.class);
		AppWidgetManager awm = AppWidgetManager.getInstance(app);
		try {
			// texts prints an empty label as lb_temp_hum="" or lb_name="", so the wait ends once
			// neither widget still shows that empty label.
			host.runUntil(() -> texts(shadowOf(awm).getViewFor(1)).contains("lb_temp_hum=\"\"") == false
					&& texts(shadowOf(awm).getViewFor(2)).contains("lb_name=\"\"") == false);
		} catch (AssertionError e) {
			// The failed wait is caught, so the widgets and main are still printed.
			System.out.println("No station data came back (check the settings).");
		}
		System.out.println("widget_one: " + texts(shadowOf(awm).getViewFor(1)));
		System.out.println("widget_two: " + texts(shadowOf(awm).getViewFor(2)));
		// setup() takes main through create and resume, so _activity_create loads main_start and
		// starts the 1000 ms tmr_start.
		main m = Robolectric.buildActivity(main.class).setup().get();
		// Idling for one second lets the timer tick, which swaps in the main layout and calls
		// _showpage(1).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Only visible pages are printed, each with its parent's whole tree. A parent that is not
		// a View gives texts(null), which is "".
		for (String page : new String[] { "p_main_sv", "p_station_sv", "p_mobile_sv" })
			if (m.findViewById(id(page)).getVisibility() == View.VISIBLE)
				System.out.println("main shows " + page + ": " + texts(m.findViewById(id(page)).getParent() instanceof View ? (View) m.findViewById(id(page)).getParent() : null));
		awekas.close();
	}

	/**
	 * Resolves an id by its resource name in the app's own package.
	 */
	private int id(String name) {
		return app.getResources().getIdentifier(name, "id", app.getPackageName());
	}

	/** Each visible view with an id, with its text where it has one. */
	private static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		// A hidden view returns before its children are visited, so a hidden subtree adds nothing.
		if (v == null || v.getVisibility() != View.VISIBLE)
			return "";
		if (v.getId() > 0) {
			// Stripping the widget_one_ or widget_two_ prefix lets both widgets be matched by the
			// same names, e.g. widget_one_lb_temp_hum becomes lb_temp_hum.
			String name = v.getResources().getResourceEntryName(v.getId()).replaceFirst("^widget_(one|two)_", "");
			sb.append(v instanceof TextView ? name + "=\"" + ((TextView) v).getText() + "\" " : name + " ");
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
		return sb.toString();
	}
}
