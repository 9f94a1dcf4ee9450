/*
 * Shows text from the page as a long toast on the UI thread and logs the same text at error level.
 */
package com.dralarix.h5x;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.h5x.plugin.H5XPlugin;

import org.json.JSONObject;

public class ToastPlugin extends H5XPlugin {
	@SuppressWarnings("unused")
	@JavascriptInterface
	public String show(Object params) {
		final JSONObject json = (JSONObject) params;
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A missing "text" key yields empty text rather than an exception.
				String toast = json.optString("text");
				Log.e("ToastPlugin",toast);
				Toast.makeText(activity(), toast, Toast.LENGTH_LONG).show();
			}
		});
		return null;
	}
}
