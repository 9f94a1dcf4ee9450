/*
 * Splash ad callbacks, marked as such by this type alone.
 */
package com.pelvavik.fusionsdk.ads.splash;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface SplashAdListener extends AdListener {
}
