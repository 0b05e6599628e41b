/*
 * Shows the about screen. onCreate builds a new BA for each instance and runs the shared process
 * globals through main. It installs a BALayout as content, wraps it in _activity and raises
 * activity_create. That sub loads sv_about, then puts p_about into the scroll view's panel.
 */
package de.pelrelin.smartawekas;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

//Activity: The about screen: sv_about, with p_about in its scroll panel.
public class about extends Activity {
	/**
	 * Set before activity_create is raised, because the static sub reaches the views through it.
	 */
	public static about mostCurrent;
	public static BA processBA;
    public static Class<?> getObject() {
		return about.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		processBA = new BA(this, null, null, "de.pelrelin.smartawekas", "de.pelrelin.smartawekas.about");
		processBA.loadHtSubs(this.getClass());
		// Whichever activity is created first in the process runs every module's globals; main's
		// flag keeps later calls from repeating it.
		main.initializeProcessGlobals();
		BALayout layout = new BALayout(this);
		setContentView(layout);
		_activity = new anywheresoftware.b4a.objects.ActivityWrapper();
		_activity.setObject(layout);
		// The event always passes true as firsttime, since each instance gets a new BA.
		processBA.raiseEvent(null, "activity_create", true);
	}

public anywheresoftware.b4a.objects.ActivityWrapper _activity = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _sv_about = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("sv_about",processBA);
// Must follow the line above: _sv_about starts null, and it is the sv_about layout that holds the
// scroll view.
mostCurrent._sv_about.getPanel().LoadLayout("p_about",processBA);
return "";
}
}
