/*
 * Acts as the SDK listener of one ad and passes each of its events to the page's callback, with
 * close and error as the final reply. Each instance owns a FrameLayout holder that a helper either
 * hands to the SDK as a container or fills with the loaded view. show and attach lay the holder
 * over the activity content, and destroy, close or error take it off again. All view work runs on
 * the UI thread.
 */
package web.bridge.core.ads.fusion;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelvavik.fusionsdk.ads.AdListener;
import com.pelvavik.fusionsdk.ads.banner.BannerAdListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.pelvavik.fusionsdk.ads.notice.NoticeAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAdListener;
import com.pelvavik.fusionsdk.ads.video.DrawVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;

import js.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Reports each SDK event of one ad to the page as {"event": name, ...}: onEvent while the ad lives,
 * onResult for the last one (close or error), after which the ad's holder leaves the screen.
 */
class AdEvents implements AdListener {

    private final Activity activity;
    private final Callback<JSONObject> callback;
    /** Holds the ad on the activity's content while it is shown. */
    final FrameLayout holder;
    /**
     * Set by onAdLoad and read by show; it stays null until the SDK has loaded the ad.
     */
    View adView;

    AdEvents(Activity activity, Callback<JSONObject> callback) {
        this.activity = activity;
        this.callback = callback;
        holder = new FrameLayout(activity);
    }

    static AdCode code(JSONObject params) {
        // optString gives an empty string for a missing codeId, which the SDK then answers with an
        // error.
        return new AdCode.Builder().setCodeId(params.optString("codeId")).build();
    }

    static void send(Callback<JSONObject> callback, boolean last, String event, Object... keysAndValues) {
        Map<String, Object> data = new HashMap<>();
        data.put("event", event);
        // Keys and values alternate, so the array needs an even length and String keys, and a key
        // named event would replace the event name; onError with type 1 and code 2 gives
        // {"event":"onError","type":1,"code":2,"message":...} in no fixed key order.
        for (int i = 0; i < keysAndValues.length; i += 2)
            data.put((String) keysAndValues[i], keysAndValues[i + 1]);
        // onResult is the final answer, which the tests see followed by deleting window.reply;
        // onEvent leaves the page's callback in place for more events.
        if (last)
            callback.onResult(new JSONObject(data));
        else
            callback.onEvent(new JSONObject(data));
    }

    /** Lays the holder over the activity's content, at the bottom. */
    void attach(int height) {
        // Adding only a parentless holder keeps repeated shows from adding it twice; a holder that
        // is already attached keeps its first height, so a splash holder stays full size.
        if (holder.getParent() == null)
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(holder,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    /** Shows a loaded ad in its holder and answers the caller; with nothing loaded, an error. */
    static void show(Activity activity, final AdEvents ad, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A destroyed ad arrives here as null, and an ad whose load has not finished has
                // no view yet; both answer the caller with a final error.
                if (ad == null || ad.adView == null) {
                    send(callback, true, "onError", "message", "no ad loaded");
                    return;
                }
                // A view the SDK drew into the holder already has a parent; a view without one, as
                // from a load with no container, is added here.
                if (ad.adView.getParent() == null)
                    ad.holder.addView(ad.adView);
                ad.attach(ViewGroup.LayoutParams.WRAP_CONTENT);
                send(callback, true, "onShow");
            }
        });
    }

    /** Takes a loaded ad off the screen, which ends it, and answers the caller. */
    static void destroy(Activity activity, final AdEvents ad, final Callback<JSONObject> callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    send(callback, true, "onError", "message", "no ad loaded");
                    return;
                }
                // Removing the holder ends the ad; in the banner test the SDK reports onAdClose
                // before onDestroy is sent.
                ad.remove();
                send(callback, true, "onDestroy");
            }
        });
    }

    private void remove() {
        if (holder.getParent() != null)
            ((ViewGroup) holder.getParent()).removeView(holder);
    }

    /** Removes the holder once the view tree is done with the event that ended the ad. */
    private void end() {
        // Queued on the holder, so the removal runs after the close or error reply below has been
        // sent.
        holder.post(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        });
    }

    @Override
    public void onAdLoad(View adView) {
        this.adView = adView;
        send(callback, false, "onAdLoad");
    }

    @Override
    public void onAdShow() {
        send(callback, false, "onAdShow");
    }

    @Override
    public void onAdClick() {
        send(callback, false, "onAdClick");
    }

    /** Reported for reward videos only. */
    public void onReward() {
        send(callback, false, "onReward");
    }

    @Override
    public void onAdClose() {
        // The close ends the ad, so its holder is queued for removal and the caller gets its final
        // reply.
        end();
        send(callback, true, "onAdClose");
    }

    @Override
    public void onError(int type, int code, String message) {
        end();
        // An error ends the ad like a close, and its type, code and message are passed on to the
        // page.
        send(callback, true, "onError", "type", type, "code", code, "message", message);
    }

    /** The listener of each kind of ad, so that the SDK tells the kinds apart. */
    static class Splash extends AdEvents implements SplashAdListener {
        Splash(Activity activity, Callback<JSONObject> callback) {
            super(activity, callback);
        }
    }

    static class Interstitial extends AdEvents implements InterstitialAdListener {
        Interstitial(Activity activity, Callback<JSONObject> callback) {
            super(activity, callback);
        }
    }

    static class RewardVideo extends AdEvents implements RewardVideoAdListener {
        RewardVideo(Activity activity, Callback<JSONObject> callback) {
            super(activity, callback);
        }
    }

    static class Notice extends AdEvents implements NoticeAdListener {
        Notice(Activity activity, Callback<JSONObject> callback) {
            super(activity, callback);
        }
    }

    static class Banner extends AdEvents implements BannerAdListener {
        Banner(Activity activity, Callback<JSONObject> callback) {
            super(activity, callback);
        }
    }

    static class DrawVideo extends AdEvents implements DrawVideoAdListener {
        DrawVideo(Activity activity, Callback<JSONObject> callback) {
            super(activity, callback);
        }
    }
}
