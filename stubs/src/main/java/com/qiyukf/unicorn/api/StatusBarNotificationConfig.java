package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's notification settings.
 */
public class StatusBarNotificationConfig {
    public boolean vibrate = true;
}
