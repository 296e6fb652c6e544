/*
 * Watches the proximity sensor and tells Unity through CallBackProximity when something comes near
 * or moves away. InitHelper builds the single instance, attaches it as a fragment and registers it
 * for sensor updates; after that the fragment lifecycle unregisters the listener on pause and
 * registers it again on resume. sensorOn holds the last state reported, so a message goes out only
 * when the state changes.
 */
package dallano.ge.unityhelperplagin;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.unity3d.player.UnityPlayer;

public class ProximitySensorHelper extends BaseHelper implements SensorEventListener{
    public SensorManager mSensorManager;
    public Sensor mProximity;
    public boolean sensorOn;

    public static ProximitySensorHelper instance;

    public static void InitHelper(String gameObjectName) {
        // Repeat calls return early, keeping the first instance, game object name and
        // registration.
        if (instance != null) return;

        instance = new ProximitySensorHelper();
        instance.gameObjectName = gameObjectName;
        instance.sensorOn = false;

        instance.SendUnityMessage("CallBackTrace","= ProximitySensorHelper");

        //add fragment
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, "ProximitySensorHelper").commit();

        // Get an instance of the SensorManager
        instance.mSensorManager = (SensorManager)UnityPlayer.currentActivity.getSystemService(Context.SENSOR_SERVICE);

        // Get an instance of the Proximity Sensor.
        instance.mProximity = instance.mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        if (instance.mSensorManager != null)
            instance.mSensorManager.registerListener(instance, instance.mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSensorManager != null)
            mSensorManager.registerListener(this, mProximity, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Report only transitions between "near" and "far"
        if (event.values[0] < instance.mProximity.getMaximumRange()) {
            if (sensorOn == false) {
                sensorOn = true;
                SendUnityMessage("CallBackProximity", "true");
            }
        } else if (sensorOn) {
            sensorOn = false;
            SendUnityMessage("CallBackProximity", "false");
        }
    }
}
