/*
 * Data holder read by JAdManager.initAdSDK: the app ID and each unit ID go to the ad service, and
 * the splash title and description are joined into its caption.
 */
package com.zenviza.game.apkstore.vivo.ad.api;

/**
 * 广告配置：媒体ID与各广告位ID，开屏广告另带应用名称和描述（显示在开屏广告上）。
 */
public class JAdConfig {
    public String appID = "";
    public final Splash splash = new Splash();
    public final Unit banner = new Unit();
    public final Unit interstitial = new Unit();
    public final Unit reward = new Unit();

    public static class Unit {
        public String adUnitId = "";
    }

    public static class Splash extends Unit {
        public String appTitle = "";
        public String appDec = "";
    }
}
