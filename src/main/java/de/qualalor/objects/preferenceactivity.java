package de.qualalor.objects;

import anywheresoftware.b4a.BA;

/** The app's settings (prf_*), kept in the default SharedPreferences. */
public class preferenceactivity {
	public static class PreferenceManager {
		private android.content.SharedPreferences prefs() {
			// The default SharedPreferences of the application context, as AppStart's Host fills
			// them.
			return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
		}

		/** "" when the setting is not set. */
		public String GetString(String key) {
			// A key stored with another type, such as the boolean prf_unit, throws a
			// ClassCastException.
			return prefs().getString(key, "");
		}

		/** false when the setting is not set. */
		public boolean GetBoolean(String key) {
			return prefs().getBoolean(key, false);
		}
	}
}
