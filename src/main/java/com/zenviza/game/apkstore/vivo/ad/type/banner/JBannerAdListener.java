/*
 * Receives the banner events that JAdManager.Banner.show translates from the ad service's show
 * callbacks.
 */
package com.zenviza.game.apkstore.vivo.ad.type.banner;

/**
 * 横幅广告回调。onAdClosed 只在用户点关闭时回调，代码隐藏横幅不回调。
 */
public interface JBannerAdListener {
    void onAdClosed();

    void onAdClicked();

    void onAdLoadFailed(String error);

    void onAdLoaded();
}
