/*
 * The launcher activity. onCreate builds the process BA only while it is still null, points it at
 * the newest instance and runs every module's process globals once. It then raises
 * activity_create, which loads the language texts and main_start and starts a one-second timer.
 * The timer's tick swaps in the main layout, loads the three pages and shows page 1. The radio
 * buttons switch pages or open gmaps. The sensor refresh starts vaavud_sensor, which answers
 * through _getwindvaavud. Static fields hold process-wide state; view fields live on mostCurrent.
 */
package de.pelrelin.smartawekas;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

//Activity: the app's launcher screen. It also sets up every module's process globals.
public class main extends Activity {
	/**
	 * Static subs reach the current instance's views through this. It is updated in onCreate and
	 * onResume.
	 */
	public static main mostCurrent;
	public static BA processBA;
	/**
	 * Shared by main, about and gmaps, so the globals run once per process whichever activity
	 * starts first.
	 */
	private static boolean processGlobalsRun = false;
	public BALayout layout;
    public static Class<?> getObject() {
		return main.class;
	}

	/** Every module's process globals, set up once per process. */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		// Set before the calls run, so if one throws, a later call does not retry them.
		processGlobalsRun = true;
		try {
			// Order matters: main's settings, texts and timer exist before the other modules set
			// up theirs.
			main._process_globals();
			httputils2service._process_globals();
			vaavud_sensor._process_globals();
			widget_one._process_globals();
			widget_two._process_globals();
		} catch (Exception e) {
			// Checked exceptions are wrapped, because onCreate, the caller, cannot throw them.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only for the first main in the process; a recreated main reuses the existing BA and
		// its registered subs.
		boolean firstTime = processBA == null;
		mostCurrent = this;
		if (firstTime) {
			processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.main");
			processBA.loadHtSubs(this.getClass());
		}
		// Refreshed on every create, so events and dialogs use the newest instance rather than a
		// destroyed one.
		processBA.activity = this;
		processBA.context = this;
		initializeProcessGlobals();
		layout = new BALayout(this);
		setContentView(layout);
		_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
		_activity.setObject(layout);
		BA.LogInfo("** Activity (main) Create, isFirst = " + firstTime + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, firstTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		// The paused flag is cleared before activity_resume is raised, so the sub runs with the
		// activity marked active.
		processBA.setActivityPaused(false);
		processBA.raiseEvent(null, "activity_resume");
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes whether the activity is finishing, so the sub can tell a close from a plain
		// pause.
		processBA.setActivityPaused(true);
		processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
	}

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.collections.List _languagetexts = null;
public static de.qualalor.objects.preferenceactivity.PreferenceManager _prf_manager = null;
public static anywheresoftware.b4a.objects.Timer _tmr_start = null;
public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public anywheresoftware.b4a.objects.ViewWrapper<?> _iv_start = null;
public anywheresoftware.b4a.objects.LabelWrapper _lb_start = null;
public anywheresoftware.b4a.objects.PanelWrapper _p_main_buttons = null;
public anywheresoftware.b4a.objects.PanelWrapper _p_main_second = null;
public anywheresoftware.b4a.objects.PanelWrapper _p_main_sv = null;
public anywheresoftware.b4a.objects.PanelWrapper _p_station_sv = null;
public anywheresoftware.b4a.objects.PanelWrapper _p_mobile_sv = null;
public de.qualalor.strefresh.AHSwipeToRefresh _cv_swipe = null;
public de.qualalor.strefresh.AHSwipeToRefresh _cv_mobile = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv_station = null;
public anywheresoftware.b4a.objects.LabelWrapper _tb_wind = null;
public static String  _process_globals() throws Exception{
// Recreated only when _process_globals runs, which the guard limits to once per process.
_languagetexts = new anywheresoftware.b4a.objects.collections.List();
_prf_manager = new de.qualalor.objects.preferenceactivity.PreferenceManager();
_tmr_start = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Loads the texts of the chosen language (English when unknown, as in the widgets), shows the
 * start screen and, a second later, the main screen.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
String _file = "en.txt";
// switchObjectToInt gives the index of the first matching name, or -1 when none matches. -1 keeps
// en.txt, which covers "English" and an unset setting (""). For example, "Français" gives 2, which
// loads fr.txt.
switch (BA.switchObjectToInt(_prf_manager.GetString("prf_language"),"Deutsch","Espa\u00f1ol","Fran\u00e7ais","Nederlands","Italiano")) {
case 0: _file = "de.txt"; break;
case 1: _file = "es.txt"; break;
case 2: _file = "fr.txt"; break;
case 3: _file = "nl.txt"; break;
case 4: _file = "it.txt"; break;
}
// Reads the chosen file from the assets, one list entry per line.
_languagetexts.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_file));
mostCurrent._activity.LoadLayout("main_start",processBA);
// With a 1000 ms interval, the first tick comes one second after the start screen is shown.
_tmr_start.Initialize(processBA,"tmr_start",(long) (1000));
_tmr_start.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Replaces the start screen with main (main_tablet past 6 inches) and loads the three pages into
 * p_main_second; the main and mobile pages scroll inside their swipe-to-refresh views.
 */
public static String  _tmr_start_tick() throws Exception{
// Disabled first, so the tick runs only once.
_tmr_start.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._iv_start.RemoveView();
mostCurrent._lb_start.RemoveView();
// Greater than 6 only: a screen of exactly 6 inches gets the phone layout.
if (anywheresoftware.b4a.keywords.LayoutBuilder.getScreenSize()>6) {
mostCurrent._activity.LoadLayout("main_tablet",processBA);
} else {
mostCurrent._activity.LoadLayout("main",processBA);
}
// All three pages are loaded into the same panel. _showpage decides which one is visible.
mostCurrent._p_main_second.LoadLayout("p_sv_main",processBA);
mostCurrent._p_main_second.LoadLayout("p_sv_station",processBA);
mostCurrent._p_main_second.LoadLayout("p_sv_mobile",processBA);
// _cv_swipe and _cv_mobile must already be set by the main layouts loaded above. Each call adds a
// new ScrollView.
_scrollpanel(mostCurrent._cv_swipe).LoadLayout("p_main",processBA);
mostCurrent._sv_station.getPanel().LoadLayout("p_station",processBA);
_scrollpanel(mostCurrent._cv_mobile).LoadLayout("p_mobile",processBA);
_showpage((int) (1));
return "";
}
/** A ScrollView added to the swipe view, and the panel inside it. */
public static anywheresoftware.b4a.objects.PanelWrapper  _scrollpanel(de.qualalor.strefresh.AHSwipeToRefresh _cv) throws Exception{
android.widget.ScrollView _sv = new android.widget.ScrollView(mostCurrent);
// The inner panel takes the swipe view's size at this moment.
_sv.addView(new BALayout(mostCurrent), new android.widget.FrameLayout.LayoutParams(_cv.getWidth(),_cv.getHeight()));
_cv.AddView(_sv);
anywheresoftware.b4a.objects.PanelWrapper _panel = new anywheresoftware.b4a.objects.PanelWrapper();
// Child 0 is the BALayout added above, so the returned panel is the scrolling content.
_panel.setObject((android.view.ViewGroup)(_sv.getChildAt(0)));
return _panel;
}
/** Page 1 main, 2 station, 3 mobile. */
public static String  _showpage(int _page) throws Exception{
// Each page pairs an outer panel with its scroll or swipe view. For example, _showpage(2) leaves
// only p_station_sv and sv_station visible; numbers outside 1 to 3 hide all six.
mostCurrent._p_main_sv.setVisible(_page==1);
mostCurrent._cv_swipe.setVisible(_page==1);
mostCurrent._p_station_sv.setVisible(_page==2);
mostCurrent._sv_station.setVisible(_page==2);
mostCurrent._p_mobile_sv.setVisible(_page==3);
mostCurrent._cv_mobile.setVisible(_page==3);
return "";
}
public static String  _rb_one_checkedchange(boolean _checked) throws Exception{
// Only the button that became checked acts; the one being unchecked is ignored.
if (_checked) _showpage((int) (1));
return "";
}
public static String  _rb_two_checkedchange(boolean _checked) throws Exception{
if (_checked) _showpage((int) (2));
return "";
}
public static String  _rb_three_checkedchange(boolean _checked) throws Exception{
if (_checked) _showpage((int) (3));
return "";
}
public static String  _rb_four_checkedchange(boolean _checked) throws Exception{
// Opens gmaps instead of switching pages; the page shown in main stays as it was.
if (_checked) anywheresoftware.b4a.keywords.Common.StartActivity(processBA,gmaps.getObject());
return "";
}
/** Measures the wind with the magnetometer: vaavud_sensor reports back to GetWindVaavud. */
public static String  _p_sensor_refresh_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartService(processBA,vaavud_sensor.getObject());
return "";
}
public static String  _getwindvaavud(double _speed) throws Exception{
// The speed is shown as it arrives, formatted by NumberToString.
mostCurrent._tb_wind.setText(BA.NumberToString(_speed));
return "";
}
}
