/*
 * Runs an Android service that carries out HTTP jobs through one shared HttpClientWrapper and
 * returns each finished job through its _complete method. _submitjob gives each job a number,
 * stores the job in _jobs and starts the request. The client then raises hc_responsesuccess or
 * hc_responseerror with that number. A successful body is streamed into a cache file named after
 * the job id. Both the end of that stream and the error handler lead to _completejob, which takes
 * the job out of the map and records the outcome. When a callback event name is set, a timer polls
 * the cache file's size and sends a _progressstatus to the callback target.
 */
package de.pelrelin.smartawekas;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

//Service

public class httputils2service extends  android.app.Service {
	/**
	 * Turns any broadcast into a start of this service, carrying the received intent as an extra
	 * so handleStart can unwrap it.
	 */
	public static class httputils2service_BR extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            android.content.Intent in = new android.content.Intent(context, httputils2service.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            context.startService(in);
        }

    }
    /**
     * Refers to the running instance from onCreate until onDestroy, and is null outside that span.
     */
    static httputils2service mostCurrent;
	/**
	 * Shared by every static sub here; it is built by the first onCreate in the process and kept
	 * through later destroys and re-creations.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return httputils2service.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // Only the first creation in a process builds the BA, runs the app's process globals by
        // reflection on the main class and maps the subs, and later creations reuse them.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.httputils2service");
			try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				// Any reflection failure aborts the creation of the service.
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "de.pelrelin.smartawekas.httputils2service", processBA, _service);
		}
        BA.LogInfo("** Service (httputils2service) Create **");
        processBA.raiseEvent(null, "service_create");
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
   @Override
   public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
		// The system will not restart the service after killing it unless a new start request
		// arrives.
		return android.app.Service.START_NOT_STICKY;
   }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (httputils2service) Start **");
    	// A service_start sub that takes a parameter gets the wrapped broadcast intent if there is
    	// one, otherwise the start intent, or an empty wrapper when the intent is null.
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
		// Binding is refused, so the service can only be started.
		return null;
	}
	@Override
	public void onDestroy() {
        BA.LogInfo("** Service (httputils2service) Destroy **");
    	// The destroy event runs while processBA.service still points here, before the reference
    	// is cleared.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.http.HttpClientWrapper _httpclient = null;
/**
 * Maps each job id to its httpjob from submission until _completejob removes it.
 */
public static anywheresoftware.b4a.objects.collections.Map _jobs = null;
public static String _cachedir = "";
/**
 * Holds the last id handed out; ids start at 1 and grow by one with each submission.
 */
public static int _jobcounter = 0;
public static long _contentlength = 0L;
public static anywheresoftware.b4a.objects.Timer _tmrprogress = null;
/**
 * Names the job whose cache file the progress timer measures; each successful response with
 * reporting on replaces it.
 */
public static int _currentjobid = 0;
public static long _downloadedbytes = 0L;
public static Object _callbacktarget = null;
/**
 * An empty event name turns progress reporting off.
 */
public static String _callbackeventname = "";
/**
 * Gives the timer period in milliseconds and also scales the speed calculation.
 */
public static int _progressupdateinterval = 0;
public static double _downloaded_befor = 0;
public static double _download_after = 0;
/**
 * Counts the ticks since the current job began to be tracked and is used to average the speed.
 */
public static int _timer_count = 0;
public de.pelrelin.smartawekas.main _main = null;
public de.pelrelin.smartawekas.about _about = null;
public de.pelrelin.smartawekas.gmaps _gmaps = null;
public de.pelrelin.smartawekas.vaavud_sensor _vaavud_sensor = null;
public de.pelrelin.smartawekas.widget_one _widget_one = null;
public de.pelrelin.smartawekas.widget_two _widget_two = null;
public static String  _service_create() throws Exception{
_cachedir = anywheresoftware.b4a.keywords.Common.File.getDirInternalCache();
_httpclient.Initialize("hc");
// The interval is read here, so _progressupdateinterval must be set before the service is created
// for the timer to use it.
_tmrprogress.Initialize(processBA,"tmr",(long) (_progressupdateinterval));
_jobs.Initialize();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Logs the error body when a response exists and always releases that response, then completes the
 * job as failed with the given reason.
 */
public static String  _hc_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _jobid) throws Exception{
if (_response!= null) { 
try { 
anywheresoftware.b4a.keywords.Common.Log(_response.GetString("UTF8"));
 } 
       catch (Exception e) {
			// Records the exception in processBA so that LastException can return it later.
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log("Failed to read error message.");
 };
_response.Release();
 };
_completejob(_jobid,anywheresoftware.b4a.keywords.Common.False,_reason);
return "";
}
public static String  _hc_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _jobid) throws Exception{
_contentlength = _response.getContentLength();
// Progress tracking starts only when reporting is on, and the tick count is reset so the speed
// averages from this response onward.
if ((_callbackeventname).equals("") == false) { 
_currentjobid = _jobid;
_timer_count = (int) (0);
_tmrprogress.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// the response body is streamed into a cache file named after the job id
_response.GetAsynchronously(processBA,"response",(java.io.OutputStream)(anywheresoftware.b4a.keywords.Common.File.OpenOutput(_cachedir,BA.NumberToString(_jobid),anywheresoftware.b4a.keywords.Common.False).getObject()),anywheresoftware.b4a.keywords.Common.True,_jobid);
return "";
}
public static String  _process_globals() throws Exception{
_httpclient = new anywheresoftware.b4a.http.HttpClientWrapper();
_jobs = new anywheresoftware.b4a.objects.collections.Map();
_cachedir = "";
_jobcounter = 0;
_contentlength = 0L;
_tmrprogress = new anywheresoftware.b4a.objects.Timer();
_currentjobid = 0;
_downloadedbytes = 0L;
_callbacktarget = new Object();
_callbackeventname = "";
_progressupdateinterval = 0;
_downloaded_befor = 0;
_download_after = 0;
_timer_count = 0;
return "";
}
/**
 * On failure the message comes from the last exception recorded in processBA.
 */
public static String  _response_streamfinish(boolean _success,int _jobid) throws Exception{
if (_success) { 
_completejob(_jobid,_success,"");
 }else {
_completejob(_jobid,_success,anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
return "";
}
/**
 * The job is stored before its request is issued, so its id is already in the map when a response
 * event refers to it; the first call returns 1, the second 2.
 */
public static int  _submitjob(de.pelrelin.smartawekas.httpjob _j) throws Exception{
_jobcounter = (int) (_jobcounter+1);
_jobs.Put((Object)(_jobcounter),(Object)(_j));
// credentials are only sent when both user name and password are set
if ((_j._username).equals("") || (_j._password).equals("")) { 
_httpclient.Execute(processBA,_j._getrequest(),_jobcounter);
 }else {
_httpclient.ExecuteCredentials(processBA,_j._getrequest(),_jobcounter,_j._username,_j._password);
 };
return _jobcounter;
}
/**
 * Removes the job from the map before notifying it through _complete, then returns the id as text.
 */
public static String  _completejob(int _jobid,boolean _success,String _errormessage) throws Exception{
de.pelrelin.smartawekas.httpjob _j = null;
_j = (de.pelrelin.smartawekas.httpjob)(_jobs.Get((Object)(_jobid)));
_jobs.Remove((Object)(_jobid));
_j._success = _success;
_j._errormessage = _errormessage;
_j._complete(_jobid);
// The timer stops when any job completes, whether or not it is the job being tracked.
if ((_callbackeventname).equals("") == false) { 
_tmrprogress.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return BA.NumberToString(_jobid);
}
/**
 * With a 500 ms interval, 4 ticks and 200000 bytes on disk, Speed is 200000/4*1000/500 = 100000
 * bytes/s; with a Total of 1000000, TimeToEnd is 800000/100000 = 8 s and Percent is 20.0.
 */
public static String  _tmr_tick() throws Exception{
httputils2service._progressstatus _status = null;
_status = new httputils2service._progressstatus();
// the size of the cache file tells how much has been downloaded so far
if (anywheresoftware.b4a.keywords.Common.File.Exists(_cachedir,BA.NumberToString(_currentjobid))) { 
// Before the file exists, the previous byte count is kept.
_downloadedbytes = anywheresoftware.b4a.keywords.Common.File.Size(_cachedir,BA.NumberToString(_currentjobid));
 };
_timer_count = (int) (_timer_count+1);
_status.Total = _contentlength;
_status.Downloaded = _downloadedbytes;
_status.Speed = (long) ((_status.Downloaded/(double)_timer_count)*(1000.0/(double)_progressupdateinterval));
_status.TimeToEnd = (long) ((_status.Total-_status.Downloaded)/(double)_status.Speed);
_status.Percent = anywheresoftware.b4a.keywords.Common.Round2(((double)(_status.Downloaded*100L)/(double)_status.Total),2);
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,_callbacktarget,_callbackeventname,(Object)(_status));
return "";
}

/**
 * Holds a progress snapshot for the callback, with Speed in bytes per second, TimeToEnd in seconds
 * and Percent rounded to two decimals.
 */
public static class _progressstatus{
public boolean IsInitialized;
public long Total;
public long Downloaded;
public double Percent;
public long Speed;
public long TimeToEnd;
public void Initialize() {
IsInitialized = true;
Total = 0L;
Downloaded = 0L;
Percent = 0;
Speed = 0L;
TimeToEnd = 0L;
}

@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
