/*
 * Singleton that init installs as the default uncaught-exception handler, chaining to whatever
 * handler was there before.
 */
package com.game.sdk.reconstract.utils;

import android.content.Context;
import android.util.Log;

/**
 * Logs every uncaught exception with its stack trace, then hands it on to the handler that was
 * there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashHandler.class.getName();
    private static final CrashHandler sInstance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mPreviousHandler;

    public static CrashHandler getInstance() {
        return sInstance;
    }

    /**
     * The context is not used.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skips a second install, so repeated init never makes this handler its own previous one
        // and recurse.
        if (current != this) {
            mPreviousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e(TAG, "uncaught exception on " + thread.getName(), e);
        if (mPreviousHandler != null) {
            // Passing the exception on keeps the earlier behavior, such as ending the process.
            // With no earlier handler the exception is only logged.
            mPreviousHandler.uncaughtException(thread, e);
        }
    }
}
