/*
 * Runs a home-screen widget that shows the clock, the date and the latest values from one weather
 * station. The nested receiver forwards every widget broadcast to the service, and handleStart
 * hands it to _service_start. That method schedules the next start at the following full minute
 * and then redraws through _rv_requestupdate. Every so many redraws, and on a manual refresh, an
 * HTTP job downloads the station data. _jobdone passes the reply to _actjson, which stores
 * formatted label texts in static fields and redraws again. All shared state lives in static
 * fields created by _process_globals, and the text helpers need _arr_texte to be loaded by
 * _service_create first.
 */
package de.pelrelin.smartawekas;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

public class widget_two extends android.app.Service {
	/**
	 * Starts the service for any broadcast it receives. It packs the received intent into the
	 * extra "b4a_internal_intent" so that handleStart can recover the original widget action.
	 */
	public static class widget_two_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, widget_two.class);
            if (intent != null)
               in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
		}

	}
    /**
     * Holds the running instance. It is set in onCreate and cleared in onDestroy, and the static
     * helpers reach the other modules through it.
     */
    static widget_two mostCurrent;
	/**
	 * Shared by all instances in the process. It is built only on the first creation, so a later
	 * restart of the service reuses it together with its table of subs.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return widget_two.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // Runs only once per process. If the reflective call to main's initializeProcessGlobals
        // fails, the exception is rethrown unchecked and the service cannot be created.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.widget_two");
		    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
		    	throw new RuntimeException(e);
		    }
            // Fills processBA.htSubs with this class's methods. handleStart and raiseEvent look up
            // "service_start" and the other events there by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.pelrelin.smartawekas.widget_two", processBA, _service);
		}
        BA.LogInfo("** Service (widget_two) Create **");
		// Dispatches to _service_create, which loads the texts and the views before any start is
		// handled.
		processBA.raiseEvent(null, "service_create");
	}
		
    @Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }   
    /**
     * With START_NOT_STICKY the system does not restart the service after killing it. The next run
     * comes from the alarm set by StartServiceAt or from a new widget broadcast.
     */
    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
    	handleStart(intent);
        return android.app.Service.START_NOT_STICKY;
    }
    /**
     * Raises service_start only if such a sub is registered. When the sub takes a parameter, the
     * wrapper gets the forwarded original intent if present, or else the intent itself. A null
     * intent leaves the wrapper empty.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (widget_two) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
    			if (intent != null) {
    				if (intent.hasExtra("b4a_internal_intent"))
    					iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
    				else
    					iw.setObject(intent);
    			}
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
        	    processBA.raiseEvent(null, "service_start");
    		}
    	}
    }

	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (widget_two) Destroy **");
    	processBA.raiseEvent(null, "service_destroy");
        // Marks the process as paused after the destroy event has run, so later events are not
        // delivered to a live service.
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not supported, so clients can only start the service.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Remote views of the widget layout, replaced by a real instance in _service_create. Every SetText
 * and SetImage call is staged here until UpdateWidget sends it.
 */
public static anywheresoftware.b4a.objects.RemoteViewsWrapper _rv = null;
public static de.qualalor.objects.preferenceactivity.PreferenceManager _prf_manager = null;
/**
 * File name of the background currently loaded into _bg. _service_start compares it with the
 * preference to detect a change.
 */
public static String _prf_image = "";
public static de.pelrelin.smartawekas.httpjob _http_get_station = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bg = null;
/**
 * Localized text lines read from an asset. Fixed positions are used: 21 for no value, 22 for the
 * update toast, 54 and up for condition texts, 177 to 179 for background choices, 189 to 200 for
 * months, 201 to 207 for weekdays and 208 for the date separator.
 */
public static anywheresoftware.b4a.objects.collections.List _arr_texte = null;
/**
 * Counts redraws since the last timed download. It resets to 0 when it reaches the tick count for
 * the chosen interval.
 */
public static int _update_counter = 0;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_0 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_1 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_2 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_3 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_4 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_5 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_6 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_7 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_12 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_12_1 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_14 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_15 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_18 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_19 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_21 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_22 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_23 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_24 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_25 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_26 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_29 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_45 = null;
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp_2_46 = null;
/**
 * Condition code from the last successful parse. It selects both the status icon and the status
 * text at index _condition + 54.
 */
public static int _condition = 0;
/**
 * Preformatted label texts written by _actjson and read on every redraw. A failed parse leaves
 * them unchanged, so the widget keeps showing the previous values.
 */
public static String _widget_text = "";
public static String _widget_text2 = "";
public static String _widget_text3 = "";
public static String _station_name = "";
public de.pelrelin.smartawekas.main _main = null;
public de.pelrelin.smartawekas.about _about = null;
public de.pelrelin.smartawekas.gmaps _gmaps = null;
public de.pelrelin.smartawekas.httputils2service _httputils2service = null;
public de.pelrelin.smartawekas.vaavud_sensor _vaavud_sensor = null;
public de.pelrelin.smartawekas.widget_one _widget_one = null;
// Maps the localized background choice (texts 177-179) to the asset file name
public static String  _widgetbackgroundfile(String _choice) throws Exception{
String _file = "";
// switchObjectToInt returns the position of the first matching candidate, and -1 when none
// matches. With the order 178, 177, 179, text 178 yields case 0. An empty or unknown choice falls
// to the dark default.
switch (BA.switchObjectToInt(_choice,BA.ObjectToString(_arr_texte.Get(178)),BA.ObjectToString(_arr_texte.Get(177)),BA.ObjectToString(_arr_texte.Get(179)))) {
case 0: {
_file = "widget_bg_dark.png";
 break; }
case 1: {
_file = "widget_bg.png";
 break; }
case 2: {
_file = "widget_bg_white.png";
 break; }
default: {
_file = "widget_bg_dark.png";
 break; }
}
;
return _file;
}
public static String  _weekdayname(int _day) throws Exception{
String _name = "";
// Takes 1 to 7 as returned by DateTime.GetDayOfWeek and maps them to texts 201 to 207. Any other
// value gives an empty string.
switch (_day) {
case 1: {
_name = BA.ObjectToString(_arr_texte.Get(201));
 break; }
case 2: {
_name = BA.ObjectToString(_arr_texte.Get(202));
 break; }
case 3: {
_name = BA.ObjectToString(_arr_texte.Get(203));
 break; }
case 4: {
_name = BA.ObjectToString(_arr_texte.Get(204));
 break; }
case 5: {
_name = BA.ObjectToString(_arr_texte.Get(205));
 break; }
case 6: {
_name = BA.ObjectToString(_arr_texte.Get(206));
 break; }
case 7: {
_name = BA.ObjectToString(_arr_texte.Get(207));
 break; }
default: {
_name = "";
 break; }
}
;
return _name;
}
// Appends the unit, or returns the "no value" text (index 21) when the value is empty
public static String  _appendunit(String _value,String _unit) throws Exception{
String _result = "";
// For example, "64" with "%" gives "64%". An empty value gives the no-value text instead of a bare
// unit.
if ((_value).equals("") == false) { 
_result = _value+_unit;
 }else {
_result = BA.ObjectToString(mostCurrent._main._languagetexts.Get(21));
 };
return _result;
}
/**
 * Converts a Celsius string for display. In Fahrenheit, c*1.8+32 is rounded to one decimal, so
 * "21.5" gives 38.7+32 = "70.7 °F". A non-numeric string throws from parseDouble, and _actjson's
 * catch handles it.
 */
public static String  _formattemperature(String _value,boolean _fahrenheit) throws Exception{
if ((_value).equals("")) { 
return BA.ObjectToString(_arr_texte.Get(21));
 };
if (_fahrenheit) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*1.8+32.0,1))+" \u00b0F";
 };
return _value+" \u00b0C";
}
// Returns the cached status icon for a condition code, loading it from the assets on first use
public static CanvasWrapper.BitmapWrapper  _geticonbitmap(String _code) throws Exception{
CanvasWrapper.BitmapWrapper _bitmap = null;
// Codes "0" to "25" select a cached bitmap, and any other code falls to the default icon of code
// 0. Some wrappers serve several codes with the same file: _bmp_2_18 serves 11 and 12, _bmp_2_22
// serves 14 and 24, and _bmp_2_26 serves 15 and 25.
switch (BA.switchObjectToInt(_code,BA.NumberToString(0),BA.NumberToString(1),BA.NumberToString(2),BA.NumberToString(3),BA.NumberToString(4),BA.NumberToString(5),BA.NumberToString(6),BA.NumberToString(7),BA.NumberToString(8),BA.NumberToString(9),BA.NumberToString(10),BA.NumberToString(11),BA.NumberToString(12),BA.NumberToString(13),BA.NumberToString(14),BA.NumberToString(15),BA.NumberToString(16),BA.NumberToString(17),BA.NumberToString(18),BA.NumberToString(19),BA.NumberToString(20),BA.NumberToString(21),BA.NumberToString(22),BA.NumberToString(23),BA.NumberToString(24),BA.NumberToString(25))) {
// _code is matched as text, so "3" selects case 3 while "3.0" falls to the default.
// _rv_requestupdate passes NumberToString of an int, which has no decimals. Each wrapper is
// decoded from the assets only when first requested and then reused.
case 0: {
if (_bmp_2_0.IsInitialized() == false) { 
_bmp_2_0.Initialize(File.getDirAssets(),"icon_2_00.png");
 };
_bitmap = _bmp_2_0;
 break; }
case 1: {
if (_bmp_2_1.IsInitialized() == false) { 
_bmp_2_1.Initialize(File.getDirAssets(),"icon_2_01.png");
 };
_bitmap = _bmp_2_1;
 break; }
case 2: {
if (_bmp_2_5.IsInitialized() == false) { 
_bmp_2_5.Initialize(File.getDirAssets(),"icon_2_05.png");
 };
_bitmap = _bmp_2_5;
 break; }
case 3: {
if (_bmp_2_2.IsInitialized() == false) { 
_bmp_2_2.Initialize(File.getDirAssets(),"icon_2_02.png");
 };
_bitmap = _bmp_2_2;
 break; }
case 4: {
if (_bmp_2_4.IsInitialized() == false) { 
_bmp_2_4.Initialize(File.getDirAssets(),"icon_2_03.png");
 };
_bitmap = _bmp_2_4;
 break; }
case 5: {
if (_bmp_2_3.IsInitialized() == false) { 
_bmp_2_3.Initialize(File.getDirAssets(),"icon_2_06.png");
 };
_bitmap = _bmp_2_3;
 break; }
case 6: {
if (_bmp_2_6.IsInitialized() == false) { 
_bmp_2_6.Initialize(File.getDirAssets(),"icon_2_07.png");
 };
_bitmap = _bmp_2_6;
 break; }
case 7: {
if (_bmp_2_7.IsInitialized() == false) { 
_bmp_2_7.Initialize(File.getDirAssets(),"icon_2_11.png");
 };
_bitmap = _bmp_2_7;
 break; }
case 8: {
if (_bmp_2_25.IsInitialized() == false) { 
_bmp_2_25.Initialize(File.getDirAssets(),"icon_2_25_1.png");
 };
_bitmap = _bmp_2_25;
 break; }
case 9: {
if (_bmp_2_12_1.IsInitialized() == false) { 
_bmp_2_12_1.Initialize(File.getDirAssets(),"icon_2_12_1.png");
 };
_bitmap = _bmp_2_12_1;
 break; }
case 10: {
if (_bmp_2_12.IsInitialized() == false) { 
_bmp_2_12.Initialize(File.getDirAssets(),"icon_2_12.png");
 };
_bitmap = _bmp_2_12;
 break; }
case 11: {
if (_bmp_2_18.IsInitialized() == false) { 
_bmp_2_18.Initialize(File.getDirAssets(),"icon_2_18.png");
 };
_bitmap = _bmp_2_18;
 break; }
case 12: {
if (_bmp_2_18.IsInitialized() == false) { 
_bmp_2_18.Initialize(File.getDirAssets(),"icon_2_18.png");
 };
_bitmap = _bmp_2_18;
 break; }
case 13: {
if (_bmp_2_23.IsInitialized() == false) { 
_bmp_2_23.Initialize(File.getDirAssets(),"icon_2_22.png");
 };
_bitmap = _bmp_2_23;
 break; }
case 14: {
if (_bmp_2_22.IsInitialized() == false) { 
_bmp_2_22.Initialize(File.getDirAssets(),"icon_2_22.png");
 };
_bitmap = _bmp_2_22;
 break; }
case 15: {
if (_bmp_2_26.IsInitialized() == false) { 
_bmp_2_26.Initialize(File.getDirAssets(),"icon_2_26.png");
 };
_bitmap = _bmp_2_26;
 break; }
case 16: {
if (_bmp_2_21.IsInitialized() == false) { 
_bmp_2_21.Initialize(File.getDirAssets(),"icon_2_23.png");
 };
_bitmap = _bmp_2_21;
 break; }
case 17: {
if (_bmp_2_29.IsInitialized() == false) { 
_bmp_2_29.Initialize(File.getDirAssets(),"icon_2_29.png");
 };
_bitmap = _bmp_2_29;
 break; }
case 18: {
if (_bmp_2_19.IsInitialized() == false) { 
_bmp_2_19.Initialize(File.getDirAssets(),"icon_2_19.png");
 };
_bitmap = _bmp_2_19;
 break; }
case 19: {
if (_bmp_2_15.IsInitialized() == false) { 
_bmp_2_15.Initialize(File.getDirAssets(),"icon_2_15.png");
 };
_bitmap = _bmp_2_15;
 break; }
case 20: {
if (_bmp_2_45.IsInitialized() == false) { 
_bmp_2_45.Initialize(File.getDirAssets(),"icon_2_45.png");
 };
_bitmap = _bmp_2_45;
 break; }
case 21: {
if (_bmp_2_24.IsInitialized() == false) { 
_bmp_2_24.Initialize(File.getDirAssets(),"icon_2_24.png");
 };
_bitmap = _bmp_2_24;
 break; }
case 22: {
if (_bmp_2_46.IsInitialized() == false) { 
_bmp_2_46.Initialize(File.getDirAssets(),"icon_22.png");
 };
_bitmap = _bmp_2_46;
 break; }
case 23: {
if (_bmp_2_14.IsInitialized() == false) { 
_bmp_2_14.Initialize(File.getDirAssets(),"icon_2_14.png");
 };
_bitmap = _bmp_2_14;
 break; }
case 24: {
if (_bmp_2_22.IsInitialized() == false) { 
_bmp_2_22.Initialize(File.getDirAssets(),"icon_2_22.png");
 };
_bitmap = _bmp_2_22;
 break; }
case 25: {
if (_bmp_2_26.IsInitialized() == false) { 
_bmp_2_26.Initialize(File.getDirAssets(),"icon_2_26.png");
 };
_bitmap = _bmp_2_26;
 break; }
default: {
if (_bmp_2_0.IsInitialized() == false) { 
_bmp_2_0.Initialize(File.getDirAssets(),"icon_2_00.png");
 };
_bitmap = _bmp_2_0;
 break; }
}
;
return _bitmap;
}
public static String  _monatsname(int _month) throws Exception{
String _name = "";
// Takes 1 to 12 as returned by DateTime.GetMonth and maps them to texts 189 to 200. Other values
// give an empty string.
switch (_month) {
case 1: {
_name = BA.ObjectToString(_arr_texte.Get(189));
 break; }
case 2: {
_name = BA.ObjectToString(_arr_texte.Get(190));
 break; }
case 3: {
_name = BA.ObjectToString(_arr_texte.Get(191));
 break; }
case 4: {
_name = BA.ObjectToString(_arr_texte.Get(192));
 break; }
case 5: {
_name = BA.ObjectToString(_arr_texte.Get(193));
 break; }
case 6: {
_name = BA.ObjectToString(_arr_texte.Get(194));
 break; }
case 7: {
_name = BA.ObjectToString(_arr_texte.Get(195));
 break; }
case 8: {
_name = BA.ObjectToString(_arr_texte.Get(196));
 break; }
case 9: {
_name = BA.ObjectToString(_arr_texte.Get(197));
 break; }
case 10: {
_name = BA.ObjectToString(_arr_texte.Get(198));
 break; }
case 11: {
_name = BA.ObjectToString(_arr_texte.Get(199));
 break; }
case 12: {
_name = BA.ObjectToString(_arr_texte.Get(200));
 break; }
default: {
_name = "";
 break; }
}
;
return _name;
}
public static String  _formatpressure(String _value,boolean _psi) throws Exception{
if ((_value).equals("")) { 
return BA.ObjectToString(_arr_texte.Get(21));
 };
// Converts hPa to psi as value*14.503773773/1000, rounded to one decimal. For example, 1013 gives
// 14692.3/1000, which rounds to "14.7 psi". The same prf_unit preference switches both this and
// the temperature unit.
if (_psi) { 
return BA.NumberToString(Common.Round2(Double.parseDouble(_value)*14.503773773/1000.0,1))+" psi";
 };
return _value+" hPa";
}
// Parses the station data response and stores the values shown by the widget
public static String  _actjson(String _json) throws Exception{
int _i = 0;
String _city = "";
String _temperature = "";
String _airpressure = "";
String _humidity = "";
// HTML entities in the reply are replaced with the matching characters before parsing, and one
// run-together place name gets its space back. Without this the entities would appear literally in
// the station name.
try { String _cleaned = _json.replace("&nbsp;", " ").replace("&uuml;", "\u00fc").replace("&Uuml;", "\u00dc")
        .replace("&auml;", "\u00e4").replace("&Auml;", "\u00c4").replace("&ouml;", "\u00f6")
        .replace("&Ouml;", "\u00d6").replace("&apos;", "'").replace("&Eacute;", "\u00c9")
        .replace("&eacute;", "\u00e9").replace("&szlig;", "\u00df")
        .replace("M\u00f6nchengladbachHardt", "M\u00f6nchengladbach Hardt");
JSONParser _parser = new JSONParser();
_parser.Initialize(_cleaned);
// The reply must be a JSON object whose "data" member is a list of objects. Any other shape throws
// and ends in the catch below.
Map _root = _parser.NextObject();
List _data = new List();
_data.setObject((java.util.List)(_root.Get("data")));
Map _entry = new Map();
int _size = _data.getSize();
String _cond = "";
// Only the values of the last entry in "data" are kept.
for (; _i < _size; _i++) {
_entry.setObject((Map.MyMap)(_data.Get(_i)));
_cond = BA.ObjectToString(_entry.Get("condition"));
_city = BA.ObjectToString(_entry.Get("city"));
_temperature = BA.ObjectToString(_entry.Get("temperature"));
_airpressure = BA.ObjectToString(_entry.Get("airpressure"));
_humidity = BA.ObjectToString(_entry.Get("humidity"));
}
;
// An empty condition becomes 0, and a decimal such as "3.0" is parsed as a double and truncated to
// 3.
_condition = (int) (Double.parseDouble((_cond).equals("") ? BA.NumberToString(0) : _cond));
// The temperature is rounded to one decimal and followed by " | ", so "21.46" gives "21.5 °C | ".
// An empty "data" list or a missing value leaves the string empty, and parseDouble throws.
_widget_text = _formattemperature(BA.NumberToString(Common.Round2(Double.parseDouble(_temperature),1)),_prf_manager.GetBoolean("prf_unit"))+" | ";
// Humidity is rounded to a whole number, so "63.6" gives "64%".
_widget_text2 = _appendunit(BA.NumberToString(Common.Round(Double.parseDouble(_humidity))),"%");
// Pressure is rounded to whole hPa before any psi conversion, so psi is computed from the rounded
// value.
_widget_text3 = _formatpressure(BA.NumberToString(Common.Round(Double.parseDouble(_airpressure))),_prf_manager.GetBoolean("prf_unit"));
_station_name = _city;
// A success toast is shown first, then the widget is redrawn with the new fields.
Common.ToastMessageShow(BA.ObjectToString(_arr_texte.Get(22)),Common.False);
_rv_requestupdate();
 } 
       catch (Exception e) {
			// Any parse or format failure stores the exception and shows a long error toast. The
			// static label fields keep their earlier values.
			processBA.setLastException(e);
Common.ToastMessageShow("API Error",Common.True);
 };
return "";
}
// Number of one-minute ticks between two station downloads
public static long  _getupdateintervalticks(String _interval) throws Exception{
// "2h" is at index 4, which has no case, so it keeps the default of 120 ticks, as does any
// unrecognized string. With one redraw per minute, "1h" means 60 ticks.
long _ticks = 120L;
switch (BA.switchObjectToInt(_interval,"5min","15min","30min","1h","2h","4h","6h","12h")) {
case 0: {
_ticks = 5L;
 break; }
case 1: {
_ticks = 15L;
 break; }
case 2: {
_ticks = 30L;
 break; }
case 3: {
_ticks = 60L;
 break; }
case 5: {
_ticks = 240L;
 break; }
case 6: {
_ticks = 360L;
 break; }
case 7: {
_ticks = 720L;
 break; }
default: {
 break; }
}
;
return _ticks;
}
public static String  _iv_main_click() throws Exception{
// Brings up the main activity from the widget.
Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
return "";
}
public static String  _jobdone(de.pelrelin.smartawekas.httpjob _job) throws Exception{
// Only the job named "http_get_station" is handled, and its body is decoded as ISO-8859-1 before
// parsing. On failure the error message is staged on "lb_werte" and reaches the screen with the
// next UpdateWidget.
try { if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"http_get_station")) {
case 0: {
_actjson(_job._getstring("iso-8859-1"));
 break; }
}
;
 }else {
_rv.SetText(processBA,"lb_werte",(Object)(_job._errormessage));
 };
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
 };
return "";
}
public static String  _p_clock_click() throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pm = null;
anywheresoftware.b4a.objects.IntentWrapper _il = null;
// Opens the launch intent of the system clock package. Any exception from the lookup or the launch
// is recorded and otherwise ignored.
try { _pm = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_il = _pm.GetApplicationIntent("com.android.deskclock");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_il.getObject()));
 } 
       catch (Exception e5) {
			processBA.setLastException(e5);
 };
return "";
}
public static String  _p_load_weather_click() throws Exception{
// Manual refresh. It downloads only when both the user and password preferences are non-empty, and
// the result arrives in _jobdone.
if ((_prf_manager.GetString("prf_user")).equals("") == false && (_prf_manager.GetString("prf_passwort")).equals("") == false) { 
_http_get_station._download("https://www.awekas.at/mobile/mobile_stationdata.php?val="+_prf_manager.GetString("prf_user")+";"+_prf_manager.GetString("prf_passwort")+";");
 };
return "";
}
public static String  _p_overlay_2_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._main.getObject()));
return "";
}
/**
 * Recreates every static wrapper and resets the counter and texts. This also empties the lazy icon
 * caches, so _geticonbitmap decodes each file again on demand.
 */
public static String  _process_globals() throws Exception{
_rv = new anywheresoftware.b4a.objects.RemoteViewsWrapper();
_prf_manager = new de.qualalor.objects.preferenceactivity.PreferenceManager();
_prf_image = "";
_http_get_station = new de.pelrelin.smartawekas.httpjob();
_bg = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_arr_texte = new anywheresoftware.b4a.objects.collections.List();
_update_counter = 0;
_bmp_2_0 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_3 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_4 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_5 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_6 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_7 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_12 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_12_1 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_14 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_15 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_18 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_19 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_21 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_22 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_23 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_24 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_25 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_26 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_29 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_45 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmp_2_46 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_condition = 0;
_widget_text = "";
_widget_text2 = "";
_widget_text3 = "";
_station_name = "";
return "";
}
public static String  _rv_disabled() throws Exception{
// Reached when the last widget is removed, which stops this service.
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
public static String  _rv_requestupdate() throws Exception{
// Rebuilds every view of the widget on each call, so the time, date and values are always resent
// together.
try { _rv.SetImage(processBA,"iv_bg",(Object)(_bg.getObject()));
// Sets the time format on the shared DateTime object, which also affects other DateTime.Time calls
// in the process.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("H:mm");
// With "15min", calls 1 to 14 only redraw, and the 15th call resets the counter and starts a
// download.
_update_counter = (int) (_update_counter+1);
// Called once a minute; downloads new station data when the chosen interval has elapsed
if (_update_counter>=_getupdateintervalticks(_prf_manager.GetString("prf_widget_time"))) { 
// The counter is reset before the download starts, so a failing download still waits a full
// interval before the next attempt.
_update_counter = (int) (0);
if ((_prf_manager.GetString("prf_user")).equals("") == false && (_prf_manager.GetString("prf_passwort")).equals("") == false) { 
_http_get_station._download("https://www.awekas.at/mobile/mobile_stationdata.php?val="+_prf_manager.GetString("prf_user")+";"+_prf_manager.GetString("prf_passwort")+";");
 };
 };
_rv.SetText(processBA,"lb_time",(Object)(anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow())));
// Builds the date as weekday, text 208, day, ".", month name and year. For day 5 of month 3 this
// gives "<text 20x> <text 208> 5. <text 191> <year>".
_rv.SetText(processBA,"lb_date",(Object)(_weekdayname(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfWeek(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+BA.ObjectToString(_arr_texte.Get((int) (208)))+" "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+". "+_monatsname(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))+" "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))));
_rv.SetText(processBA,"lb_first",(Object)(_widget_text));
// Humidity goes to lb_third and pressure to lb_second. The color setup in _service_create uses the
// same view ids.
_rv.SetText(processBA,"lb_third",(Object)(_widget_text2));
_rv.SetText(processBA,"lb_second",(Object)(_widget_text3));
_rv.SetImage(processBA,"iv_status",(Object)(_geticonbitmap(BA.NumberToString(_condition)).getObject()));
// Condition texts start at index 54
String _status = BA.ObjectToString(_arr_texte.Get((int) (_condition+54)));
_rv.SetText(processBA,"lb_status",(Object)(_status));
// Status texts longer than 10 characters drop from 13 to 10 sp so they fit. Station names use the
// same limit, with 16 sp for short names and 10 sp for long ones.
if (_status.length()>10) { 
_rv.SetTextSize(processBA,"lb_status",(float) (10));
 }else {
_rv.SetTextSize(processBA,"lb_status",(float) (13));
 };
_rv.SetText(processBA,"lb_name",(Object)(_station_name));
if (_station_name.length()>10) { 
_rv.SetTextSize(processBA,"lb_name",(float) (10));
 }else {
_rv.SetTextSize(processBA,"lb_name",(float) (16));
 };
// Pushes all staged changes to the home screen. Without this call none of the changes above become
// visible.
_rv.UpdateWidget(processBA);
 } 
       catch (Exception e50) {
			// An exception stops the redraw partway, and the staged changes are not pushed.
			processBA.setLastException(e50);
 };
return "";
}
public static String  _service_create() throws Exception{
// The language preference selects the text file, and any unknown value falls back to English.
// Everything after this reads _arr_texte by index, so the file must contain at least 209 lines.
try { if ((_prf_manager.GetString("prf_language")).equals("Deutsch")) { 
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"de.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("English")) { 
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"en.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Español")) { 
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"es.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Français")) { 
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"fr.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Nederlands")) { 
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"nl.txt"));
 }else if((_prf_manager.GetString("prf_language")).equals("Italiano")) { 
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"it.txt"));
 }else {
_arr_texte.Initialize2(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"en.txt"));
 };
// The job is created with this service as its target, so its completion arrives in _jobdone here.
_http_get_station._initialize(processBA,"http_get_station",widget_two.getObject());
_bg.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")));
_prf_image = _widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg"));
// Binds the widget layout with the event prefix "rv". Widget events therefore reach
// _rv_requestupdate and _rv_disabled.
_rv = RemoteViewsWrapper.createRemoteViews(processBA,R.layout.widget_two_layout,"widget_two","rv");
// Chooses label colors that fit the background. The dark background uses white labels, the white
// background uses black labels, and widget_bg.png uses white labels with lb_third also white.
switch (BA.switchObjectToInt(_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")),"widget_bg_dark.png","widget_bg_white.png","widget_bg.png")) {
case 0: {
_rv.SetTextColor(processBA,"lb_first",anywheresoftware.b4a.keywords.Common.Colors.Red);
_rv.SetTextColor(processBA,"lb_third",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (144),(int) (255)));
_rv.SetTextColor(processBA,"lb_second",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
_rv.SetTextColor(processBA,"lb_name",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_status",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_date",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_time",anywheresoftware.b4a.keywords.Common.Colors.White);
 break; }
case 1: {
_rv.SetTextColor(processBA,"lb_first",anywheresoftware.b4a.keywords.Common.Colors.Red);
_rv.SetTextColor(processBA,"lb_third",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (144),(int) (255)));
_rv.SetTextColor(processBA,"lb_second",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
_rv.SetTextColor(processBA,"lb_name",anywheresoftware.b4a.keywords.Common.Colors.Black);
_rv.SetTextColor(processBA,"lb_status",anywheresoftware.b4a.keywords.Common.Colors.Black);
_rv.SetTextColor(processBA,"lb_date",anywheresoftware.b4a.keywords.Common.Colors.Black);
_rv.SetTextColor(processBA,"lb_time",anywheresoftware.b4a.keywords.Common.Colors.Black);
 break; }
case 2: {
_rv.SetTextColor(processBA,"lb_first",anywheresoftware.b4a.keywords.Common.Colors.Red);
_rv.SetTextColor(processBA,"lb_third",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_second",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
_rv.SetTextColor(processBA,"lb_name",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_status",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_date",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_time",anywheresoftware.b4a.keywords.Common.Colors.White);
 break; }
}
;
// Starts the first download right away when credentials are set, so the values do not wait for the
// first interval to elapse.
if (((_prf_manager.GetString("prf_user")).equals("") == false) && ((_prf_manager.GetString("prf_passwort")).equals("") == false)) { 
_http_get_station._download("https://www.awekas.at/mobile/mobile_stationdata.php?val="+_prf_manager.GetString("prf_user")+";"+_prf_manager.GetString("prf_passwort")+";");
 };
 } 
       catch (Exception e41) {
			processBA.setLastException(e41);
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// A deleted widget stops the service and returns without scheduling another start. A disabled
// widget neither schedules nor stops here. Every other action schedules the next start at the
// following full minute, with the device woken if asleep.
try { if ((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DELETED")) { 
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
if (true) return "";
 }else if((_startingintent.getAction()).equals("android.appwidget.action.APPWIDGET_DISABLED")) { 
 }else {
anywheresoftware.b4a.keywords.Common.StartServiceAt(processBA,"",_nextminutemillis(),anywheresoftware.b4a.keywords.Common.True);
 };
// Reloads the background and recolors the labels only when the preference no longer matches the
// loaded file. The color table mirrors the one in _service_create.
if ((_prf_image).equals(_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg"))) == false) { 
_prf_image = _widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg"));
_bg.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")));
switch (BA.switchObjectToInt(_widgetbackgroundfile(_prf_manager.GetString("prf_widget_bg")),"widget_bg_dark.png","widget_bg_white.png","widget_bg.png")) {
case 0: {
_rv.SetTextColor(processBA,"lb_first",anywheresoftware.b4a.keywords.Common.Colors.Red);
_rv.SetTextColor(processBA,"lb_third",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (144),(int) (255)));
_rv.SetTextColor(processBA,"lb_second",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
_rv.SetTextColor(processBA,"lb_name",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_status",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_date",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_time",anywheresoftware.b4a.keywords.Common.Colors.White);
 break; }
case 1: {
_rv.SetTextColor(processBA,"lb_first",anywheresoftware.b4a.keywords.Common.Colors.Red);
_rv.SetTextColor(processBA,"lb_third",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (30),(int) (144),(int) (255)));
_rv.SetTextColor(processBA,"lb_second",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
_rv.SetTextColor(processBA,"lb_name",anywheresoftware.b4a.keywords.Common.Colors.Black);
_rv.SetTextColor(processBA,"lb_status",anywheresoftware.b4a.keywords.Common.Colors.Black);
_rv.SetTextColor(processBA,"lb_date",anywheresoftware.b4a.keywords.Common.Colors.Black);
_rv.SetTextColor(processBA,"lb_time",anywheresoftware.b4a.keywords.Common.Colors.Black);
 break; }
case 2: {
_rv.SetTextColor(processBA,"lb_first",anywheresoftware.b4a.keywords.Common.Colors.Red);
_rv.SetTextColor(processBA,"lb_third",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_second",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (128),(int) (0)));
_rv.SetTextColor(processBA,"lb_name",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_status",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_date",anywheresoftware.b4a.keywords.Common.Colors.White);
_rv.SetTextColor(processBA,"lb_time",anywheresoftware.b4a.keywords.Common.Colors.White);
 break; }
}
;
 };
// HandleWidgetEvents returns true when it has raised a widget event itself, which covers that
// redraw. Otherwise, for example on the timed start, the widget is redrawn here, so each start
// produces one redraw.
if (_rv.HandleWidgetEvents(processBA,(android.content.Intent)(_startingintent.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
_rv_requestupdate();
 };
 } 
       catch (Exception e71) {
			processBA.setLastException(e71);
 };
return "";
}
// Start of the next full minute
public static long  _nextminutemillis() throws Exception{
// Rounds down to the minute after adding 60 s. For example, 125000 ms becomes 185000 - 5000 =
// 180000. The result is always between 1 ms and 60 s later than now.
long _next = DateTime.getNow()+60000L;
return _next-_next%60000L;
}
}
