package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's player class, which the Unity project brings at run time: only the two
 * members that the plug-in uses. It is compiled with the plug-in and left out of its jar.
 */
public class UnityPlayer {
    public static Activity currentActivity;

    /**
     * Unity would call method on the game object named gameObject with param; this prints the
     * three values.
     */
    public static void UnitySendMessage(String gameObject, String method, String param) {
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + param);
    }
}
