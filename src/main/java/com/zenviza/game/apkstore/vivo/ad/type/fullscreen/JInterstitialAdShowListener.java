/*
 * Gets the click, close and error events of JAdManager.Interstitial.show.
 */
package com.zenviza.game.apkstore.vivo.ad.type.fullscreen;

/**
 * 插屏广告展示回调。
 */
public interface JInterstitialAdShowListener {
    void onInterstitialAdClosed();

    void onInterstitialAdClicked();

    void onInterstitialAdShowError(String error);
}
