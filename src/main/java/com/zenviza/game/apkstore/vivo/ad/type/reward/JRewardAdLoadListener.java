/*
 * Gets the result of JAdManager.Reward.load, with the service's error text on failure.
 */
package com.zenviza.game.apkstore.vivo.ad.type.reward;

/**
 * 激励视频加载结果。
 */
public interface JRewardAdLoadListener {
    void onRewardAdLoadSuccess();

    void onRewardAdLoadFail(String error);
}
