/*
 * Loads a splash ad on the UI thread into a holder that is already on screen.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;
import android.view.ViewGroup;

import com.pelvavik.fusionsdk.FusionAdSDK;

import js.callback.Callback;

import org.json.JSONObject;

/**
 * The splash ad fills a holder laid over the page, which leaves with the ad.
 */
public class SplashAdHelper {

    public static void load(final Activity activity, final JSONObject params, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdEvents.Splash ad = new AdEvents.Splash(activity, callback);
                // The holder is attached at full size before the load, so the SDK draws into a
                // visible container; a close or error later removes it through AdEvents.end.
                ad.attach(ViewGroup.LayoutParams.MATCH_PARENT);
                FusionAdSDK.loadSplashAd(activity, AdEvents.code(params), ad.holder, ad);
            }
        });
    }
}
