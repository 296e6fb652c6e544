/*
 * Robolectric tests for ProximitySensorHelper against a fake proximity sensor with a maximum range
 * of 5. Setup registers the sensor before InitHelper so the helper can find it, then idles the
 * main looper. Messages to the game are read back from the UnityPlayer stub's log, so each test
 * asserts on exactly what the game would receive.
 */
package dallano.ge.unityhelperplagin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ProximitySensorHelperTest {
    private ActivityController<Activity> controller;
    private SensorManager sensorManager;
    private Sensor proximity;

    @Before
    public void setUp() {
        // Clears the singleton so each test builds its own helper.
        ProximitySensorHelper.instance = null;
        controller = Robolectric.buildActivity(Activity.class).setup();
        sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        // The sensor must be registered before InitHelper, since the helper looks it up then.
        shadowOf(sensorManager).addSensor(proximity);
        UnityPlayer.currentActivity = controller.get();
        ProximitySensorHelper.InitHelper("Player");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> unityMessages() {
        // Each entry has the form object.method(message), as the stub writes it.
        return ShadowLog.getLogsForTag(UnityPlayer.TAG).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void initHelperTracesAddsTheHelperAndListensOnce() {
        ProximitySensorHelper helper = ProximitySensorHelper.instance;
        assertSame(helper, controller.get().getFragmentManager().findFragmentByTag("ProximitySensorHelper"));
        assertTrue(shadowOf(sensorManager).hasListener(helper, proximity));

        // The repeated call sends no trace and adds no listener; the only trace comes from the
        // first call, with "Player".
        ProximitySensorHelper.InitHelper("Other");
        assertEquals(Arrays.asList("Player.CallBackTrace(= ProximitySensorHelper)"), unityMessages());
        assertEquals(1, shadowOf(sensorManager).getListeners().size());

        // Pausing the activity unregisters the listener, and resuming registers it again,
        // following the fragment's lifecycle.
        controller.pause();
        assertFalse(shadowOf(sensorManager).hasListener(helper));
        controller.resume();
        assertTrue(shadowOf(sensorManager).hasListener(helper, proximity));
    }

    @Test
    public void readingsSendOnlyChangesBetweenNearAndFar() {
        // Drops the trace from setUp so only proximity callbacks remain.
        ShadowLog.clear();
        // With a range of 5, the readings go far, near, near, far. The first far sends nothing,
        // the first near sends true, the repeated near sends nothing, and the last far sends
        // false.
        for (float distance : new float[] {5f, 0f, 0f, 5f}) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(proximity, new float[] {distance}).build());
        }
        assertEquals(Arrays.asList("Player.CallBackProximity(true)", "Player.CallBackProximity(false)"),
                unityMessages());
    }
}
