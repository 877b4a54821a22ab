// Stand-in for the Unity engine's player (com.unity3d.player, shipped inside a Unity game, served
// by no registry): only the message call the recorder makes. With no engine to deliver to, each
// message is logged and kept, newest last, so a host can see what the recorder asked of it.
package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    /** {gameObject, method, message} of each message sent. */
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    /**
     * Unity delivers this natively to the GameObject's method; here sent entries are never
     * removed.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d("UnityPlayer", gameObject + "." + method + "(" + message + ")");
        sentMessages.add(new String[]{gameObject, method, message});
    }
}
