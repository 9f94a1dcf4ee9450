/*
 * Keeps the last loaded draw video ad in a static field so that later show and destroy calls can
 * find it.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;

import com.pelvavik.fusionsdk.FusionAdSDK;

import js.callback.Callback;

import org.json.JSONObject;

/**
 * Load keeps the draw feed ad, show lays its view at the bottom of the page, destroy removes it.
 */
public class DrawFeedAdHelper {

    private static AdEvents.DrawVideo drawFeed;

    public static void load(final Activity activity, final JSONObject params, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawFeed = new AdEvents.DrawVideo(activity, callback);
                // The SDK gets no container, so show has to add the loaded view to the holder
                // itself.
                FusionAdSDK.loadDrawVideoAd(activity, AdEvents.code(params), drawFeed);
            }
        });
    }

    public static void show(Activity activity, JSONObject params, Callback<JSONObject> callback) {
        AdEvents.show(activity, drawFeed, callback);
    }

    public static void destroy(Activity activity, JSONObject params, Callback<JSONObject> callback) {
        AdEvents.destroy(activity, drawFeed, callback);
        // After clearing, show and destroy answer no ad loaded until the next load.
        drawFeed = null;
    }
}
