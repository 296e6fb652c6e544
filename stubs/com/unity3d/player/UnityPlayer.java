// Stand-in for Unity's own com.unity3d.player.UnityPlayer, which the Unity engine brings at run
// time. It holds only the members the plug-in calls; messages to the game are written to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /** The activity Unity runs in; the host sets it. */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
        Log.i(TAG, gameObjectName + "." + methodName + "(" + message + ")");
    }
}
