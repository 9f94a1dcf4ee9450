/*
 * Copies a value from the web page to the system clipboard as plain text, posting the write to the
 * UI thread.
 */
package com.dralarix.h5x;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.h5x.plugin.H5XPlugin;

public class ClipboardPlugin extends H5XPlugin {
	@SuppressWarnings("unused")
	@JavascriptInterface
	public void copyContentToClipboard(Object content) {
		// A null argument becomes the text "null" rather than throwing.
		final String text = String.valueOf(content);
		activity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager)
						activity().getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clip = ClipData.newPlainText("Label", text);
				clipboard.setPrimaryClip(clip);
			}
		});
	}
}
