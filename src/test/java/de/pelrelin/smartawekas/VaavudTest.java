/*
 * Tests the magnetometer wind measurement. Tapping p_sensor_refresh starts the vaavud_sensor
 * service, and readings are pushed through the shadow SensorManager. Once the measuring window has
 * passed on the looper clock, tb_wind shows the result and the service stops.
 */
package de.pelrelin.smartawekas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VaavudTest {
	private Host host;
	private main m;
	private final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

	@Before
	public void setUp() throws Exception {
		host = new Host();
		m = Robolectric.buildActivity(main.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Preset to "-" so a test can tell whether a measurement wrote anything.
		m._tb_wind.setText("-");
	}

	private void tapSensorRefresh() {
		m.findViewById(m.getResources().getIdentifier("p_sensor_refresh", "id", m.getPackageName())).performClick();
		// Stepping creates the service that the click started and runs its start command.
		host.step();
	}

	private void send(float x, float y, float z) {
		Sensor sensor = sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, new float[] { x, y, z }).build());
	}

	@Test
	public void aMeasurementGivesMaxCrossingsOverFifteen() throws Exception {
		// The magnetic sensor is added before the tap, so readings sent later have a default
		// sensor to come from.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
		tapSensorRefresh();
		assertTrue(host.isRunning(vaavud_sensor.class));
		// x turns 15 times, z 7 times (every other reading), y drifts by less than 1 and never turns
		for (int i = 0; i < 17; i++)
			send(i % 2 == 0 ? 0 : 10, i * 0.5f, (i / 2) % 2 == 0 ? 0 : 10);
		// 15 turns divided by 15 give "1". 30 s of looper time ends the window, and step then
		// destroys the stopped service.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		host.step();
		assertEquals("1", m._tb_wind.getText());
		assertFalse(host.isRunning(vaavud_sensor.class));
		// stopped: no listener left, and a later tap measures a whole window again
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		tapSensorRefresh();
		// 25 s after the second tap the service still runs, so the window starts over at that tap
		// rather than counting from the first one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		host.step();
		assertTrue(host.isRunning(vaavud_sensor.class));
	}

	@Test
	public void withoutAMagnetometerNothingIsMeasured() throws Exception {
		tapSensorRefresh();
		// Without a magnetometer the value stays "-" even after 31 s, and the service is left
		// running.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		host.step();
		assertEquals("-", m._tb_wind.getText());
		assertTrue(host.isRunning(vaavud_sensor.class));
	}
}
