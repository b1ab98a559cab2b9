/*
 * Gets the events of JAdManager.Reward.show; the close flag is the service's played flag, boxed.
 */
package com.zenviza.game.apkstore.vivo.ad.type.reward;

/**
 * 激励视频展示回调。valid 为 true 表示视频已播放完毕，可以发放奖励。
 */
public interface JRewardAdShowListener {
    void onRewardAdClosed(Boolean valid);

    void onRewardAdShowError(String error);

    void onRewardAdShowSuccess();

    void onRewardAdClicked();
}
