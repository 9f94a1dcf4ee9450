/*
 * Entry element callbacks, set apart from other AdListeners only by type.
 */
package com.pelvavik.fusionsdk.ads.entry;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface EntryElementListener extends AdListener {
}
