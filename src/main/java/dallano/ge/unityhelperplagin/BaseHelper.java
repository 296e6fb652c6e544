/*
 * Common base for helper fragments: stores the Unity game object name and forwards named calls
 * with string messages to it.
 */
package dallano.ge.unityhelperplagin;

import android.app.Fragment;

import com.unity3d.player.UnityPlayer;

public class BaseHelper extends Fragment {
    public String gameObjectName;
    public static final String TAG = "Helper - Proximity ";

    protected void SendUnityMessage(String methodName, String message) {
        UnityPlayer.UnitySendMessage(gameObjectName, methodName, message);
    }
}
