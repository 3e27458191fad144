/*
 * Process-wide singleton that gives SDK code the stored Application and a way to end the process.
 */
package com.game.sdk;

import android.content.Context;

import com.game.sdk.reconstract.base.Config;

/**
 * The game's process as the SDK sees it.
 */
public class Platform {
    private static final Platform sInstance = new Platform();

    public static Platform getInstance() {
        return sInstance;
    }

    /**
     * The Application that GMSDK.initApp received.
     */
    public Context getContext() {
        // Null until Config.setApplication has run.
        return Config.getApplication();
    }

    /**
     * Ends the game's process.
     */
    public void exitApp() {
        // Kills the process at once, without finishing activities or running lifecycle callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
