/*
 * Entry page callback: receives the loaded EntryPage, or an error.
 */
package com.pelvavik.fusionsdk.ads.entry;

import com.pelvavik.fusionsdk.ads.ErrorListener;

public interface EntryPageListener extends ErrorListener {
    void onEntryPageLoad(EntryPage entryPage);
}
