/*
 * Robolectric tests for CameraHelper. Each test starts from a cleared singleton and a fresh
 * activity, then calls the static InitHelper and idles the main looper so that queued work
 * finishes before assertions run. The camera is then switched through the static FlashLightOn, and
 * the test reads the helper's private camera field to check torch mode, preview state and release.
 */
package dallano.ge.unityhelperplagin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        // InitHelper keeps the first instance it makes, so without this reset a helper from an
        // earlier test would carry over.
        CameraHelper.instance = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before InitHelper, because the helper is attached to this activity's fragment
        // manager.
        UnityPlayer.currentActivity = activity;
    }

    private void initWithFlash(boolean hasFlash) {
        // The flash check happens during InitHelper, so the feature must be set first.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, hasFlash);
        CameraHelper.InitHelper("Player");
        // Runs anything queued on the main thread, such as the fragment commit or the error
        // dialog, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Camera camera() {
        // Read by reflection because the helper exposes no accessor for its camera.
        return ReflectionHelpers.getField(CameraHelper.instance, "_camera");
    }

    private void assertTorch(Camera camera) {
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
    }

    @Test
    public void initHelperAddsTheHelperOnceAndShowsNoDialog() {
        initWithFlash(true);
        CameraHelper first = CameraHelper.instance;
        assertSame(first, activity.getFragmentManager().findFragmentByTag("CameraHelper"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A second call is ignored: the same instance remains and the name stays "Player", not
        // "Other".
        CameraHelper.InitHelper("Other");
        assertSame(first, CameraHelper.instance);
        assertEquals("Player", first.gameObjectName);
    }

    @Test
    public void initHelperWithoutFlashShowsAnError() {
        initWithFlash(false);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error", shadowOf(dialog).getTitle());
        assertEquals("Sorry, your device doesn't support flash light!", shadowOf(dialog).getMessage());
    }

    @Test
    public void flashLightOnOpensTheCameraInTorchModeAndReopensIt() {
        initWithFlash(true);
        CameraHelper.FlashLightOn(true);
        Camera first = camera();
        assertTorch(first);

        // Turning the light on again releases the old camera and opens a new one, also in torch
        // mode.
        CameraHelper.FlashLightOn(true);
        assertTrue(shadowOf(first).isReleased());
        assertTorch(camera());
    }

    @Test
    public void flashLightOffReleasesTheCameraAndThenDoesNothing() throws InterruptedException {
        initWithFlash(true);
        CameraHelper.FlashLightOn(true);
        Camera camera = camera();

        CameraHelper.FlashLightOn(false);
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        // A second Off with the camera already released must not throw.
        CameraHelper.FlashLightOn(false);

        // The calls come from a thread other than the main one; work the helper hands to the main
        // looper runs only at the idle below, after which a final Off leaves no camera.
        Thread unity = new Thread(() -> {
            CameraHelper.FlashLightOn(true);
            CameraHelper.FlashLightOn(false);
        });
        unity.start();
        unity.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(camera());
    }
}
