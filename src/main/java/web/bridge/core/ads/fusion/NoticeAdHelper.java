/*
 * Loads a notice ad on the UI thread; the fresh listener is not stored, so nothing here can show
 * or destroy the ad later.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;

import com.pelvavik.fusionsdk.FusionAdSDK;

import js.callback.Callback;

import org.json.JSONObject;

public class NoticeAdHelper {

    public static void load(final Activity activity, final JSONObject params, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FusionAdSDK.loadNoticeAd(activity, AdEvents.code(params), new AdEvents.Notice(activity, callback));
            }
        });
    }
}
