package anywheresoftware.b4a.phone;

import anywheresoftware.b4a.BA;

/**
 * Stand-in for B4A's runtime (not the original): the phone's system events. vaavud_sensor handles
 * none of them, so Initialize registers nothing.
 */
public class PhoneEvents {
	public void Initialize(BA ba, String eventName) {
	}
}
