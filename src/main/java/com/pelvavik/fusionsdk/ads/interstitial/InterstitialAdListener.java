/*
 * Interstitial ad callbacks, told apart from other ads by type alone.
 */
package com.pelvavik.fusionsdk.ads.interstitial;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface InterstitialAdListener extends AdListener {
}
