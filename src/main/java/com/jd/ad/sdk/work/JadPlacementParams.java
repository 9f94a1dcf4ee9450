/*
 * Holds settings for one ad placement and moves them between components as a Parcelable. A Builder
 * fills the size, skip, close, tolerance and click-area values, and setters record load, show and
 * click times afterwards. Only the values written by writeToParcel survive a round trip, and the
 * Parcel constructor reads them back in exactly that order.
 */
package com.jd.ad.sdk.work;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class JadPlacementParams implements Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other shifts every later value. The four timestamps are not in the parcel, so they start at
     * 0 here.
     */
    public JadPlacementParams(Parcel in) {
        placementId = in.readString();
        width = in.readFloat();
        height = in.readFloat();
        type = in.readInt();
        skipTime = in.readInt();
        // The flag travels as one byte, 1 or 0, so any nonzero byte reads as true.
        hideClose = in.readByte() != 0;
        tolerateTime = in.readFloat();
        clickAreaType = in.readInt();

    }

    /**
     * Lets Android rebuild instances from a Parcel by calling the Parcel constructor.
     */
    public static final Creator<JadPlacementParams> CREATOR = new Creator<JadPlacementParams>() {
        @Override
        public JadPlacementParams createFromParcel(Parcel in) {
            return new JadPlacementParams(in);
        }

        @Override
        public JadPlacementParams[] newArray(int size) {
            return new JadPlacementParams[size];
        }
    };

    public interface ClickStyle {
        int SERVER = 0;
        int ONLY_TEXT = 1;
        int ONLY_TEXT_CLICK = 2;
        int NORMAL = 3;
        /**
         * Value 4 sets a bit that none of the values 0 to 3 uses.
         */
        int SHOW_TEXT_MASK = 0x4;
    }

    private String placementId;

    private float width;
    private float height;
    private int type;
    private int skipTime;
    private boolean hideClose;
    private float tolerateTime;

    // 记录加载时间
    private long loadTime;
    /**
     * Like loadTime, these timestamps are filled only through their setters and are left out of
     * the parcel.
     */
    private long loadSucTime;
    private long showTime;
    private long clickTime;
    private int clickAreaType;

    public int getClickAreaType() {
        return clickAreaType;
    }

    public long getClickTime() {
        return clickTime;
    }

    public float getHeight() {
        return height;
    }

    public long getLoadSucTime() {
        return loadSucTime;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public String getPlacementId() {
        return placementId;
    }

    public long getShowTime() {
        return showTime;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public float getTolerateTime() {
        return tolerateTime;
    }

    public int getType() {
        return type;
    }

    public float getWidth() {
        return width;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public void setClickAreaType(int clickAreaType) {
        this.clickAreaType = clickAreaType;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setLoadSucTime(long loadSucTime) {
        this.loadSucTime = loadSucTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Copies the builder's values but not type, which stays 0 until setType is called; the
     * timestamps also start at 0.
     */
    public JadPlacementParams(Builder builder) {
        placementId = builder.placementId;
        width = builder.width;
        height = builder.height;
        skipTime = builder.skipTime;
        hideClose = builder.hideClose;
        tolerateTime = builder.tolerateTime;
        this.clickAreaType = builder.clickAreaType;
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(placementId);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt(type);
        dest.writeInt(skipTime);
        dest.writeByte((byte) (hideClose ? 1 : 0));
        dest.writeFloat(tolerateTime);
        // clickAreaType goes last, matching the final read in the Parcel constructor.
        dest.writeInt(clickAreaType);

    }

    @Override
    public String toString() {
        return "JadPlacementParams{" +
                "placementId='" + placementId + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", type=" + type +
                ", skipTime=" + skipTime +
                ", hideClose=" + hideClose +
                ", tolerateTime=" + tolerateTime +
                ", loadTime=" + loadTime +
                ", loadSucTime=" + loadSucTime +
                ", showTime=" + showTime +
                ", clickTime=" + clickTime +
                ", clickAreaType=" + clickAreaType +
                '}';
    }

    /**
     * Each setter returns the same builder so calls can chain. build hands the builder to the
     * constructor, which copies its fields, so one builder can produce several instances.
     */
    public static class Builder {
        private String placementId;
        private float width;
        private float height;
        private int skipTime;
        private boolean hideClose;
        /**
         * Starts at 3.0, the floor that setTolerateTime keeps.
         */
        private float tolerateTime = 3.0f;
        private int clickAreaType = 0;

        public JadPlacementParams build() {
            return new JadPlacementParams(this);
        }

        public Builder setCloseHide(boolean hideClose) {
            this.hideClose = hideClose;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            this.placementId = placementId;
            return this;
        }

        public Builder setSize(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            this.skipTime = skipTime;
            return this;
        }

         public Builder setSplashAdClickAreaType(int clickAreaType) {
            this.clickAreaType = clickAreaType;
            return this;
        }

        /**
         * 注意：已废弃，调用不产生任何效果
         *
         * @deprecated
         */
        @Deprecated
        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        /**
         * 设置广告可容忍时间，仅大于 3 时生效
         */
        public Builder setTolerateTime(float tolerateTime) {
            // Values at or below 3.0 are ignored: setTolerateTime(2.5f) leaves 3.0, while
            // setTolerateTime(5f) stores 5.0.
            if (tolerateTime > 3.0f) {
                this.tolerateTime = tolerateTime;
            }
            return this;
        }

    }
}
