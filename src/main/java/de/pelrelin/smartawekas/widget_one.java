/*
 * Keeps a home-screen app widget filled with the current readings of one weather station. The
 * nested broadcast receiver, the widget host and the service's own alarm all start this Android
 * service, which raises its service_create and service_start subs by name through processBA.
 * service_create loads the language texts, background and RemoteViews, and service_start schedules
 * the next wake-up and asks for fresh data. The HTTP job's answer comes back through _jobdone,
 * whose JSON is parsed, converted to the units chosen in preferences and pushed into the widget
 * views. All state lives in static fields shared across starts, so _languagetexts and the bitmap
 * wrappers must exist before the formatters and icon getters run.
 */
package de.pelrelin.smartawekas;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import de.qualalor.objects.preferenceactivity;

import java.lang.reflect.Method;

public class widget_one extends Service {
	/**
	 * Forwards every broadcast it receives to the widget_one service, packing the original intent
	 * as the extra b4a_internal_intent so handleStart can unpack it; a null intent starts the
	 * service with no extra.
	 */
	public static class widget_one_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Intent in = new Intent(context, widget_one.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Points at the live instance from onCreate until onDestroy, and is null while no instance is
     * running.
     */
    static widget_one mostCurrent;
	/**
	 * Built once per process in onCreate and kept across service restarts; it holds the htSubs
	 * table that events are raised through.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Returns the class itself, which is used as the event target when the HTTP job is initialized
     * in _service_create.
     */
    public static Class<?> getObject() {
		return widget_one.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		// Only the first creation in a process builds processBA, runs main's
		// initializeProcessGlobals by reflection and indexes this class's subs; later creations
		// reuse them. A reflection failure is rethrown unchecked, so the service does not run
		// without its globals.
		if (processBA == null) {
			processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.widget_one");
			try {
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			processBA.loadHtSubs(this.getClass());
			ServiceHelper.init();
		}
        // The helper and the service link are rebuilt on every creation because each creation has
        // a new instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.pelrelin.smartawekas.widget_one", processBA, _service);}
		BA.LogInfo("** Service (widget_one) Create **");
		// service_create is raised only after processBA is ready, so that sub can already read
		// preferences and build the widget views.
		processBA.raiseEvent(null, "service_create");
	}
    @Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
    }   
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	handleStart(intent);
        // Not sticky, so a killed process is not restarted with a null intent; the next start
        // comes from the alarm set in _service_start or from a widget broadcast.
        return Service.START_NOT_STICKY;
    }
    /**
     * Raises service_start with an intent only if that sub declares a parameter. An intent
     * forwarded by the receiver is unwrapped from b4a_internal_intent, a direct start passes its
     * own intent, and a null intent leaves the wrapper empty.
     */
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (widget_one) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = new IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent")) {
    					iw.setObject((Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				}
    				else
    					iw.setObject(intent);
    			}
				processBA.raiseEvent(null, "service_start", iw);
    		}
    		else
    			processBA.raiseEvent(null, "service_start");
    	}
    	
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses any bind, so the service is used only through starts.
		return null;
	}

	@Override
	public void onDestroy() {
		BA.LogInfo("** Service (widget_one) Destroy **");
    	// service_destroy is raised before the links are cleared, so that sub can still reach the
    	// service.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}
/**
 * RemoteViews for the widget layout, replaced in _service_create; every view change stays held
 * here until UpdateWidget pushes it.
 */
public static RemoteViewsWrapper _rv = null;
public static CanvasWrapper.BitmapWrapper _bg = null;
public Common __c = null;
public static preferenceactivity.PreferenceManager _prf_manager = null;
/**
 * File name of the background last loaded, compared in _service_start to notice a changed
 * preference.
 */
public static String  _prf_image = "";
public static httpjob _http_get_station = null;
/**
 * Lines of the chosen language file, read by fixed index throughout, so the file's line order must
 * match these indexes.
 */
public static List _languagetexts = null;
public main _main = null;
public about _about = null;
public gmaps _gmaps = null;
public httputils2service _httputils2service = null;
public vaavud_sensor _vaavud_sensor = null;
public widget_two _widget_two = null;
/**
 * Trend and weather icons are created empty in _process_globals, read from assets the first time
 * they are asked for, and then reused.
 */
public static CanvasWrapper.BitmapWrapper _bmp_trend_0 = null;
public static CanvasWrapper.BitmapWrapper _bmp_trend_1 = null;
public static CanvasWrapper.BitmapWrapper _bmp_trend_2 = null;
public static CanvasWrapper.BitmapWrapper _bmp_trend_3 = null;
public static CanvasWrapper.BitmapWrapper _bmp_trend_4 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_0 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_1 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_2 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_3 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_4 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_5 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_6 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_7 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_12 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_14 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_15 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_18 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_19 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_21 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_22 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_23 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_24 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_25 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_26 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_29 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_45 = null;
public static CanvasWrapper.BitmapWrapper _bmp_2_46 = null;
/**
 * Maps the prf_widget_bg value to an asset file by comparing it with language texts 178, 177 and
 * 179, giving cases 0, 1 and 2. Any other value, including an empty one, yields the dark image.
 * The texts must be loaded before this is called, as _service_create does.
 */
public static String  _widgetbackgroundfile(String _value) throws Exception{
String _bg_name = "";
switch (BA.switchObjectToInt(_value,BA.ObjectToString(_languagetexts.Get((int) (178))),BA.ObjectToString(_languagetexts.Get((int) (177))),BA.ObjectToString(_languagetexts.Get((int) (179))))) {
case 0: 
_bg_name = "widget_bg_dark_right.png";
 break;
case 1: 
_bg_name = "widget_bg_right.png";
 break;
case 2: 
_bg_name = "widget_bg_white_right.png";
 break;
default:
_bg_name = "widget_bg_dark_right.png";
 break;
}
;
return _bg_name;
}
/**
 * Appends the suffix to a non-empty value. An empty value returns text 21 from main's language
 * list without the suffix, so "" with "%" gives just that text.
 */
public static String  _withsuffix(String _value,String _suffix) throws Exception{
if ((_value).equals("") == false) { 
return _value+_suffix;
 }else {
return BA.ObjectToString(main._languagetexts.Get((int) (21)));
 }
}
/**
 * Empty input gives language text 21. Otherwise Celsius passes through with " °C"; with the unit
 * flag set the value is converted as C×1.8+32 and rounded to one decimal, so "20" gives 68 °F. A
 * non-numeric value in that branch throws NumberFormatException to the caller.
 */
public static String  _formattemperature(String _value,boolean _unit) throws Exception{
if ((_value).equals("") == false) { 
if (_unit) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*1.8+32.0,(int) (1)))+" \u00b0F";
 }else {
return _value+" \u00b0C";
 }
 }else {
return BA.ObjectToString(_languagetexts.Get((int) (21)));
 }
}
/**
 * Turns a condition code "0" to "25" into a cached icon. switchObjectToInt gives the code's
 * position in the string list, and that case loads its asset only once. Several codes share one
 * bitmap: 9 and 10 use icon_2_12, and 14 and 24 use icon_2_22. Codes match as exact strings, so
 * "05" is unknown and falls back to icon_2_00.
 */
public static CanvasWrapper.BitmapWrapper  _geticonbitmap(String _code) throws Exception{
CanvasWrapper.BitmapWrapper _img = null;
switch (BA.switchObjectToInt(_code,BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(11),BA.NumberToString(12),BA.NumberToString(13),BA.NumberToString(14),BA.NumberToString(15),BA.NumberToString(16),BA.NumberToString(17),BA.NumberToString(18),BA.NumberToString(19),BA.NumberToString(20),BA.NumberToString(21),BA.NumberToString(22),BA.NumberToString(23),BA.NumberToString(24),BA.NumberToString(25))) {
case 0: 
if (_bmp_2_0.IsInitialized()) { 
_img = _bmp_2_0;
 }else {
_bmp_2_0.Initialize(File.getDirAssets(),"icon_2_00.png");
_img = _bmp_2_0;
 };
 break;
case 1: 
if (_bmp_2_1.IsInitialized()) { 
_img = _bmp_2_1;
 }else {
_bmp_2_1.Initialize(File.getDirAssets(),"icon_2_01.png");
_img = _bmp_2_1;
 };
 break;
case 2: 
if (_bmp_2_5.IsInitialized()) { 
_img = _bmp_2_5;
 }else {
_bmp_2_5.Initialize(File.getDirAssets(),"icon_2_05.png");
_img = _bmp_2_5;
 };
 break;
case 3: 
if (_bmp_2_2.IsInitialized()) { 
_img = _bmp_2_2;
 }else {
_bmp_2_2.Initialize(File.getDirAssets(),"icon_2_02.png");
_img = _bmp_2_2;
 };
 break;
case 4: 
if (_bmp_2_4.IsInitialized()) { 
_img = _bmp_2_4;
 }else {
_bmp_2_4.Initialize(File.getDirAssets(),"icon_2_04.png");
_img = _bmp_2_4;
 };
 break;
case 5: 
if (_bmp_2_3.IsInitialized()) { 
_img = _bmp_2_3;
 }else {
_bmp_2_3.Initialize(File.getDirAssets(),"icon_2_03.png");
_img = _bmp_2_3;
 };
 break;
case 6: 
if (_bmp_2_6.IsInitialized()) { 
_img = _bmp_2_6;
 }else {
_bmp_2_6.Initialize(File.getDirAssets(),"icon_2_06.png");
_img = _bmp_2_6;
 };
 break;
case 7: 
if (_bmp_2_7.IsInitialized()) { 
_img = _bmp_2_7;
 }else {
_bmp_2_7.Initialize(File.getDirAssets(),"icon_2_07.png");
_img = _bmp_2_7;
 };
 break;
case 8: 
if (_bmp_2_25.IsInitialized()) { 
_img = _bmp_2_25;
 }else {
_bmp_2_25.Initialize(File.getDirAssets(),"icon_2_25.png");
_img = _bmp_2_25;
 };
 break;
case 9: 
if (_bmp_2_12.IsInitialized()) { 
_img = _bmp_2_12;
 }else {
_bmp_2_12.Initialize(File.getDirAssets(),"icon_2_12.png");
_img = _bmp_2_12;
 };
 break;
case 10: 
if (_bmp_2_12.IsInitialized()) { 
_img = _bmp_2_12;
 }else {
_bmp_2_12.Initialize(File.getDirAssets(),"icon_2_12.png");
_img = _bmp_2_12;
 };
 break;
case 11: 
if (_bmp_2_18.IsInitialized()) { 
_img = _bmp_2_18;
 }else {
_bmp_2_18.Initialize(File.getDirAssets(),"icon_2_18.png");
_img = _bmp_2_18;
 };
 break;
case 12: 
if (_bmp_2_18.IsInitialized()) { 
_img = _bmp_2_18;
 }else {
_bmp_2_18.Initialize(File.getDirAssets(),"icon_2_18.png");
_img = _bmp_2_18;
 };
 break;
case 13: 
if (_bmp_2_23.IsInitialized()) { 
_img = _bmp_2_23;
 }else {
_bmp_2_23.Initialize(File.getDirAssets(),"icon_2_23.png");
_img = _bmp_2_23;
 };
 break;
case 14: 
if (_bmp_2_22.IsInitialized()) { 
_img = _bmp_2_22;
 }else {
_bmp_2_22.Initialize(File.getDirAssets(),"icon_2_22.png");
_img = _bmp_2_22;
 };
 break;
case 15: 
if (_bmp_2_26.IsInitialized()) { 
_img = _bmp_2_26;
 }else {
_bmp_2_26.Initialize(File.getDirAssets(),"icon_2_26.png");
_img = _bmp_2_26;
 };
 break;
case 16: 
if (_bmp_2_21.IsInitialized()) { 
_img = _bmp_2_21;
 }else {
_bmp_2_21.Initialize(File.getDirAssets(),"icon_2_21.png");
_img = _bmp_2_21;
 };
 break;
case 17: 
if (_bmp_2_29.IsInitialized()) { 
_img = _bmp_2_29;
 }else {
_bmp_2_29.Initialize(File.getDirAssets(),"icon_2_29.png");
_img = _bmp_2_29;
 };
 break;
case 18: 
if (_bmp_2_19.IsInitialized()) { 
_img = _bmp_2_19;
 }else {
_bmp_2_19.Initialize(File.getDirAssets(),"icon_2_19.png");
_img = _bmp_2_19;
 };
 break;
case 19: 
if (_bmp_2_15.IsInitialized()) { 
_img = _bmp_2_15;
 }else {
_bmp_2_15.Initialize(File.getDirAssets(),"icon_2_15.png");
_img = _bmp_2_15;
 };
 break;
case 20: 
if (_bmp_2_45.IsInitialized()) { 
_img = _bmp_2_45;
 }else {
_bmp_2_45.Initialize(File.getDirAssets(),"icon_2_45.png");
_img = _bmp_2_45;
 };
 break;
case 21: 
if (_bmp_2_24.IsInitialized()) { 
_img = _bmp_2_24;
 }else {
_bmp_2_24.Initialize(File.getDirAssets(),"icon_2_24.png");
_img = _bmp_2_24;
 };
 break;
case 22: 
if (_bmp_2_46.IsInitialized()) { 
_img = _bmp_2_46;
 }else {
_bmp_2_46.Initialize(File.getDirAssets(),"icon_22.png");
_img = _bmp_2_46;
 };
 break;
case 23: 
if (_bmp_2_14.IsInitialized()) { 
_img = _bmp_2_14;
 }else {
_bmp_2_14.Initialize(File.getDirAssets(),"icon_2_14.png");
_img = _bmp_2_14;
 };
 break;
case 24: 
if (_bmp_2_22.IsInitialized()) { 
_img = _bmp_2_22;
 }else {
_bmp_2_22.Initialize(File.getDirAssets(),"icon_2_22.png");
_img = _bmp_2_22;
 };
 break;
case 25: 
if (_bmp_2_26.IsInitialized()) { 
_img = _bmp_2_26;
 }else {
_bmp_2_26.Initialize(File.getDirAssets(),"icon_2_26.png");
_img = _bmp_2_26;
 };
 break;
default:
if (_bmp_2_0.IsInitialized()) { 
_img = _bmp_2_0;
 }else {
_bmp_2_0.Initialize(File.getDirAssets(),"icon_2_00.png");
_img = _bmp_2_0;
 };
 break;
}
;
return _img;
}
/**
 * Millimetres (l/m²) pass through unchanged. With the unit flag they are multiplied by
 * 0.03937007874 and rounded to three decimals, so "10" gives 0.394 in. Empty input gives language
 * text 21.
 */
public static String  _formatprecipitation(String _value,boolean _unit) throws Exception{
if ((_value).equals("") == false) { 
if (_unit) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*0.03937007874,(int) (3)))+" in";
 }else {
return _value+" l/m\u00b2";
 }
 }else {
return BA.ObjectToString(_languagetexts.Get((int) (21)));
 }
}
/**
 * Uses the same conversion per hour: "5" with the flag gives 5×0.03937 ≈ 0.197 in/hr.
 */
public static String  _formatrainrate(String _value,boolean _unit) throws Exception{
if ((_value).equals("") == false) { 
if (_unit) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*0.03937007874,(int) (3)))+" in/hr";
 }else {
return _value+" l/h";
 }
 }else {
return BA.ObjectToString(_languagetexts.Get((int) (21)));
 }
}
/**
 * Converts km/h to mph as km/h×0.621, rounded to one decimal, so "10" gives 6.2 mph.
 */
public static String  _formatwindspeed(String _value,boolean _unit) throws Exception{
if ((_value).equals("") == false) { 
if (_unit) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*0.621,(int) (1)))+" mph";
 }else {
return _value+" km/h";
 }
 }else {
return BA.ObjectToString(_languagetexts.Get((int) (21)));
 }
}
/**
 * Converts hPa to psi as hPa×14.503773773/1000, rounded to one decimal, so "1013" gives 14.69… and
 * shows as 14.7 psi.
 */
public static String  _formatpressure(String _value,boolean _unit) throws Exception{
if ((_value).equals("") == false) { 
if (_unit) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*14.503773773/1000.0,(int) (1)))+" psi";
 }else {
return _value+" hPa";
 }
 }else {
return BA.ObjectToString(_languagetexts.Get((int) (21)));
 }
}
/**
 * Fills the widget from the station response and pushes it. The data list of the root object is
 * walked, and each entry overwrites the locals, so only the last entry is shown. Any failure lands
 * in the catch, which records it and shows a long toast: a missing data key, an empty list that
 * leaves the numeric strings empty, or a timestamp without a space. Views changed before the
 * failure stay in _rv until a later UpdateWidget.
 */
public static String  _updatefromstationjson(String _j) throws Exception{
JSONParser _p = null;
Map _root = null;
List _list = null;
Map _m = null;
String _rainrate = "";
String _cond = "";
String _szwindtxt = "";
String _station = "";
String _temp = "";
String _szwind = "";
String _datum = "";
String _szpre = "";
String _humi = "";
String _szregen = "";
String _tendency = "";
int _size = 0;
try { 
// replace HTML entities the service puts into the JSON text
_j = _j.replace("&nbsp;"," ");
_j = _j.replace("&uuml;","\u00fc");
_j = _j.replace("&Uuml;","\u00dc");
_j = _j.replace("&auml;","\u00e4");
_j = _j.replace("&Auml;","\u00c4");
_j = _j.replace("&ouml;","\u00f6");
_j = _j.replace("&Ouml;","\u00d6");
_j = _j.replace("&apos;","'");
_j = _j.replace("&Eacute;","\u00c9");
_j = _j.replace("&eacute;","\u00e9");
_j = _j.replace("&szlig;","\u00df");
// Inserts a space into one station name; it runs after the entity replacements, which produce the
// ö it matches.
_j = _j.replace("M\u00f6nchengladbachHardt","M\u00f6nchengladbach Hardt");
_p = new JSONParser();
_p.Initialize(_j);
_root = _p.NextObject();
_list = new List();
_list.setObject((java.util.List)(_root.Get("data")));
_m = new Map();
_size = _list.getSize();
for (int _i = 0; _i < _size; _i++) {
_m.setObject((Map.MyMap)(_list.Get(_i)));
_rainrate = BA.ObjectToString(_m.Get("rainrate"));
_cond = BA.ObjectToString(_m.Get("condition"));
_szwindtxt = BA.ObjectToString(_m.Get("winddirection"));
_station = BA.ObjectToString(_m.Get("city"));
_temp = BA.ObjectToString(_m.Get("temperature"));
_szwind = BA.ObjectToString(_m.Get("windspeed"));
_datum = BA.ObjectToString(_m.Get("data_datetime"));
_szpre = BA.ObjectToString(_m.Get("airpressure"));
_humi = BA.ObjectToString(_m.Get("humidity"));
_szregen = BA.ObjectToString(_m.Get("precipitation"));
_tendency = BA.ObjectToString(_m.Get("tendency"));
 }
// An empty condition becomes code "0", so the icon lookup and the status index below still get a
// number.
if ((_cond).equals("")) { 
_cond = BA.NumberToString(0);
 };
// Temperature and humidity are parsed and rounded before formatting, so an empty temperature
// throws here even though _formattemperature itself accepts "".
_rv.SetText(processBA,"lb_temp_hum",_formattemperature(BA.NumberToString(Common.Round2(Double.parseDouble(_temp),(int) (1))),_prf_manager.GetBoolean("prf_unit"))+" | "+_withsuffix(BA.NumberToString(Common.Round2(Double.parseDouble(_humi),(int) (1))),"%"));
_rv.SetText(processBA,"lb_bar",_formatpressure(_szpre,_prf_manager.GetBoolean("prf_unit")));
_rv.SetImage(processBA,"iv_bar_trend",_gettrendbitmap(_tendency).getObject());
// Wind is shown only when a direction is present; the degrees are parsed to float for the compass
// name.
if ((_szwindtxt).equals("") == false) { 
_rv.SetText(processBA,"lb_wind",_formatwindspeed(_szwind,_prf_manager.GetBoolean("prf_unit"))+" | "+_withsuffix(_getwinddirectionname((float)(Double.parseDouble(_szwindtxt))),""));
 }else {
_rv.SetText(processBA,"lb_wind","- -");
 };
_rv.SetText(processBA,"lb_rain",_formatprecipitation(_szregen,_prf_manager.GetBoolean("prf_unit"))+" | "+_formatrainrate(_rainrate,_prf_manager.GetBoolean("prf_unit")));
_rv.SetImage(processBA,"iv_main",_geticonbitmap(_cond).getObject());
// status texts start at index 54 of the language list
_rv.SetText(processBA,"lb_status",BA.ObjectToString(_languagetexts.Get((int) (54.0+Double.parseDouble(_cond)))));
// The timestamp is split on spaces, with part 0 as the date and part 1 as the time; a value
// without a space throws and ends the update.
_rv.SetText(processBA,"lb_date_time",_station+", "+_formatdatetime(Regex.Split(" ",_datum)[(int) (0)],Regex.Split(" ",_datum)[(int) (1)],true));
Common.ToastMessageShow(BA.ObjectToString(_languagetexts.Get((int) (181))),false);
// The background is set again just before UpdateWidget, so the pushed views carry the current
// image.
_rv.SetImage(processBA,"iv_bg",_bg.getObject());
_rv.UpdateWidget(processBA);
 } 
       catch (Exception e) {
			processBA.setLastException(e);
Common.ToastMessageShow("API Error",true);
 };
return "";
}
/**
 * Turns the prf_widget_time label into a delay in milliseconds; for example "15min" is case 1,
 * giving 15×60×1000 = 900000.
 */
public static long  _getupdateintervalmillis(String _code) throws Exception{
switch (BA.switchObjectToInt(_code,"5min","15min","30min","1h","2h","4h","6h","12h")) {
case 0: 
return (long) (300000);
 case 1: 
return (long) (900000);
 case 2: 
return (long) (1800000);
 case 3: 
return (long) (3600000);
 case 5: 
return (long) (14400000);
 case 6: 
return (long) (21600000);
 case 7: 
return (long) (43200000);
 default: 
// "2h" and unknown values
return (long) (7200000);
}
}
/**
 * Maps tendency "-2" to "2" onto five arrow bitmaps, each loaded from assets on first use; any
 * other value, including "", uses trend_0.
 */
public static CanvasWrapper.BitmapWrapper  _gettrendbitmap(String _code) throws Exception{
CanvasWrapper.BitmapWrapper _img = null;
switch (BA.switchObjectToInt(_code,"-2","-1","0","1",BA.NumberToString(2))) {
case 0: 
if (_bmp_trend_0.IsInitialized()) { 
_img = _bmp_trend_0;
 }else {
_bmp_trend_0.Initialize(File.getDirAssets(),"trend_-2.png");
_img = _bmp_trend_0;
 };
 break;
case 1: 
if (_bmp_trend_1.IsInitialized()) { 
_img = _bmp_trend_1;
 }else {
_bmp_trend_1.Initialize(File.getDirAssets(),"trend_-1.png");
_img = _bmp_trend_1;
 };
 break;
case 2: 
if (_bmp_trend_2.IsInitialized()) { 
_img = _bmp_trend_2;
 }else {
_bmp_trend_2.Initialize(File.getDirAssets(),"trend_0.png");
_img = _bmp_trend_2;
 };
 break;
case 3: 
if (_bmp_trend_3.IsInitialized()) { 
_img = _bmp_trend_3;
 }else {
_bmp_trend_3.Initialize(File.getDirAssets(),"trend_1.png");
_img = _bmp_trend_3;
 };
 break;
case 4: 
if (_bmp_trend_4.IsInitialized()) { 
_img = _bmp_trend_4;
 }else {
_bmp_trend_4.Initialize(File.getDirAssets(),"trend_2.png");
_img = _bmp_trend_4;
 };
 break;
default:
if (_bmp_trend_2.IsInitialized()) { 
_img = _bmp_trend_2;
 }else {
_bmp_trend_2.Initialize(File.getDirAssets(),"trend_0.png");
_img = _bmp_trend_2;
 };
 break;
}
;
return _img;
}
/**
 * Splits the compass into 16 sectors of 22.5° centred on multiples of 22.5° and returns language
 * texts 110 to 125 in order; switchObjectToInt(true, …) picks the first test that is true. For
 * example, 100° lies in 78.75–101.25, so it is case 4 and gives text 114. A value of 355° or any
 * negative value hits case 0 through its OR test. NaN makes every test false and returns "".
 */
public static String  _getwinddirectionname(float _deg) throws Exception{
switch (BA.switchObjectToInt(true,(348.75<=_deg || _deg<11.25),(11.25<=_deg && _deg<33.75),(33.75<=_deg && _deg<56.25),(56.25<=_deg && _deg<78.75),(78.75<=_deg && _deg<101.25),(101.25<=_deg && _deg<123.75),(123.75<=_deg && _deg<146.25),(146.25<=_deg && _deg<168.75),(168.75<=_deg && _deg<191.25),(191.25<=_deg && _deg<213.75),(213.75<=_deg && _deg<236.25),(236.25<=_deg && _deg<258.75),(258.75<=_deg && _deg<281.25),(281.25<=_deg && _deg<303.75),(303.75<=_deg && _deg<326.25),(326.25<=_deg && _deg<348.75))) {
case 0: 
return BA.ObjectToString(_languagetexts.Get((int) (110)));
 case 1: 
return BA.ObjectToString(_languagetexts.Get((int) (111)));
 case 2: 
return BA.ObjectToString(_languagetexts.Get((int) (112)));
 case 3: 
return BA.ObjectToString(_languagetexts.Get((int) (113)));
 case 4: 
return BA.ObjectToString(_languagetexts.Get((int) (114)));
 case 5: 
return BA.ObjectToString(_languagetexts.Get((int) (115)));
 case 6: 
return BA.ObjectToString(_languagetexts.Get((int) (116)));
 case 7: 
return BA.ObjectToString(_languagetexts.Get((int) (117)));
 case 8: 
return BA.ObjectToString(_languagetexts.Get((int) (118)));
 case 9: 
return BA.ObjectToString(_languagetexts.Get((int) (119)));
 case 10: 
return BA.ObjectToString(_languagetexts.Get((int) (120)));
 case 11: 
return BA.ObjectToString(_languagetexts.Get((int) (121)));
 case 12: 
return BA.ObjectToString(_languagetexts.Get((int) (122)));
 case 13: 
return BA.ObjectToString(_languagetexts.Get((int) (123)));
 case 14: 
return BA.ObjectToString(_languagetexts.Get((int) (124)));
 case 15: 
return BA.ObjectToString(_languagetexts.Get((int) (125)));
 default: 
return "";
}
}
/**
 * Opens the main activity from the widget; a failure to start is recorded, not thrown.
 */
public static String  _iv_main_click() throws Exception{
try { 
Common.StartActivity(processBA,main.getObject());
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
/**
 * Handles the result of the job started in _rv_requestupdate or _p_overlay_click. Only a
 * successful http_get_station job is parsed, with the body decoded as ISO-8859-1. A failed job
 * writes its error message into lb_werte without calling UpdateWidget, so the message appears only
 * when the views are next pushed.
 */
public static String  _jobdone(httpjob _job) throws Exception{
try { 
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"http_get_station")) {
case 0: 
_updatefromstationjson(_job._getstring("iso-8859-1"));
 break;
default:
 break;
}
;
 }else {
_rv.SetText(processBA,"lb_werte",_job._errormessage);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
/**
 * Unlike _iv_main_click this has no try block, so a failure to start the activity propagates to
 * the caller.
 */
public static String  _p_overlay_2_click() throws Exception{
Common.StartActivity(processBA,main.getObject());
return "";
}
/**
 * Sends the station request only when both prf_user and prf_passwort are non-empty; otherwise
 * nothing happens. The reply arrives later in _jobdone.
 */
public static String  _p_overlay_click() throws Exception{
try { 
if ((_prf_manager.GetString("prf_user")).equals("") == false && (_prf_manager.GetString("prf_passwort")).equals("") == false) { 
_http_get_station._download("https://www.awekas.at/mobile/mobile_stationdata.php?val="+_prf_manager.GetString("prf_user")+";"+_prf_manager.GetString("prf_passwort")+";");
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
/**
 * Creates every shared object in a fresh state. The bitmap wrappers start uninitialized, which is
 * what makes the getters load each file on first use. This must run before _service_create and the
 * getters, because they call methods on these fields.
 */
public static String  _process_globals() throws Exception{
_rv = new RemoteViewsWrapper();
_bg = new CanvasWrapper.BitmapWrapper();
_prf_manager = new preferenceactivity.PreferenceManager();
_prf_image = "";
_http_get_station = new httpjob();
_languagetexts = new List();
_bmp_trend_0 = new CanvasWrapper.BitmapWrapper();
_bmp_trend_1 = new CanvasWrapper.BitmapWrapper();
_bmp_trend_2 = new CanvasWrapper.BitmapWrapper();
_bmp_trend_3 = new CanvasWrapper.BitmapWrapper();
_bmp_trend_4 = new CanvasWrapper.BitmapWrapper();
_bmp_2_0 = new CanvasWrapper.BitmapWrapper();
_bmp_2_1 = new CanvasWrapper.BitmapWrapper();
_bmp_2_2 = new CanvasWrapper.BitmapWrapper();
_bmp_2_3 = new CanvasWrapper.BitmapWrapper();
_bmp_2_4 = new CanvasWrapper.BitmapWrapper();
_bmp_2_5 = new CanvasWrapper.BitmapWrapper();
_bmp_2_6 = new CanvasWrapper.BitmapWrapper();
_bmp_2_7 = new CanvasWrapper.BitmapWrapper();
_bmp_2_12 = new CanvasWrapper.BitmapWrapper();
_bmp_2_14 = new CanvasWrapper.BitmapWrapper();
_bmp_2_15 = new CanvasWrapper.BitmapWrapper();
_bmp_2_18 = new CanvasWrapper.BitmapWrapper();
_bmp_2_19 = new CanvasWrapper.BitmapWrapper();
_bmp_2_21 = new CanvasWrapper.BitmapWrapper();
_bmp_2_22 = new CanvasWrapper.BitmapWrapper();
_bmp_2_23 = new CanvasWrapper.BitmapWrapper();
_bmp_2_24 = new CanvasWrapper.BitmapWrapper();
_bmp_2_25 = new CanvasWrapper.BitmapWrapper();
_bmp_2_26 = new CanvasWrapper.BitmapWrapper();
_bmp_2_29 = new CanvasWrapper.BitmapWrapper();
_bmp_2_45 = new CanvasWrapper.BitmapWrapper();
_bmp_2_46 = new CanvasWrapper.BitmapWrapper();
return "";
}
public static String  _rv_disabled() throws Exception{
// Stops this service when the rv event reports the widget disabled, so no further work is done
// after that event.
Common.StopService(processBA,"");
return "";
}
/**
 * Sends the same request as _p_overlay_click. It runs for the rv update event and is called
 * directly from _service_start for starts that are not widget events.
 */
public static String  _rv_requestupdate() throws Exception{
try { 
if ((_prf_manager.GetString("prf_user")).equals("") == false && (_prf_manager.GetString("prf_passwort")).equals("") == false) { 
_http_get_station._download("https://www.awekas.at/mobile/mobile_stationdata.php?val="+_prf_manager.GetString("prf_user")+";"+_prf_manager.GetString("prf_passwort")+";");
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
/**
 * Loads the language file matching prf_language, falling back to English for an unknown or empty
 * value; it comes first because _widgetbackgroundfile compares against these texts. It then binds
 * the HTTP job to this service, loads the background and records its name in _prf_image. Last, it
 * builds the RemoteViews with event prefix rv, which routes widget events to the rv_ subs.
 */
public static String  _service_create() throws Exception{
try { 
if ((_prf_manager.GetString("prf_language")).equals("Deutsch")) { 
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"de.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("English")) { 
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"en.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Espa\u00f1ol")) { 
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"es.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Fran\u00e7ais")) { 
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"fr.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Nederlands")) { 
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"nl.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Italiano")) { 
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"it.txt"));
 }else {
_languagetexts.Initialize2(File.ReadList(File.getDirAssets(),"en.txt"));
 };
_http_get_station._initialize(processBA,"http_get_station",widget_one.getObject());
_bg.Initialize(File.getDirAssets(),_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")));
_prf_image = _widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg"));
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widget_one_layout,"widget_one","rv");
// The dark and plain backgrounds get white text and the white background gets black text; the
// colours go to the new _rv, so it must already exist.
switch (BA.switchObjectToInt(_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")),"widget_bg_dark_right.png","widget_bg_white_right.png","widget_bg_right.png")) {
case 0: 
_rv.SetTextColor(processBA,"lb_date_time",Colors.White);
_rv.SetTextColor(processBA,"lb_temp_hum",Colors.White);
_rv.SetTextColor(processBA,"lb_bar",Colors.White);
_rv.SetTextColor(processBA,"lb_status",Colors.White);
_rv.SetTextColor(processBA,"lb_wind",Colors.White);
_rv.SetTextColor(processBA,"lb_rain",Colors.White);
 break;
case 1: 
_rv.SetTextColor(processBA,"lb_date_time",Colors.Black);
_rv.SetTextColor(processBA,"lb_temp_hum",Colors.Black);
_rv.SetTextColor(processBA,"lb_bar",Colors.Black);
_rv.SetTextColor(processBA,"lb_status",Colors.Black);
_rv.SetTextColor(processBA,"lb_wind",Colors.Black);
_rv.SetTextColor(processBA,"lb_rain",Colors.Black);
 break;
case 2: 
_rv.SetTextColor(processBA,"lb_date_time",Colors.White);
_rv.SetTextColor(processBA,"lb_temp_hum",Colors.White);
_rv.SetTextColor(processBA,"lb_bar",Colors.White);
_rv.SetTextColor(processBA,"lb_status",Colors.White);
_rv.SetTextColor(processBA,"lb_wind",Colors.White);
_rv.SetTextColor(processBA,"lb_rain",Colors.White);
 break;
default:
 break;
}
;
// Pushes the background and colours now, so the widget is styled before any data arrives.
_rv.SetImage(processBA,"iv_bg",_bg.getObject());
_rv.UpdateWidget(processBA);
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Does nothing for a deleted-widget intent. Otherwise it schedules the next start unless the
 * widget was disabled, which ends the self-wake chain. It reapplies background and colours only
 * when the preference changed. Finally it lets HandleWidgetEvents process widget intents and
 * requests data itself for any other start, such as the alarm.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
try { 
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED") == false) { 
if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED") == false) { 
// schedule the next update
Common.StartServiceAt(processBA,"",DateTime.getNow()+_getupdateintervalmillis(_prf_manager.GetString("prf_widget_time")),true);
 };
// File names are compared, not raw preference values, so two values that map to the same file
// cause no reload.
if ((_prf_image).equals(_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg"))) == false) { 
_prf_image = _widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg"));
_bg.Initialize(File.getDirAssets(),_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")));
switch (BA.switchObjectToInt(_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")),"widget_bg_dark_right.png","widget_bg_white_right.png","widget_bg_right.png")) {
case 0: 
_rv.SetTextColor(processBA,"lb_date_time",Colors.White);
_rv.SetTextColor(processBA,"lb_temp_hum",Colors.White);
_rv.SetTextColor(processBA,"lb_bar",Colors.White);
_rv.SetTextColor(processBA,"lb_status",Colors.White);
_rv.SetTextColor(processBA,"lb_wind",Colors.White);
_rv.SetTextColor(processBA,"lb_rain",Colors.White);
 break;
case 1: 
_rv.SetTextColor(processBA,"lb_date_time",Colors.Black);
_rv.SetTextColor(processBA,"lb_temp_hum",Colors.Black);
_rv.SetTextColor(processBA,"lb_bar",Colors.Black);
_rv.SetTextColor(processBA,"lb_status",Colors.Black);
_rv.SetTextColor(processBA,"lb_wind",Colors.Black);
_rv.SetTextColor(processBA,"lb_rain",Colors.Black);
 break;
case 2: 
_rv.SetTextColor(processBA,"lb_date_time",Colors.White);
_rv.SetTextColor(processBA,"lb_temp_hum",Colors.White);
_rv.SetTextColor(processBA,"lb_bar",Colors.White);
_rv.SetTextColor(processBA,"lb_status",Colors.White);
_rv.SetTextColor(processBA,"lb_wind",Colors.White);
_rv.SetTextColor(processBA,"lb_rain",Colors.White);
 break;
default:
 break;
}
;
 };
if (_rv.HandleWidgetEvents(processBA,_startingintent.getObject())==false) { 
_rv_requestupdate();
 };
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e); };
return "";
}
/**
 * Parses a UTC date in yyyy-MM-dd form plus a time, then formats them in the device's zone as
 * dd.MM.yyyy H:mm, or the time alone when _withdate is false. The date and time formats are
 * process-wide and stay set to the output patterns after the call. A parse failure returns "".
 */
public static String  _formatdatetime(String _date,String _time,boolean _withdate) throws Exception{
String _result = "";
try { 
DateTime.setDateFormat("yyyy-MM-dd");
double _offset = DateTime.getTimeZoneOffset();
// parse the timestamp as UTC, then restore the local time zone
DateTime.SetTimeZone(0);
long _ticks = DateTime.DateTimeParse(_date,_time);
DateTime.SetTimeZone(_offset);
DateTime.setDateFormat("dd.MM.yyyy");
DateTime.setTimeFormat("H:mm");
if (_withdate == false) { 
_result = DateTime.Time(_ticks);
 }else {
_result = DateTime.Date(_ticks)+" "+DateTime.Time(_ticks);
 };
 } 
       catch (Exception e) {
			processBA.setLastException(e);
_result = "";
 };
return _result;
}
}
