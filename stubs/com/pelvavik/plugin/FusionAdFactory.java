// Stand-in for the ad network's plugin, which the ad SDK calls by reflection (an ad service, not
// rebuilt here). No network: every load serves one plain placeholder ad, a solid block with a word
// on it, and reports its events as a network would.
package com.pelvavik.plugin;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvavik.fusionsdk.IFusionAdSDKListener;
import com.pelvavik.fusionsdk.ads.AdListener;
import com.pelvavik.fusionsdk.ads.ErrorListener;
import com.pelvavik.fusionsdk.ads.entry.EntryPage;
import com.pelvavik.fusionsdk.ads.entry.EntryPageListener;
import com.pelvavik.fusionsdk.ads.interstitial.InterstitialAdListener;
import com.pelvavik.fusionsdk.ads.notice.NoticeAdListener;
import com.pelvavik.fusionsdk.ads.rewardvideo.RewardVideoAdListener;
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener;
import com.pelvavik.fusionsdk.ads.video.FullScreenVideoAdListener;
import com.pelvavik.fusionsdk.model.AdCode;
import com.pelvavik.fusionsdk.model.FusionConfig;

public class FusionAdFactory {

    /** Null until init. */
    public static String appId;
    public static String userId;
    public static String uniqueCode;
    public static boolean secondaryConfirm;

    public static void prepare(boolean secondaryConfirm, String userId) {
        FusionAdFactory.secondaryConfirm = secondaryConfirm;
        FusionAdFactory.userId = userId;
    }

    /** params: the Application, the FusionConfig and the listener. */
    public static void init(Object[] params) {
        init((Application) params[0], ((FusionConfig) params[1]).getAppId(), (IFusionAdSDKListener) params[2]);
    }

    public static void init(Application application, String appId, IFusionAdSDKListener listener) {
        FusionAdFactory.appId = appId;
        if (listener != null)
            listener.onInitSuccess();
    }

    public static void setUniqueCode(String uniqueCode) {
        FusionAdFactory.uniqueCode = uniqueCode;
    }

    public static void loadAd(Activity activity, AdCode adCode, Object listener) {
        loadAdInContainer(activity, adCode, null, null, listener);
    }

    /**
     * The ad goes into the container when one is given, into a dialog for full-screen kinds, and
     * otherwise only to the listener. It reports show when it appears; a click reports click and
     * closes it; it reports close (after the reward, for reward videos) when it leaves the screen.
     */
    public static void loadAdInContainer(Activity activity, AdCode adCode, ViewGroup container, View view, Object listener) {
        if (appId == null || TextUtils.isEmpty(adCode.getCodeId())) {
            ((ErrorListener) listener).onError(1, 40001, appId == null ? "not initialised" : "empty code id");
            return;
        }
        if (listener instanceof EntryPageListener) {
            ((EntryPageListener) listener).onEntryPageLoad(new Page());
            return;
        }
        final AdListener ad = (AdListener) listener;
        final View block = placeholder(activity);
        final Dialog dialog = container == null && (listener instanceof InterstitialAdListener
                || listener instanceof RewardVideoAdListener || listener instanceof NoticeAdListener
                || listener instanceof SplashAd2Listener || listener instanceof FullScreenVideoAdListener)
                ? new Dialog(activity) : null;
        block.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ad.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (ad instanceof RewardVideoAdListener)
                    ((RewardVideoAdListener) ad).onReward();
                ad.onAdClose();
            }
        });
        block.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onAdClick();
                if (dialog != null)
                    dialog.dismiss();
                else
                    ((ViewGroup) v.getParent()).removeView(v);
            }
        });
        ad.onAdLoad(block);
        if (container != null) {
            container.addView(block);
        } else if (dialog != null) {
            dialog.setContentView(block);
            dialog.show();
        }
    }

    static View placeholder(Context context) {
        TextView block = new TextView(context);
        block.setText("AD");
        block.setTextColor(Color.WHITE);
        block.setBackgroundColor(Color.rgb(230, 81, 0));
        block.setGravity(Gravity.CENTER);
        block.setMinHeight(150);
        return block;
    }

    /** The entry page: a fragment showing the placeholder, reporting its load and page events. */
    public static class Page extends Fragment implements EntryPage<Fragment> {
        private final EntryItem item = new EntryItem();
        private OnPageLoadListener loadListener;
        private PageListener pageListener;
        private boolean entered;

        public Page() {
            item.id = "placeholder";
            item.materialType = EntryItem.MaterialType.AD;
        }

        @Override
        public void setPageLoadListener(OnPageLoadListener listener) {
            loadListener = listener;
        }

        @Override
        public void setPageListener(PageListener listener) {
            pageListener = listener;
        }

        /** The placeholder plays no video. */
        @Override
        public void setVideoListener(VideoListener listener) {
        }

        @Override
        public void tryToRefresh() {
            loadListener.onLoadStart(this, 1);
            loadListener.onLoadFinish(this, 1);
        }

        @Override
        public Fragment getPage() {
            return this;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return placeholder(inflater.getContext());
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            tryToRefresh();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (entered)
                pageListener.onPageResume(item);
            else
                pageListener.onPageEnter(item);
            entered = true;
        }

        @Override
        public void onPause() {
            super.onPause();
            pageListener.onPagePause(item);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            pageListener.onPageLeave(item);
        }
    }
}
