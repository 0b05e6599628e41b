package de.pelrelin.smartawekas;

import android.app.Activity;

//Activity
public class gmaps extends Activity {
    public static Class<?> getObject() {
		return gmaps.class;
	}
}
