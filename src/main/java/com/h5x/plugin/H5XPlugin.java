/*
 * Base class for bridge plugins: the activity fills in the name, itself and its web view through
 * the setters, and subclasses override the two hooks, whose defaults do nothing and decline every
 * activity result.
 */
package com.h5x.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * Base of every bridge plugin: the application creates it from plugins.json, the activity hands it
 * itself and its DWebView, then exposes it to the page under its configured name.
 */
public class H5XPlugin {

    private String name;
    private Activity activity;
    private DWebView webView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Activity activity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setDWebView(DWebView webView) {
        this.webView = webView;
    }

    /**
     * Called once when the application starts, with config.json's contents.
     */
    public void onApplicationCreate(Context applicationContext, JSONObject config) {
    }

    /**
     * Returns true when this plugin consumed the result.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning false reports the result as not consumed, so a subclass must override this to
        // claim one.
        return false;
    }
}
