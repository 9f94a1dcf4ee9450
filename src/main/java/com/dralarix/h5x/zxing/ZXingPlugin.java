/*
 * Bridges a JavaScript call to a barcode scan. initiateScan stores the caller's callback and
 * launches the portrait capture activity under request code 1. onActivityResult, for that code
 * only, turns the parsed scan into a status/data JSON object, answers the stored callback once and
 * clears it. A second call before a result replaces the pending callback.
 */
package com.dralarix.h5x.zxing;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.h5x.plugin.H5XPlugin;

import com.dralarix.h5x.zxing.activity.PortraitCaptureActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import js.callback.Callback;

public class ZXingPlugin extends H5XPlugin {

    /**
     * Request code that onActivityResult matches to claim a scan result among all results
     * H5XActivity offers to plugins.
     */
    private final static int ZXING_REQUEST_CODE = 1;

    /**
     * Callback of the pending scan, held from initiateScan until onActivityResult answers it.
     */
    private Callback<JSONObject> handler;

    @JavascriptInterface
    public void initiateScan(Object args, Callback<JSONObject> handler) {
        this.handler = handler;
        IntentIntegrator integrator = new IntentIntegrator(this.activity());
        integrator.setRequestCode(ZXING_REQUEST_CODE);
        integrator.setCaptureActivity(PortraitCaptureActivity.class);
        integrator.initiateScan();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ZXING_REQUEST_CODE) {
            Map<String, Object> result = new HashMap<String, Object>();
            // Status mapping: 0 with scanResult.getContents() as data, -1 with "cancel", -2 with the literal
            // "null".
            String data_string = "null";
            IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);
            if (scanResult != null) {
                if (scanResult.getContents() == null) {
                    result.put("status", -1);
                    data_string = "cancel";
                } else {
                    result.put("status", 0);
                    data_string = scanResult.getContents();
                }
            } else {
                result.put("status", -2);
            }
            result.put("data", data_string);
            handler.onResult(new JSONObject(result));
            handler = null;
            // Returning true stops H5XActivity from passing this result to later plugins or its
            // own handling.
            return true;
        }
        return false;
    }
}
