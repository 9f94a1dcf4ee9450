/*
 * Keeps one banner at a time in a static field: load replaces it on the UI thread, and show and
 * destroy act on whichever banner is current.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;

import com.pelvavik.fusionsdk.FusionAdSDK;

import js.callback.Callback;

import org.json.JSONObject;

/**
 * Load places the banner in its holder, show lays the holder at the bottom of the page, destroy
 * removes it.
 */
public class BannerAdHelper {

    private static AdEvents.Banner banner;

    public static void load(final Activity activity, final JSONObject params, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                banner = new AdEvents.Banner(activity, callback);
                // The holder serves as the SDK's container but is not on screen yet, so loading
                // changes nothing visible until show attaches it.
                FusionAdSDK.loadBannerAd(activity, AdEvents.code(params), banner.holder, banner);
            }
        });
    }

    public static void show(Activity activity, JSONObject params, Callback<JSONObject> callback) {
        AdEvents.show(activity, banner, callback);
    }

    public static void destroy(Activity activity, JSONObject params, Callback<JSONObject> callback) {
        AdEvents.destroy(activity, banner, callback);
        // Clearing the field makes a later show answer no ad loaded; destroy has already received
        // the banner as its argument.
        banner = null;
    }
}
