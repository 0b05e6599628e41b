/*
 * Checks where main, about and gmaps place their views under Robolectric. It covers the default
 * phone portrait configuration, landscape, and a 1280x800 dp landscape tablet. Expected positions
 * are computed from the display metrics of the configuration each test selects.
 */
package de.pelrelin.smartawekas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private DisplayMetrics screen;

	@Before
	public void setUp() throws Exception {
		// A fresh Host clears the module statics and processGlobalsRun, so main sets up its
		// globals again, with English as the language.
		new Host().prefs("prf_language", "English");
		screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
	}

	private main openMain() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		// (int) truncates the density before scaling, so 60 dp becomes 60 px at density 1 but 120
		// px at density 2.5.
		assertEquals(screen.heightPixels / 2 - 60 * (int) screen.density, m._iv_start.getTop());
		// Advances the main looper by one second so that delayed posts run before the views are
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return m;
	}

	@Test
	public void mainOnAPhoneInPortraitShowsTheMainPageFullWidth() {
		main m = openMain();
		assertEquals("N", main._languagetexts.Get(110));
		assertEquals(0, m._p_main_second.getLeft());
		assertEquals(screen.widthPixels, m._p_main_second.getWidth());
		// In portrait the button column is hidden and the second page spans the full width from x
		// 0. The station scroll view stays hidden until another page is chosen.
		assertFalse(m._p_main_buttons.getVisible());
		assertEquals(screen.widthPixels, m._cv_swipe.getWidth());
		assertTrue(m._cv_swipe.getVisible());
		assertFalse(m._sv_station.getVisible());
		android.view.View temp = m.findViewById(m.getResources().getIdentifier("lb_temp_hum", "id", m.getPackageName()));
		assertEquals((int) (160 * screen.density), temp.getLeft());
	}

	@Test
	@Config(qualifiers = "land")
	public void mainInLandscapeShowsTheButtonColumnAndSwitchesPages() {
		main m = openMain();
		// Landscape reserves a 200 dp column for the buttons, which is 400 px at density 2. The
		// second page takes the remaining width.
		int column = (int) (200 * screen.density);
		assertEquals(column, m._p_main_second.getLeft());
		assertEquals(screen.widthPixels - column, m._p_main_second.getWidth());
		assertTrue(m._p_main_buttons.getVisible());
		((RadioButton) m.findViewById(m.getResources().getIdentifier("rb_two", "id", m.getPackageName()))).setChecked(true);
		assertTrue(m._sv_station.getVisible());
		assertFalse(m._cv_swipe.getVisible());
		((RadioButton) m.findViewById(m.getResources().getIdentifier("rb_four", "id", m.getPackageName()))).setChecked(true);
		assertEquals(gmaps.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp-land")
	public void mainOnATabletUsesTheTabletLayout() {
		main m = openMain();
		// Here the test expects plain pixel values: the page starts at 250, the button width is
		// 250 - 60 = 190, and the temperature label sits at x = 1280 - 250 - 30 - 150 = 850.
		assertEquals(250, m._p_main_second.getLeft());
		android.view.View rb = m.findViewById(m.getResources().getIdentifier("rb_one", "id", m.getPackageName()));
		assertEquals(250 - 60, rb.getLayoutParams().width);
		android.view.View temp = m.findViewById(m.getResources().getIdentifier("lb_temp_hum", "id", m.getPackageName()));
		assertEquals(1280 - 250 - 30 - 150, ((android.widget.AbsoluteLayout.LayoutParams) temp.getLayoutParams()).x);
	}

	@Test
	public void aboutAndGmapsFillTheScreen() {
		about a = Robolectric.buildActivity(about.class).setup().get();
		// The about scroll view leaves 108 dp of the height free and fills the width. The map web
		// view takes the full screen height.
		assertEquals(screen.heightPixels - (int) (108 * screen.density), a._sv_about.getHeight());
		assertEquals(screen.widthPixels, a._sv_about.getWidth());
		gmaps g = Robolectric.buildActivity(gmaps.class).setup().get();
		android.view.View map = g.findViewById(g.getResources().getIdentifier("wv_map", "id", g.getPackageName()));
		assertEquals(screen.heightPixels, map.getLayoutParams().height);
	}
}
