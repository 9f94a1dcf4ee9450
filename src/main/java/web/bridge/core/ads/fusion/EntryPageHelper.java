/*
 * Opens the entry page activity, passing on the page callback, ad type and code id.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;

import com.dralarix.h5x.fusionad.AdContainerActivity;

import js.callback.Callback;

import org.json.JSONObject;

/**
 * The entry page opens in AdContainerActivity, which reports its events to the callback.
 */
public class EntryPageHelper {

    public static void load(Activity activity, JSONObject params, Callback<JSONObject> callback) {
        // A missing adType or codeId is passed on as an empty string, as optString gives.
        AdContainerActivity.start(activity, callback, params.optString("adType"), params.optString("codeId"));
    }
}
