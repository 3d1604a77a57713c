/*
 * Stand-in for the Unity engine's UnityPlayer (Unity is a host program and is not rebuilt here).
 * It is the game's view: a FrameLayout holding the SurfaceView the game draws on. Its statics are
 * what the plug-ins and the SDK call: currentActivity, and UnitySendMessage, which prints each
 * message and keeps it so that the example and the tests can read what Unity received.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Each message Unity received, as "object/method: message". */
    public static final List<String> messages = new ArrayList<String>();

    private boolean paused;

    public UnityPlayer(Context context) {
        super(context);
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Only records and prints here; Unity delivers it to the named GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "/" + method + ": " + message;
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("[Unity] " + line);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
