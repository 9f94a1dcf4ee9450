/*
 * Exposes script-callable entry points for several ad formats and hands each one to a matching
 * helper. onApplicationCreate initializes FusionAdSDK at application start with the app_id from
 * the plugin data. Each bridge method then passes the current activity, the params cast to
 * JSONObject and the script callback to a static load, show or destroy method of the helper for
 * its format. The class itself keeps no state between calls.
 */
package com.dralarix.h5x.fusionad;

import android.app.Application;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.h5x.plugin.H5XPlugin;
import web.bridge.core.ads.fusion.BannerAdHelper;
import web.bridge.core.ads.fusion.DrawFeedAdHelper;
import web.bridge.core.ads.fusion.EntryPageHelper;
import web.bridge.core.ads.fusion.InterstitialAdHelper;
import web.bridge.core.ads.fusion.NoticeAdHelper;
import web.bridge.core.ads.fusion.RewardVideoAdHelper;
import web.bridge.core.ads.fusion.SplashAdHelper;

import com.pelvavik.fusionsdk.FusionAdSDK;

import js.callback.Callback;

import org.json.JSONObject;

public class FusionAdPlugin extends H5XPlugin {
    /**
     * The context must be an Application instance or the cast throws; a missing app_id becomes an
     * empty string, because optString does not return null.
     */
    @Override
    public void onApplicationCreate(Context applicationContext, JSONObject data) {
        String appId = data.optString("app_id");

        FusionAdSDK.init((Application) applicationContext, appId);
    }

    @JavascriptInterface
    public void loadSplashAd(Object params, Callback<JSONObject> callback) {
        // A params value that is not a JSONObject throws ClassCastException here, before the
        // helper runs; the same holds for each bridge method below.
        SplashAdHelper.load(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void loadEntryPage(Object params, Callback<JSONObject> callback) {
        EntryPageHelper.load(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void loadInterstitialAd(Object params, Callback<JSONObject> callback) {
        InterstitialAdHelper.load(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void loadRewardVideoAd(Object params, Callback<JSONObject> callback) {
        RewardVideoAdHelper.load(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void loadDrawFeedAd(Object params, Callback<JSONObject> callback) {
        DrawFeedAdHelper.load(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void loadBannerAd(Object params, Callback<JSONObject> callback) {
        BannerAdHelper.load(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void loadNoticeAd(Object params, Callback<JSONObject> callback) {
        NoticeAdHelper.load(activity(), (JSONObject) params, callback);
    }

    /**
     * Banner and draw-feed are the only formats with show and destroy entries here; the other
     * formats have only a load entry.
     */
    @JavascriptInterface
    public void showBannerAd(Object params, Callback<JSONObject> callback) {
        BannerAdHelper.show(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void showDrawFeedAd(Object params, Callback<JSONObject> callback) {
        DrawFeedAdHelper.show(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void destroyDrawFeedAd(Object params, Callback<JSONObject> callback) {
        DrawFeedAdHelper.destroy(activity(), (JSONObject) params, callback);
    }

    @JavascriptInterface
    public void destroyBannerAd(Object params, Callback<JSONObject> callback) {
        BannerAdHelper.destroy(activity(), (JSONObject) params, callback);
    }
}
