/*
 * Serves as the static entry point of the ad SDK. Two init overloads call AdBridge.prepare and
 * stop when AdBridge.preInit returns false; otherwise they call init on a plugin class named by a
 * string through PluginInvoker. The other two hand everything to AdBridge.init. Each load method
 * forwards its arguments to AdBridge, using loadAdInContainer when the caller supplies a ViewGroup
 * and loadAd otherwise, and two settings are written straight into static fields of FusionNative.
 */
package com.pelvavik.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.ads.banner.BannerAdListener;
import com.pelvavik.fusionsdk.ads.entry.EntryElementListener;
import com.pelvavik.fusionsdk.ads.entry.EntryPageListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener;
import com.pelvavik.fusionsdk.ads.nativ.NativeExpressAdListener;
import com.pelvavik.fusionsdk.ads.notice.NoticeAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.ads.splash.SplashAdListener;
import com.pelvavik.fusionsdk.ads.video.DrawVideoAdListener;
import com.pelvavik.fusionsdk.ads.video.FullScreenVideoAdListener;
import com.pelvavik.fusionsdk.ads.video.NativeExpressVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;
import com.pelvavik.fusionsdk.model.FusionConfig;

/**
 * 广告 SDK 入口：初始化及各类广告加载
 */
@SuppressWarnings({"unused"})
public class FusionAdSDK {

    /**
     * 获取 sdk 版本号
     */
    public static int getSdkVersion() {
        // Returns a constant; nothing is read at run time.
        return 29164;
    }

    public static void init(Application application, FusionConfig config) {
        // Same as the three-argument form with no listener.
        init(application, config, null);
    }

    /**
     * 通过插件反射调用 FusionAdFactory 的 init 完成初始化
     */
    public static void init(Application application, FusionConfig config, IFusionAdSDKListener listener) {
        // Runs before preInit and the reflective call below; the appId-only overload and
        // setUniqueCode keep the same order.
        AdBridge.prepare();
        String appId = config.getAppId();
        String userId = config.getUserId();
        config.getSids();
        // A false result ends initialization here, and the plugin's init is never called.
        if (!AdBridge.preInit(application, appId, userId, listener)) {
            return;
        }
        // The application, config and listener travel as one Object array in this fixed order,
        // matching the single Object[] parameter named in the signature below.
        Object[] params = new Object[3];
        params[0] = application;
        params[1] = config;
        params[2] = listener;
        // Casting the array to Object passes it as one varargs element; without the cast Java
        // would spread its three items as separate arguments, which would not match the
        // one-parameter signature.
        PluginInvoker.invoke(application, "com.pelvavik.plugin.FusionAdFactory", "init", new Class[]{Object[].class}, (Object) params);
    }

    public static void init(Application application, String appId) {
        AdBridge.prepare();
        if (!AdBridge.preInit(application, appId, null, null)) {
            return;
        }
        // Here the plugin's init is looked up with three separate parameters, and the listener is
        // always null.
        PluginInvoker.invoke(application, "com.pelvavik.plugin.FusionAdFactory", "init", new Class[]{Application.class, String.class, IFusionAdSDKListener.class}, application, appId, null);
    }

    public static void init(Application application, String appId, String userId) {
        // Skips prepare and preInit; AdBridge.init receives the values directly, with no listener.
        AdBridge.init(application, appId, userId, null);
    }

    public static void init(Application application, String appId, String userId, IFusionAdSDKListener listener) {
        AdBridge.init(application, appId, userId, listener);
    }

    @Deprecated
    public static void setUniqueCode(Context context, String uniqueCode) {
        AdBridge.prepare();
        // Calls the plugin's setUniqueCode without checking preInit.
        PluginInvoker.invoke(context, "com.pelvavik.plugin.FusionAdFactory", "setUniqueCode", new Class[]{String.class}, uniqueCode);
    }


    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, SplashAdListener listener) {
        // Passes null as the extra view, so this overload equals the five-argument one without a
        // view.
        AdBridge.loadAdInContainer(activity, adCode, container, null, listener);
    }

    public static void loadSplashAd(Activity activity, AdCode adCode, ViewGroup container, View view, SplashAdListener listener) {
        AdBridge.loadAdInContainer(activity, adCode, container, view, listener);
    }

    public static void loadSplashAd2(Activity activity, AdCode adCode, SplashAd2Listener listener) {
        // Unlike loadSplashAd, takes no container and uses plain loadAd.
        AdBridge.loadAd(activity, adCode, listener);
    }

    public static void loadInterstitialAd(Activity activity, AdCode adCode, InterstitialAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    public static void loadBannerAd(Activity activity, AdCode adCode, ViewGroup container, BannerAdListener listener) {
        // Banners use the container path, with no extra view.
        AdBridge.loadAdInContainer(activity, adCode, container, null, listener);
    }

    public static void loadNoticeAd(Activity activity, AdCode adCode, NoticeAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    //激励视频
    public static void loadRewardVideoAd(Activity activity, AdCode adCode, RewardVideoAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    //全屏视频
    public static void loadFullScreenVideoAd(Activity activity, AdCode adCode, FullScreenVideoAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    //模板广告
    public static void loadNativeExpressAd(Activity activity, AdCode adCode, NativeExpressAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    //模板视频广告
    public static void loadNativeExpressVideoAd(Activity activity, AdCode adCode, NativeExpressVideoAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    //自渲染广告
    public static void loadNativeAd(Activity activity, AdCode adCode, NativeAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    // 信息流的视频广告
    public static void loadDrawVideoAd(Activity activity, AdCode adCode, DrawVideoAdListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    public static void loadEntryPage(Activity activity, AdCode adCode, EntryPageListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    public static void loadEntry(Activity activity, AdCode adCode, EntryElementListener listener) {
        AdBridge.loadAd(activity, adCode, listener);
    }

    public static void requestPermissionIfNecessary(Context context) {
        // Delegates directly to FusionNative, not through AdBridge.
        FusionNative.requestPermissionIfNecessary(context);
    }

    public static void setSecondaryConfirm(boolean secondaryConfirm) {
        // Stored in a static field, so the setting is process-wide and the last call wins.
        FusionNative.sSecondaryConfirm = secondaryConfirm;
    }

    public static void setUserId(String userId) {
        // Only writes a static field; unlike init it does not call AdBridge or the plugin.
        FusionNative.sTempUserId = userId;
    }
}
