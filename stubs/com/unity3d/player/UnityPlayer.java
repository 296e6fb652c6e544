// Stand-in for Unity's own UnityPlayer, which the engine brings at run time: only the members
// the plug-in calls, logging each message to the game.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static Activity currentActivity;

    /**
     * Unlike Unity, which calls the method on the named object, this only logs.
     */
    public static void UnitySendMessage(String gameObjectName, String methodName, String message) {
        Log.i(TAG, gameObjectName + "." + methodName + "(" + message + ")");
    }
}
