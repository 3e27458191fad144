/*
 * newBuilder ignores its Application; build returns the builder's one shared config instance.
 */
package com.gism.sdk;

import android.app.Application;

/**
 * Stand-in for the Gism reporting SDK's start settings.
 */
public class GismConfig {
    private String appID, appName, appChannel;

    public static Builder newBuilder(Application application) {
        return new Builder();
    }

    @Override
    public String toString() {
        return "appID=" + appID + ", appName=" + appName + ", appChannel=" + appChannel;
    }

    public static class Builder {
        private final GismConfig config = new GismConfig();

        public Builder appID(String appID) {
            config.appID = appID;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder appChannel(String appChannel) {
            config.appChannel = appChannel;
            return this;
        }

        public GismConfig build() {
            return config;
        }
    }
}
