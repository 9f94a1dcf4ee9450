/*
 * Hosts an entry page from FusionAdSDK and relays its lifecycle to a script callback. start
 * launches the activity and stores the callback and code id in static fields. onCreate inflates
 * the layout, wires the close button to finish, and loads the entry page for that code id. Once
 * the page loads, it attaches page, video and load listeners, then adds the page fragment to the
 * container view. Each listener wraps a map with an "event" name in a JSONObject and sends it
 * through the static callback: SDK errors go via onResult, every other event via onEvent.
 */
package com.dralarix.h5x.fusionad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.pelvavik.fusionsdk.FusionAdSDK;
import com.pelvavik.fusionsdk.ads.entry.EntryPage;
import com.pelvavik.fusionsdk.ads.entry.EntryPageListener;
import com.pelvavik.fusionsdk.model.AdCode;

import js.callback.Callback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdContainerActivity extends AppCompatActivity {

    /**
     * Set in onCreate; the entry page fragment is later added to this view by its id.
     */
    public LinearLayout container;
    public LinearLayout closeButton;
    /**
     * Static, so one callback is shared by every instance; each start call replaces it, and events
     * from an earlier page then reach the newest callback.
     */
    public static Callback<JSONObject> callback;
    public static String codeId;

    /**
     * The fields are assigned after startActivity returns; the new activity's onCreate, which
     * reads them, runs later on the main thread when start is itself called there.
     */
    public static void start(Context context, Callback<JSONObject> callback, String adType, String codeId) {
        Intent starter = new Intent(context, AdContainerActivity.class);
        context.startActivity(starter);
        AdContainerActivity.callback = callback;
        AdContainerActivity.codeId = codeId;
    }

    /**
     * Returns the raw type; the listeners below call it directly, so start must have stored a
     * callback first.
     */
    public static Callback getCallback() {
        return callback;
    }

    public static LinearLayout getContainer(AdContainerActivity adContainerActivity) {
        return adContainerActivity.container;
    }

    /**
     * Builds a JSON string from materialType, position and id; if a put throws, the exception is
     * logged and the fields added so far are returned. Because the result is a string, listeners
     * embed it as text in the event object, so script has to parse it a second time.
     */
    public final String itemToJson(EntryPage.EntryItem entryItem) {
        JSONObject entryItemObject = new JSONObject();
        try {
            entryItemObject.put("materialType", entryItem.materialType);
            entryItemObject.put("position", entryItem.position);
            entryItemObject.put("id", entryItem.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entryItemObject.toString();
    }

    /**
     * Static bridge that the anonymous listeners call with AdContainerActivity.this.
     */
    public static String itemJson(AdContainerActivity adContainerActivity, EntryPage.EntryItem entryItem) {
        return adContainerActivity.itemToJson(entryItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or both lookups return null.
        setContentView(R.layout.activity_ad_container);
        container = findViewById(R.id.container);

        closeButton = findViewById(R.id.close);
        // Closing only finishes the activity; no event is sent to the callback.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Uses the static codeId stored by start.
        AdCode adCode = new AdCode.Builder()
                .setCodeId(codeId)
                .build();

        FusionAdSDK.loadEntryPage(this, adCode, new EntryPageListener() {
            @Override
            public void onError(int type, int code, String message) {
                // Load failure is the only event sent through onResult; its payload keeps the
                // SDK's type, code and message.
                Map<String, Object> data = new HashMap<>();
                data.put("event", "onError");
                data.put("type", type);
                data.put("code", code);
                data.put("message", message);

                AdContainerActivity.getCallback().onResult(new JSONObject(data));
            }

            @Override
            public void onEntryPageLoad(EntryPage entryPage) {
                // Each page event carries the item that entered, left, paused or resumed.
                entryPage.setPageListener(new EntryPage.PageListener() {
                    @Override
                    public void onPageEnter(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onPageEnter");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onPageLeave(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onPageLeave");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onPagePause(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onPagePause");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onPageResume(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onPageResume");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }
                });

                entryPage.setVideoListener(new EntryPage.VideoListener() {
                    @Override
                    public void onVideoPlayStart(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onVideoPlayStart");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onVideoPlayCompleted(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onVideoPlayCompleted");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onVideoPlayError(EntryPage.EntryItem entryItem, int errorCode, int errorExtra) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onVideoPlayError");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onVideoPlayPaused(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onVideoPlayPaused");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onVideoPlayResume(EntryPage.EntryItem entryItem) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onVideoPlayResume");
                        data.put("entryItem", itemJson(AdContainerActivity.this, entryItem));

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }
                });

                // Load events carry only their name; the page and count arguments are not
                // forwarded.
                entryPage.setPageLoadListener(new EntryPage.OnPageLoadListener() {
                    @Override
                    public void onLoadStart(EntryPage entryPage, int count) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onLoadStart");

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onLoadFinish(EntryPage entryPage, int count) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onLoadFinish");

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }

                    @Override
                    public void onLoadError(EntryPage entryPage) {
                        Map<String, Object> data = new HashMap<>();
                        data.put("event", "onLoadError");

                        AdContainerActivity.getCallback().onEvent(new JSONObject(data));
                    }
                });

                // commitAllowingStateLoss lets the transaction go through even after the activity
                // has saved its state, where commit would throw IllegalStateException. The cast
                // requires getPage to return an androidx Fragment.
                AdContainerActivity.this.getSupportFragmentManager()
                        .beginTransaction()
                        .add(AdContainerActivity.getContainer(AdContainerActivity.this).getId(), (Fragment) entryPage.getPage())
                        .commitAllowingStateLoss();
            }
        });
    }
}
