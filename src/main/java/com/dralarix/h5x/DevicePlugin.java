/*
 * Lets the web page set the status bar color, posting the change to the UI thread and returning
 * null at once, before the change has run.
 */
package com.dralarix.h5x;

import android.os.Build;
import android.view.Window;
import android.webkit.JavascriptInterface;

import com.h5x.plugin.H5XPlugin;

import org.json.JSONObject;

public class DevicePlugin extends H5XPlugin {
	@SuppressWarnings("unused")
	@JavascriptInterface
	public String setStatusBarColor(Object params) {
		final JSONObject json = (JSONObject) params;
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Window window = activity().getWindow();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// A missing "color" key gives 0, an ARGB value that is fully transparent.
					int color = json.optInt("color");
					window.setStatusBarColor(color);
				}
			}
		});
		return null;
	}
}
