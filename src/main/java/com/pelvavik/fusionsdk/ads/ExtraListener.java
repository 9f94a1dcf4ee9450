package com.pelvavik.fusionsdk.ads;

/**
 * Marks the listeners that the SDK calls back.
 */
public interface ExtraListener {
}
