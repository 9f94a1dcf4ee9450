/*
 * Describes a content page whose underlying object has type T, and the callbacks it reports
 * through. Callers register page-load, page-state and video listeners through the setters. Page
 * and video events carry an EntryItem telling which entry fired and whether it is content or an
 * ad.
 */
package com.pelvavik.fusionsdk.ads.entry;

import androidx.annotation.Keep;

import com.pelvavik.fusionsdk.ads.ExtraListener;

/**
 * 信息流页面，T 为页面对象的类型
 */
@SuppressWarnings({"unused"})
public interface EntryPage<T> {

    /**
     * 设置页面加载监听
     */
    void setPageLoadListener(OnPageLoadListener listener);

    // Receives enter, pause, resume and leave events for individual items.
    void setPageListener(PageListener listener);

    // Receives playback events for video items.
    void setVideoListener(VideoListener listener);

    /**
     * 请求刷新页面内容
     */
    void tryToRefresh();

    /**
     * 获取设置的数据的容器
     */
    T getPage();

    @Keep
    interface PageListener extends ExtraListener {

        /**
         * 页面进入
         */
        void onPageEnter(EntryItem item);

        /**
         * 页面暂停
         */
        void onPagePause(EntryItem item);

        /**
         * 页面从暂停状态恢复
         */
        void onPageResume(EntryItem item);

        /**
         * 页面离开
         */
        void onPageLeave(EntryItem item);
    }

    @Keep
    interface VideoListener extends ExtraListener {

        /**
         * 视频开始播放
         */
        void onVideoPlayStart(EntryItem item);

        /**
         * 视频播放暂停
         */
        void onVideoPlayPaused(EntryItem item);

        /**
         * 视频恢复播放
         */
        void onVideoPlayResume(EntryItem item);

        /**
         * 视频播放结束
         */
        void onVideoPlayCompleted(EntryItem item);

        /**
         * 视频播放错误
         *
         * @param errorCode  error code
         * @param errorExtra 扩展错误信息
         */
        void onVideoPlayError(EntryItem item, int errorCode, int errorExtra);
    }

    @Keep
    interface OnPageLoadListener extends ExtraListener {

        /**
         * These three take the raw EntryPage type, so the page's T is not carried to the listener.
         */
        void onLoadFinish(EntryPage entryPage, int count);

        void onLoadError(EntryPage entryPage);

        void onLoadStart(EntryPage entryPage, int count);
    }

    @Keep
    class EntryItem {
        public String id;
        public int position;
        /**
         * Defaults to UNKNOWN until set to CONTENT or AD.
         */
        public int materialType = MaterialType.UNKNOWN;


        /**
         * Declared as an annotation type that only carries the int constants.
         */
        @Keep
        public @interface MaterialType {
            int UNKNOWN = 0;
            int CONTENT = 1;
            int AD = 2;
        }
    }
}
