package anywheresoftware.b4a.phone;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import anywheresoftware.b4a.BA;

/** Stand-in for B4A's runtime (not the original): the phone's sensors. */
public class Phone {
	/** One sensor; each reading raises <event>_sensorchanged (float[] values). */
	public static class PhoneSensors {
		/**
		 * Only this sensor type constant is given; B4A's PhoneSensors also names the
		 * accelerometer, orientation and other types.
		 */
		public static final int TYPE_MAGNETIC_FIELD = Sensor.TYPE_MAGNETIC_FIELD;
		private int type;
		private int delay;
		private SensorEventListener listener;

		public void Initialize2(int sensorType, int sensorDelay) {
			type = sensorType;
			delay = sensorDelay;
		}

		/** False when the device has no such sensor. */
		public boolean StartListening(final BA ba, String eventName) {
			final String event = eventName.toLowerCase(BA.cul) + "_sensorchanged";
			SensorManager sm = (SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE);
			Sensor sensor = sm.getDefaultSensor(type);
			if (sensor == null)
				return false;
			StopListening(ba);
			listener = new SensorEventListener() {
				public void onSensorChanged(SensorEvent e) {
					ba.raiseEvent(PhoneSensors.this, event, (Object) e.values.clone());
				}

				public void onAccuracyChanged(Sensor s, int accuracy) {
				}
			};
			return sm.registerListener(listener, sensor, delay);
		}

		public void StopListening(BA ba) {
			if (listener != null)
				((SensorManager) BA.applicationContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(listener);
			listener = null;
		}
	}
}
