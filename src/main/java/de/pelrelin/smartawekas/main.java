package de.pelrelin.smartawekas;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

//Activity: the app's launcher screen. It also sets up every module's process globals.
public class main extends Activity {
	public static main mostCurrent;
	public static BA processBA;
	private static boolean processGlobalsRun = false;
	public BALayout layout;
    public static Class<?> getObject() {
		return main.class;
	}

	/** Every module's process globals, set up once per process. */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun)
			return;
		processGlobalsRun = true;
		try {
			main._process_globals();
			httputils2service._process_globals();
			vaavud_sensor._process_globals();
			widget_one._process_globals();
			widget_two._process_globals();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean firstTime = processBA == null;
		mostCurrent = this;
		if (firstTime) {
			processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.main");
			processBA.loadHtSubs(this.getClass());
		}
		processBA.activity = this;
		processBA.context = this;
		initializeProcessGlobals();
		layout = new BALayout(this);
		setContentView(layout);
		BA.LogInfo("** Activity (main) Create, isFirst = " + firstTime + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, firstTime);
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		processBA.setActivityPaused(false);
		processBA.raiseEvent(null, "activity_resume");
	}

	@Override
	public void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
		processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
	}

public static anywheresoftware.b4a.objects.collections.List _languagetexts = null;
public static String  _process_globals() throws Exception{
_languagetexts = new anywheresoftware.b4a.objects.collections.List();
return "";
}
}
