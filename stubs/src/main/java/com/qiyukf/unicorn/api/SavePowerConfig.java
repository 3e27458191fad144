package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's power-saving settings.
 */
public class SavePowerConfig {
}
