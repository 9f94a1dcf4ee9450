/*
 * Receives init's outcome: onInitSuccess, or onError, as for an empty app id.
 */
package com.pelvavik.fusionsdk;

import com.pelvavik.fusionsdk.ads.ErrorListener;

/**
 * Answers FusionAdSDK.init.
 */
public interface IFusionAdSDKListener extends ErrorListener {
    void onInitSuccess();
}
