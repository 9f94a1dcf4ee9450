/*
 * Per-ad callbacks: load hands over the ad's view, then show, click and close.
 */
package com.pelvavik.fusionsdk.ads;

import android.view.View;

/**
 * Events of one loaded ad; the SDK reports onAdClose or onError last.
 */
public interface AdListener extends ErrorListener {
    void onAdLoad(View adView);

    void onAdShow();

    void onAdClick();

    void onAdClose();
}
