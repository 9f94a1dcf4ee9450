/*
 * Lets page script pick one image from the gallery, with the camera offered, and returns its file
 * path. pick stores the script callback in a field and opens PictureSelector with CHOOSE_REQUEST.
 * When onActivityResult receives that request code, it answers the callback once, with status 0
 * and the path or with status -1 and "cancel", then clears the field.
 */
package com.dralarix.h5x.imgpick;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.h5x.plugin.H5XPlugin;
import com.h5x.plugin.engine.ImageEngineFactory;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import js.callback.Callback;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImagePickerPlugin extends H5XPlugin {

    private static final int IMG_PICK_REQUEST_CODE = 0x02;

    /**
     * Holds the callback of the pending pick; a second pick before a result replaces it, so only
     * the latest caller is answered.
     */
    private Callback<JSONObject> handler;

    @JavascriptInterface
    public void pick(Object params, Callback<JSONObject> callback) {
        handler = callback;

        PictureSelectionModel pickerInstance = PictureSelector.create(activity())
                .openGallery(PictureMimeType.ofImage());
        pickerInstance.selectionMode(PictureConfig.SINGLE);
        pickerInstance.isCamera(true);
        pickerInstance.imageEngine(ImageEngineFactory.create());

        // This request code is the one onActivityResult matches.
        pickerInstance.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false for other codes leaves them to other handlers; true means this result
        // was consumed.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                Map<String, Object> ret = new HashMap<>();
                String path;

                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                // A null or empty selection list is reported as a cancel.
                if (result != null && result.size() > 0) {
                    path = result.get(0).getPath();
                    // Content URIs are parsed as they are and plain paths are wrapped as file
                    // URIs; PictureFileUtils then resolves either one to a filesystem path.
                    Uri uri = PictureMimeType.isContent(path)
                            ? Uri.parse(path)
                            : Uri.fromFile(new File(path));
                    ret.put("status", 0);
                    ret.put("data", PictureFileUtils.getPath(activity(), uri));
                } else { // 取消
                    path = "cancel";
                    ret.put("status", -1);
                    ret.put("data", path);
                }
                // Requires pick to have run first; clearing handler afterwards means the callback
                // fires at most once per pick.
                handler.onResult(new JSONObject(ret));
                handler = null;
                break;
            default:
                return false;
        }
        return true;
    }
}
