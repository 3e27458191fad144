/*
 * Gson fills these from "status" and "errortext"; absent keys leave false and null.
 */
package com.game.sdk.reconstract.base;

/**
 * The fields every API answer carries.
 */
public class BaseResult {
    public boolean status;
    public String errortext;
}
