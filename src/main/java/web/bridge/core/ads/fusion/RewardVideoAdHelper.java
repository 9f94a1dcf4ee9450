/*
 * Loads a reward video on the UI thread with a listener that is not stored; the page sees load,
 * show, click, reward and then close.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;

import com.pelvavik.fusionsdk.FusionAdSDK;

import js.callback.Callback;

import org.json.JSONObject;

public class RewardVideoAdHelper {

    public static void load(final Activity activity, final JSONObject params, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FusionAdSDK.loadRewardVideoAd(activity, AdEvents.code(params), new AdEvents.RewardVideo(activity, callback));
            }
        });
    }
}
