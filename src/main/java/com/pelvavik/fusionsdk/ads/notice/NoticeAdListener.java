/*
 * Notice ad callbacks; the interface only names the kind of ad.
 */
package com.pelvavik.fusionsdk.ads.notice;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface NoticeAdListener extends AdListener {
}
