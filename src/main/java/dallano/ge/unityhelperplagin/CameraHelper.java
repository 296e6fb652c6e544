/*
 * Lets Unity switch the device's camera flash on as a torch and off again. InitHelper must run
 * first: it creates the single static instance, records whether the device reports a flash,
 * attaches the instance to the current activity as a fragment, and shows an error dialog when no
 * flash exists. FlashLightOn then routes to TurnOnFlash or TurnOffFlash, which post their camera
 * work to the UI thread and share the one Camera handle kept in _camera.
 */
package dallano.ge.unityhelperplagin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class CameraHelper extends BaseHelper {
    private Camera _camera;
    private boolean isFlashOn;
    private boolean hasFlash;
    public String gameObjectName;
    private Camera.Parameters params;

    public static CameraHelper instance;

    public static void InitHelper(final String gameObjectName) {
        // Later calls are ignored, so the game object name from the first call stays in effect.
        if (instance != null) return;

        instance = new CameraHelper();
        instance.hasFlash = UnityPlayer.currentActivity.getPackageManager()
                .hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_FLASH);

        instance.gameObjectName = gameObjectName;
        //add fragment
        UnityPlayer.currentActivity.getFragmentManager().beginTransaction().add(instance, "CameraHelper").commit();

        if (!instance.hasFlash) {
            AlertDialog alert = new AlertDialog.Builder(UnityPlayer.currentActivity)
                    .create();
            alert.setTitle("Error");
            alert.setMessage("Sorry, your device doesn't support flash light!");
            alert.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alert.show();
            return;
        }
    }

    /**
     * Expects InitHelper to have set instance; true opens the torch and false releases the camera.
     */
    public static void FlashLightOn(boolean active) {
        Log.d("ActivateFlashLight", "FlashLightOn = " + active);
        if (active) {
            instance.TurnOnFlash();
        } else {
            instance.TurnOffFlash();
        }
    }

    public void TurnOnFlash() {
        Log.d("ActivateFlashLight", "1");
        if (UnityPlayer.currentActivity != null) {
            Log.d("ActivateFlashLight", "2");

            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("ActivateFlashLight", "3");
                    try {
                        Log.d("ActivateFlashLight", "4");
                        // A camera held from an earlier call is released first, so Camera.open can
                        // open it again without the old handle staying held.
                        if (_camera != null) {
                            Log.d("ActivateFlashLight", "5");
                            _camera.stopPreview();
                            _camera.release();
                            _camera = null;
                        }
                        Log.d("ActivateFlashLight", "6");
                        // Camera.open with no argument opens the first back-facing camera; torch
                        // mode is set through its parameters before the preview starts.
                        _camera = Camera.open();
                        Camera.Parameters p = _camera.getParameters();
                        p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        _camera.setParameters(p);
                        _camera.startPreview();
                    } catch (Exception e) {
                        Log.d("ActivateFlashLight", "== " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    public void TurnOffFlash() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no camera held this does nothing, so repeated off calls have no effect.
                    if (_camera != null) {
                        _camera.stopPreview();
                        _camera.release();
                        _camera = null;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
