/*
 * Gets the result of JAdManager.Interstitial.load, with the service's error text on failure.
 */
package com.zenviza.game.apkstore.vivo.ad.type.fullscreen;

/**
 * 插屏广告加载结果。
 */
public interface JInterstitialAdLoadListener {
    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String error);
}
