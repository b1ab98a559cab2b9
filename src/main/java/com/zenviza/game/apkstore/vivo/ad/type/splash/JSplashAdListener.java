/*
 * Called by JAdManager.Splash.show when the splash closes or fails to show.
 */
package com.zenviza.game.apkstore.vivo.ad.type.splash;

/**
 * 开屏广告回调：展示结束、被跳过或展示失败时都会回调关闭，启动流程由此继续。
 */
public interface JSplashAdListener {
    void onSplashAdClosed();
}
