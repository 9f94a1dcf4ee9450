/*
 * Forwards SDK calls to static methods of the ad plugin class through PluginInvoker, so a failure
 * inside the plugin ends as a logged null rather than an exception. init checks its arguments
 * first, then passes the stored settings, and only then initialises the plugin.
 */
package com.pelvavik.fusionsdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.model.AdCode;

/**
 * Routes the SDK's calls into the ad plugin class.
 */
public class AdBridge {

    private static final String FACTORY = "com.pelvavik.plugin.FusionAdFactory";

    /** Hands the plugin the settings made through FusionAdSDK before any other call. */
    public static void prepare() {
        // The two settings are read at call time, so changes made after this call reach the plugin
        // only when prepare runs again.
        PluginInvoker.invoke(null, FACTORY, "prepare", new Class[]{boolean.class, String.class},
                FusionNative.sSecondaryConfirm, FusionNative.sTempUserId);
    }

    /**
     * False for an empty app id, which the listener is told; a given user id replaces the one set
     * by FusionAdSDK.setUserId.
     */
    public static boolean preInit(Application application, String appId, String userId, IFusionAdSDKListener listener) {
        if (TextUtils.isEmpty(appId)) {
            if (listener != null)
                listener.onError(0, -1, "empty app id");
            return false;
        }
        if (userId != null)
            FusionNative.sTempUserId = userId;
        return true;
    }

    public static void init(Application application, String appId, String userId, IFusionAdSDKListener listener) {
        // An empty app id stops here, before any reflective call, so the plugin is never touched
        // and only the listener hears of it.
        if (!preInit(application, appId, userId, listener))
            return;
        prepare();
        PluginInvoker.invoke(application, FACTORY, "init", new Class[]{Application.class, String.class, IFusionAdSDKListener.class}, application, appId, listener);
    }

    public static void loadAd(Activity activity, AdCode adCode, Object listener) {
        // Each Class array must match the plugin method's declared parameter types exactly, since
        // getMethod looks up by exact signature; a mismatch is logged and the call does nothing.
        PluginInvoker.invoke(activity, FACTORY, "loadAd", new Class[]{Activity.class, AdCode.class, Object.class}, activity, adCode, listener);
    }

    public static void loadAdInContainer(Activity activity, AdCode adCode, ViewGroup container, View view, Object listener) {
        PluginInvoker.invoke(activity, FACTORY, "loadAdInContainer",
                new Class[]{Activity.class, AdCode.class, ViewGroup.class, View.class, Object.class}, activity, adCode, container, view, listener);
    }
}
