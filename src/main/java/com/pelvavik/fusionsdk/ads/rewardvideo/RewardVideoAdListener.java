/*
 * Reward video callbacks: AdListener's events plus onReward for the earned reward.
 */
package com.pelvavik.fusionsdk.ads.rewardvideo;

import com.pelvavik.fusionsdk.ads.AdListener;

public interface RewardVideoAdListener extends AdListener {
    /** The user earned the reward; reported before onAdClose. */
    void onReward();
}
