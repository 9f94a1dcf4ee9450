/*
 * The error callback every SDK listener inherits, carrying type, code and message.
 */
package com.pelvavik.fusionsdk.ads;

/**
 * The error callback shared by every SDK listener.
 */
public interface ErrorListener extends ExtraListener {
    void onError(int type, int code, String message);
}
