/*
 * Runs a short Android service that estimates wind speed from how often the magnetometer's
 * readings change direction over a 30 second window. Each start registers the sensor listener and,
 * if that succeeds, enables the 30 s timer. Every sensor event updates a rising or falling state
 * and a crossing counter for each axis. On the tick, the largest count divided by 15 is rounded
 * and sent to GetWindVaavud on the main class. The counters are then cleared and the service stops
 * itself, and its destroy handler stops the sensor and the timer.
 */
package de.pelrelin.smartawekas;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class vaavud_sensor extends Service {
	/**
	 * Turns any broadcast into a start of this service, carrying the received intent as an extra
	 * for handleStart.
	 */
	public static class vaavud_sensor_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Intent in = new Intent(context, vaavud_sensor.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Refers to the running instance from onCreate until onDestroy; _t_wind_tick reaches the main
     * class through it.
     */
    static vaavud_sensor mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return vaavud_sensor.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs the process globals and maps
        // the subs.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.vaavud_sensor");
			try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.pelrelin.smartawekas.vaavud_sensor", processBA, _service);
		}
        BA.LogInfo("** Service (vaavud_sensor) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
   @Override
   public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
		// The system will not restart the service after killing it unless a new start arrives.
		return android.app.Service.START_NOT_STICKY;
   }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (vaavud_sensor) Start **");
    	// A parameterised service_start gets the wrapped broadcast intent, the start intent, or an
    	// empty wrapper when the intent is null.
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
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is refused.
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (vaavud_sensor) Destroy **");
    	// The destroy event runs before processBA.service is cleared.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static double _windspeed = 0;
/**
 * For each axis, the fields hold the last reading, the crossings in the current window, the
 * current state (1 rising, 0 falling) and the previous state.
 */
public static double _lastx = 0;
public static double _xcrossings = 0;
public static double _xstate = 0;
public static double _prevxstate = 0;
public static double _lasty = 0;
public static double _ycrossings = 0;
public static double _ystate = 0;
public static double _prevystate = 0;
public static double _lastz = 0;
public static double _zcrossings = 0;
public static double _zstate = 0;
public static double _prevzstate = 0;
public static anywheresoftware.b4a.phone.PhoneEvents _phone_event = null;
public static anywheresoftware.b4a.phone.Phone.PhoneSensors _sensor_mag = null;
public static anywheresoftware.b4a.objects.Timer _t_wind = null;
public de.pelrelin.smartawekas.main _main = null;
public de.pelrelin.smartawekas.about _about = null;
public de.pelrelin.smartawekas.gmaps _gmaps = null;
public de.pelrelin.smartawekas.httputils2service _httputils2service = null;
public de.pelrelin.smartawekas.widget_one _widget_one = null;
public de.pelrelin.smartawekas.widget_two _widget_two = null;
/**
 * The states start at 1, so a first rise counts no crossing and a first fall counts one.
 */
public static String  _process_globals() throws Exception{
_windspeed = 0;
_lastx = 0;
_xcrossings = 0;
_xstate = 1;
_prevxstate = 1;
_lasty = 0;
_ycrossings = 0;
_ystate = 1;
_prevystate = 1;
_lastz = 0;
_zcrossings = 0;
_zstate = 1;
_prevzstate = 1;
_phone_event = new anywheresoftware.b4a.phone.PhoneEvents();
_sensor_mag = new anywheresoftware.b4a.phone.Phone.PhoneSensors();
_t_wind = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Readings within 1 of the last one keep the state; for x readings 10, 12, 11.5 and 9, the 12
 * keeps state 1, the 11.5 is not below 11, and the 9 is below 10.5, so the state turns to 0 and
 * one crossing is counted.
 */
public static String  _sensor_mag_sensorchanged(float[] _values) throws Exception{
// counts the direction changes of each magnetometer axis
if (_values[(int) (0)]>(_lastx+1)) { 
_xstate = 1;};
if (_values[(int) (0)]<(_lastx-1)) { 
_xstate = 0;};
if (_xstate!=_prevxstate) { 
_xcrossings = _xcrossings+1;};
_lastx = _values[(int) (0)];
_prevxstate = _xstate;
if (_values[(int) (1)]>(_lasty+1)) { 
_ystate = 1;};
if (_values[(int) (1)]<(_lasty-1)) { 
_ystate = 0;};
if (_ystate!=_prevystate) { 
_ycrossings = _ycrossings+1;};
_lasty = _values[(int) (1)];
_prevystate = _ystate;
if (_values[(int) (2)]>(_lastz+1)) { 
_zstate = 1;};
if (_values[(int) (2)]<(_lastz-1)) { 
_zstate = 0;};
if (_zstate!=_prevzstate) { 
_zcrossings = _zcrossings+1;};
_lastz = _values[(int) (2)];
_prevzstate = _zstate;
return "";
}
public static String  _service_create() throws Exception{
_phone_event.Initialize(processBA,"phone_event");
_sensor_mag.Initialize2(_sensor_mag.TYPE_MAGNETIC_FIELD,(int) (0));
// The 30000 ms period is also the window over which the crossings are counted.
_t_wind.Initialize(processBA,"t_wind",(long) (30000));
return "";
}
public static String  _service_destroy() throws Exception{
// Releases the magnetometer and ends the window; the next start begins both again.
_sensor_mag.StopListening(processBA);
_t_wind.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// If the listener cannot be registered, the timer stays off and no speed is reported.
if (_sensor_mag.StartListening(processBA,"sensor_mag")==anywheresoftware.b4a.keywords.Common.True) { 
_sensor_mag.StartListening(processBA,"sensor_mag");
_t_wind.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
public static String  _t_wind_tick() throws Exception{
// the highest crossing count of the three axes gives the wind speed
_windspeed = anywheresoftware.b4a.keywords.Common.Max(_xcrossings,_ycrossings);
_windspeed = anywheresoftware.b4a.keywords.Common.Max(_windspeed,_zcrossings);
_windspeed = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_windspeed/(double)15,(int) (1),(int) (2))));
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(mostCurrent._main.getObject()),"GetWindVaavud",(Object)(_windspeed));
// The counters are cleared so that any later window starts from zero.
_windspeed = 0;
_xcrossings = 0;
_ycrossings = 0;
_zcrossings = 0;
// Stops this service, and the resulting destroy runs _service_destroy, which releases the sensor
// and disables the timer.
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
}
