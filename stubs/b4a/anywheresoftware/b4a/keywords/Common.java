package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** Stand-in for B4A's runtime (not the original): the keywords that the modules call. */
public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final File File = new File();
	public static final DateTime DateTime = new DateTime();
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = new anywheresoftware.b4a.keywords.constants.Colors();

	/** A class that the designer can create as a custom view. */
	public interface DesignerCustomView {
		void DesignerCreateView(PanelWrapper base, LabelWrapper lw, Map props);
	}

	public static void Log(String message) {
		Log.i("B4A", message);
	}

	public static long Round(double number) {
		return Math.round(number);
	}

	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	public static double Max(double a, double b) {
		return Math.max(a, b);
	}

	/**
	 * This stub formats without grouping separators, so 12345.6 with two fractions gives
	 * "12345.6", while B4A's NumberFormat groups the integer digits and gives "12,345.6".
	 */
	public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
		DecimalFormat format = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
		format.setMinimumIntegerDigits(minimumIntegers);
		format.setMaximumFractionDigits(maximumFractions);
		return format.format(number);
	}

	public static void ToastMessageShow(String message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static Exception LastException(BA ba) {
		return ba.getLastException();
	}

	/** A module's class, a module's name or "" for the calling module. */
	static Class<?> moduleClass(BA ba, Object component) throws ClassNotFoundException {
		if (component instanceof Class)
			return (Class<?>) component;
		String name = String.valueOf(component);
		if (name.length() == 0)
			return Class.forName(ba.className);
		return Class.forName(BA.applicationContext.getPackageName() + "." + name.toLowerCase(BA.cul));
	}

	static Intent moduleIntent(BA ba, Object component) throws ClassNotFoundException {
		if (component instanceof Intent)
			return (Intent) component;
		return new Intent(ba.context, moduleClass(ba, component));
	}

	public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
		Intent intent = moduleIntent(ba, activity);
		if (!(ba.context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ba.context.startActivity(intent);
	}

	public static void StartService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.startService(moduleIntent(ba, service));
	}

	public static void StopService(BA ba, Object service) throws ClassNotFoundException {
		ba.context.stopService(moduleIntent(ba, service));
	}

	/** Books the service's start at the given time with the AlarmManager. */
	public static void StartServiceAt(BA ba, Object service, long time, boolean duringSleep) throws ClassNotFoundException {
		PendingIntent pi = PendingIntent.getService(ba.context, 1, moduleIntent(ba, service),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager am = (AlarmManager) ba.context.getSystemService(Context.ALARM_SERVICE);
		am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, pi);
	}

	/** Calls the sub now when its module runs; else does nothing. */
	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) throws ClassNotFoundException {
		BA target = BA.moduleBA(moduleClass(ba, component));
		if (target == null || target.isActivityPaused())
			return null;
		return target.raiseEvent(component, sub, argument);
	}

	/**
	 * Calls the sub on the main thread once its module runs; a service that does not run is
	 * started first.
	 */
	public static void CallSubDelayed2(BA ba, Object component, final String sub, final Object argument) throws ClassNotFoundException {
		final Class<?> cls = moduleClass(ba, component);
		Runnable call = new Runnable() {
			public void run() {
				BA.moduleBA(cls).raiseEvent(cls, sub, argument);
			}
		};
		BA target = BA.moduleBA(cls);
		if (target != null && !target.isActivityPaused()) {
			new Handler(Looper.getMainLooper()).post(call);
			return;
		}
		BA.addPendingCall(cls.getName(), call);
		// Only a service is started here. B4A's CallSubDelayed also starts a stopped activity or
		// brings a paused one to the front. In this stub a call to such an activity waits in the
		// pending list until setActivityPaused(false) runs for it.
		if (Service.class.isAssignableFrom(cls))
			ba.context.startService(new Intent(ba.context, cls));
	}
}
