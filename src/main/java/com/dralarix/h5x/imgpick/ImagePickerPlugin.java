package com.dralarix.h5x.imgpick;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import c.g.a.a.e1.i;
import c.g.a.a.h0;
import c.g.a.a.i0;
import c.g.a.a.p0.a_2;
import web.bridge.core.JsPlugin;
import web.bridge.core.picker.PickerConfig;

import com.luck.picture.lib.entity.LocalMedia;

import js.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bridge plugin that lets the page pick one image and returns it to the page.
 */
public class ImagePickerPlugin extends JsPlugin {

    private static final int IMG_PICK_REQUEST_CODE = 0x02;

    /**
     * Holds one pending pick at a time. A second pick before the result replaces the first caller,
     * which then gets no answer.
     */
    private Callback<JSONObject> handler;

    @JavascriptInterface
    public void pick(Object params, Callback<JSONObject> callback) {
        handler = callback;

        h0 pickerInstance = i0.a(activity())
                .e(a_2.u());
        pickerInstance.d(1);
        pickerInstance.c(true);
        pickerInstance.b(PickerConfig.getStyle());

        // This request code must match the case in onActivityResult.
        pickerInstance.a(188);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false tells the host this request code was not handled here.
        switch (requestCode) {
            case 188:
                Map<String, Object> ret = new HashMap<>();
                String path;

                List<LocalMedia> result = i0.c(data);

                // A null or empty result is reported as a cancel: status -1 with data "cancel".
                if (result != null && result.size() > 0) {
                    // Only the first selected item is returned.
                    path = result.get(0).m();
                    Uri uri = a_2.g(path)
                            ? Uri.parse(path)
                            : Uri.fromFile(new File(path));
                    ret.put("status", 0);
                    ret.put("data", i.o(activity(), uri));
                } else { // 取消
                    path = "cancel";
                    ret.put("status", -1);
                    ret.put("data", path);
                }
                handler.onResult(new JSONObject(ret));
                // Cleared so the result is delivered only once per pick.
                handler = null;
                break;
            default:
                return false;
        }
        return true;
    }
}
