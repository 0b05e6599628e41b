package de.pelrelin.smartawekas;

import android.app.Activity;

//Activity
public class about extends Activity {
    public static Class<?> getObject() {
		return about.class;
	}
}
