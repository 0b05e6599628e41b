/*
 * Shows the map screen. It follows the same start-up as about: a new BA, shared process globals,
 * and a BALayout wrapped in _activity. Then activity_create loads the p_map layout.
 */
package de.pelrelin.smartawekas;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

//Activity: The map screen: p_map.
public class gmaps extends Activity {
	public static gmaps mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return gmaps.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, because the static _activity_create reads _activity through it.
		mostCurrent = this;
		processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.gmaps");
		processBA.loadHtSubs(this.getClass());
		main.initializeProcessGlobals();
		BALayout layout = new BALayout(this);
		setContentView(layout);
		_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
		_activity.setObject(layout);
		// Always raised with firsttime true; main's radio button four opens this activity.
		processBA.raiseEvent(null, "activity_create", true);
	}

public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("p_map",processBA);
return "";
}
}
