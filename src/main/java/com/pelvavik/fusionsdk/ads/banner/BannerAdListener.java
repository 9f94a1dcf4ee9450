/*
 * Banner ad callbacks; adds nothing to AdListener but its type.
 */
package com.pelvavik.fusionsdk.ads.banner;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface BannerAdListener extends AdListener {
}
