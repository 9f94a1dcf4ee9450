/*
 * Full-screen video ad callbacks, told apart from the others by type.
 */
package com.pelvavik.fusionsdk.ads.video;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface FullScreenVideoAdListener extends AdListener {
}
