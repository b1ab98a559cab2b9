/*
 * Wraps the ad service for four ad kinds. initAdSDK comes first: it registers the app ID and one
 * unit ID per kind, then sets the splash caption. The four nested classes hold no fields, so each
 * call fetches its kind's slot from AdService and turns the slot's ShowListener events into the
 * caller's own listener interface. Interstitial and reward also have load, whose single callback
 * means success when its error is null.
 */
package com.zenviza.game.apkstore.vivo.ad.api;

import android.app.Activity;
import android.app.Application;

import com.zenviza.game.apkstore.vivo.ad.type.banner.JBannerAdListener;
import com.zenviza.game.apkstore.vivo.ad.type.fullscreen.JInterstitialAdLoadListener;
import com.zenviza.game.apkstore.vivo.ad.type.fullscreen.JInterstitialAdShowListener;
import com.zenviza.game.apkstore.vivo.ad.type.reward.JRewardAdLoadListener;
import com.zenviza.game.apkstore.vivo.ad.type.reward.JRewardAdShowListener;
import com.zenviza.game.apkstore.vivo.ad.type.splash.JSplashAdListener;
import com.zenviza.game.common.utils.JLog;

import java.util.EnumMap;
import java.util.Map;

import adnetwork.AdService;

/**
 * 广告入口：initAdSDK 把配置交给广告服务，之后通过 splash / interstitial / reward / banner 展示各类广告。
 * 插屏和激励视频需先 load 再 show，回调都在主线程。
 */
public class JAdManager {
    private static final String TAG = "JAdManager";

    /**
     * Shared static instances; callers reach the ads as JAdManager.splash, JAdManager.reward and
     * so on.
     */
    public static final Splash splash = new Splash();
    public static final Interstitial interstitial = new Interstitial();
    public static final Reward reward = new Reward();
    public static final Banner banner = new Banner();

    public static void initAdSDK(Application application, JAdConfig config) {
        // EnumMap holds one unit ID per kind; an empty adUnitId from the config is passed on
        // unchanged.
        Map<AdService.Kind, String> units = new EnumMap<>(AdService.Kind.class);
        units.put(AdService.Kind.SPLASH, config.splash.adUnitId);
        units.put(AdService.Kind.INTERSTITIAL, config.interstitial.adUnitId);
        units.put(AdService.Kind.REWARD, config.reward.adUnitId);
        units.put(AdService.Kind.BANNER, config.banner.adUnitId);
        AdService.init(application, config.appID, units);
        // The caption is the title and description on two lines, e.g. title "Game" and description
        // "Fun" give "Game\nFun"; with both left empty it is just "\n". It is set only after
        // AdService.init has received the unit IDs.
        AdService.slot(AdService.Kind.SPLASH).setCaption(config.splash.appTitle + "\n" + config.splash.appDec);
        JLog.d(TAG, "initAdSDK appID = " + config.appID);
    }

    public static class Splash {
        /** 展示结束、跳过或失败都回调 onSplashAdClosed。 */
        public void show(Activity activity, final JSplashAdListener listener) {
            AdService.slot(AdService.Kind.SPLASH).show(activity, new AdService.ShowListener() {
                @Override
                public void onShown() {
                    JLog.d(TAG, "开屏广告展示");
                }

                @Override
                public void onClicked() {
                    JLog.d(TAG, "开屏广告点击");
                }

                // The played flag is dropped: the splash listener only learns that the splash is
                // over.
                @Override
                public void onClosed(boolean played) {
                    listener.onSplashAdClosed();
                }

                // An error also ends the splash through onSplashAdClosed, so the start flow goes
                // on even when no ad can be shown.
                @Override
                public void onError(String error) {
                    JLog.e(TAG, "开屏广告展示失败 " + error);
                    listener.onSplashAdClosed();
                }
            });
        }
    }

    public static class Interstitial {
        public void load(Activity activity, final JInterstitialAdLoadListener listener) {
            // The load callback gets one error string; null means the ad is ready to show.
            AdService.slot(AdService.Kind.INTERSTITIAL).load(error -> {
                if (error == null) {
                    listener.onInterstitialLoadSuccess();
                } else {
                    listener.onInterstitialLoadFail(error);
                }
            });
        }

        public void show(Activity activity, final JInterstitialAdShowListener listener) {
            AdService.slot(AdService.Kind.INTERSTITIAL).show(activity, new AdService.ShowListener() {
                @Override
                public void onShown() {
                    // The interstitial listener has no shown event, so the display is only logged.
                    JLog.d(TAG, "插屏广告展示");
                }

                @Override
                public void onClicked() {
                    listener.onInterstitialAdClicked();
                }

                @Override
                public void onClosed(boolean played) {
                    listener.onInterstitialAdClosed();
                }

                @Override
                public void onError(String error) {
                    listener.onInterstitialAdShowError(error);
                }
            });
        }
    }

    public static class Reward {
        public void load(Activity activity, final JRewardAdLoadListener listener) {
            AdService.slot(AdService.Kind.REWARD).load(error -> {
                if (error == null) {
                    listener.onRewardAdLoadSuccess();
                } else {
                    listener.onRewardAdLoadFail(error);
                }
            });
        }

        /** 视频播放完再关闭，onRewardAdClosed(true) 才发奖励。 */
        public void show(Activity activity, final JRewardAdShowListener listener) {
            AdService.slot(AdService.Kind.REWARD).show(activity, new AdService.ShowListener() {
                @Override
                public void onShown() {
                    listener.onRewardAdShowSuccess();
                }

                @Override
                public void onClicked() {
                    listener.onRewardAdClicked();
                }

                @Override
                public void onClosed(boolean played) {
                    // The service's played flag is passed straight on as the reward flag,
                    // autoboxed into the Boolean parameter.
                    listener.onRewardAdClosed(played);
                }

                @Override
                public void onError(String error) {
                    listener.onRewardAdShowError(error);
                }
            });
        }
    }

    public static class Banner {
        public void show(Activity activity, final JBannerAdListener listener) {
            AdService.slot(AdService.Kind.BANNER).show(activity, new AdService.ShowListener() {
                @Override
                public void onShown() {
                    // Being displayed is reported as onAdLoaded and a show error as
                    // onAdLoadFailed, so the banner listener needs no separate load step.
                    listener.onAdLoaded();
                }

                @Override
                public void onClicked() {
                    listener.onAdClicked();
                }

                @Override
                public void onClosed(boolean played) {
                    listener.onAdClosed();
                }

                @Override
                public void onError(String error) {
                    listener.onAdLoadFailed(error);
                }
            });
        }

        /** 代码隐藏横幅，不回调 onAdClosed。 */
        public void hidden(Activity activity) {
            AdService.slot(AdService.Kind.BANNER).hide();
        }
    }
}
