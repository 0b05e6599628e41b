package de.pelrelin.smartawekas;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import anywheresoftware.b4a.BA;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Android's part, as the app's host: creates the services that get started and runs the main looper. */
public class Host {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();

	/** A fresh process: no module has run yet. */
	public Host() throws Exception {
		// These static processBA fields carry over between tests in one JVM. Nulling them, and
		// processGlobalsRun, makes every module start as in a new process.
		for (Class<?> c : new Class<?>[] { main.class, httputils2service.class, vaavud_sensor.class, widget_one.class, widget_two.class })
			set(c, "processBA", null);
		set(main.class, "processGlobalsRun", false);
		// BA keeps pendingCalls in a static map, so anything queued by an earlier test is dropped
		// here.
		Field f = BA.class.getDeclaredField("pendingCalls");
		f.setAccessible(true);
		((Map<?, ?>) f.get(null)).clear();
	}

	static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * keyValues alternates key and value. A Boolean is stored as a boolean and any other value is
	 * cast to String. An odd count or a value of another type therefore throws.
	 */
	public Host prefs(Object... keyValues) {
		android.content.SharedPreferences.Editor e = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof Boolean)
				e.putBoolean((String) keyValues[i], (Boolean) keyValues[i + 1]);
			else
				e.putString((String) keyValues[i], (String) keyValues[i + 1]);
		}
		// commit is synchronous, so the values are stored before this returns.
		e.commit();
		return this;
	}

	/** Binds a widget id to the receiver and sends it APPWIDGET_UPDATE. */
	public int placeWidget(int id, Class<?> receiver) {
		ComponentName provider = new ComponentName(app, receiver);
		shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(id, provider);
		send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { id }), receiver);
		return id;
	}

	/** Delivers an explicit broadcast to the receiver, as the widget host does. */
	public void send(Intent intent, Class<?> receiver) {
		// Each broadcast gets a new receiver instance, as Android does for manifest receivers.
		// setComponent makes the intent explicit.
		try {
			((BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(app, intent.setComponent(new ComponentName(app, receiver)));
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		// Services started from onReceive run before send returns.
		step();
	}

	/** Runs the main looper's tasks and each started or stopped service, until none is left. */
	@SuppressWarnings("unchecked")
	public void step() {
		// Idling can start or stop services, and a started service can post more tasks, so passes
		// repeat until one finds neither. Stops are taken first: a service stopped and restarted
		// in one pass is destroyed and then created anew.
		for (boolean busy = true; busy;) {
			busy = false;
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; busy = true) {
				ServiceController<? extends Service> c = running.remove(classOf(i));
				if (c != null)
					c.destroy();
			}
			for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; busy = true) {
				Class<? extends Service> cls = (Class<? extends Service>) classOf(i);
				ServiceController<? extends Service> c = running.get(cls);
				// A service that is already running only gets another onStartCommand. create runs
				// once per instance.
				if (c == null)
					running.put(cls, c = Robolectric.buildService(cls, i).create());
				c.withIntent(i).startCommand(0, 1);
			}
		}
	}

	private static Class<?> classOf(Intent i) {
		try {
			// Only explicit intents work here: the class comes from the component name.
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Steps until the condition holds (downloads run on worker threads), for at most 15 s. */
	public void runUntil(BooleanSupplier done) throws InterruptedException {
		// Worker threads run in real time, so the limit uses the wall clock, not the looper clock.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			step();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/**
	 * This reflects only this host's bookkeeping: true from the first start until a stop is
	 * processed in step.
	 */
	public boolean isRunning(Class<?> service) {
		return running.containsKey(service);
	}
}
