/*
 * Shows the order of calls a game's Application makes to start the SDK and push.
 */
package com.game.sdk.example;

import android.app.Application;
import android.content.Context;

import com.game.sdk.GMSDK;
import com.gm88.gmpush.GmPush;

/**
 * An example game's Application: it starts the SDK as a game does, and no more.
 */
public class ExampleApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, with only the base context available.
        GMSDK.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate, with the SDK set up before push starts.
        GMSDK.initApp(this);
        GmPush.init(this);
    }
}
