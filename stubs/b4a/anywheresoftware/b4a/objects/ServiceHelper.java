package anywheresoftware.b4a.objects;

import android.app.Service;

/** Stand-in for B4A's runtime (not the original): the service that a module runs as. */
public class ServiceHelper {
	/**
	 * This stub ignores the service and keeps nothing, while B4A's helper holds on to the service
	 * it is given.
	 */
	public ServiceHelper(Service service) {
	}

	public static void init() {
	}
}
