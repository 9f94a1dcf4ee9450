/*
 * Native express ad callbacks, the same as AdListener apart from type.
 */
package com.pelvavik.fusionsdk.ads.nativ;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface NativeExpressAdListener extends AdListener {
}
