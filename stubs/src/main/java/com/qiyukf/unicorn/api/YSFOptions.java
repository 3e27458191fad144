package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's options.
 */
public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
}
