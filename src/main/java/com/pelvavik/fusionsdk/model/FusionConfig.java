/*
 * Immutable holder of an app id, a user id and any number of sids.
 */
package com.pelvavik.fusionsdk.model;

/**
 * What FusionAdSDK.init hands the ad plugin.
 */
public class FusionConfig {

    private final String appId;
    private final String userId;
    private final String[] sids;

    public FusionConfig(String appId, String userId, String... sids) {
        this.appId = appId;
        this.userId = userId;
        // The varargs array is kept as given: passing no sids yields an empty array, and getSids
        // returns this same array.
        this.sids = sids;
    }

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String[] getSids() {
        return sids;
    }
}
