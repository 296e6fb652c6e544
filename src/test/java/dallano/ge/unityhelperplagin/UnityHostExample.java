/*
 * Runs both helpers end to end on a simulated device with a flash and a proximity sensor, and
 * prints the results instead of asserting them. It turns the torch on, prints the camera's flash
 * mode and turns it off. It then feeds four proximity readings, and the stub's log lines show what
 * the game would receive.
 */
package dallano.ge.unityhelperplagin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() {
        // Sends Robolectric's log to standard output, so the stub's UnitySendMessage lines appear
        // next to the printed flash mode.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before InitHelper so that the flash check passes and no error dialog appears.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensorManager).addSensor(proximity);
        UnityPlayer.currentActivity = activity;

        CameraHelper.InitHelper("Player");
        CameraHelper.FlashLightOn(true);
        // The camera is private, so it is read by reflection; it is non-null only while the light
        // is on.
        Camera camera = ReflectionHelpers.getField(CameraHelper.instance, "_camera");
        System.out.println("flash mode: " + camera.getParameters().getFlashMode());
        CameraHelper.FlashLightOn(false);

        ProximitySensorHelper.InitHelper("Player");
        // Expected output is CallBackProximity(true), then CallBackProximity(false), since only
        // changes between near and far are sent.
        for (float distance : new float[] {5f, 0f, 0f, 5f}) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(proximity, new float[] {distance}).build());
        }
    }
}
