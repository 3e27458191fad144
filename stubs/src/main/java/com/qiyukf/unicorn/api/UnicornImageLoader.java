package com.qiyukf.unicorn.api;

/**
 * Stand-in for the customer-service chat SDK's image-loader type.
 */
public interface UnicornImageLoader {
}
