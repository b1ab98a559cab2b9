/*
 * Runs the game's SDK startup as a chain of callbacks, and gives the game one object, got through
 * getInstance, for store, ad, social and analytics calls. setActivity must come before init. init
 * waits for the privacy agreement, then records the install time and starts crash reporting and
 * the OAID lookup. An OAID result or a 3-second timeout starts analytics, and its completion
 * connects the server, starts ads and the store SDK, then calls SDKListener.toGame. Ad outcomes go
 * back to the script side as JSON through AppActivity.evalString. Flags such as isSplashPlayEnd,
 * and fields such as apkConfig, carry state between these asynchronous steps.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenviza.game.apkstore.JApkStoreInitConfig;
import com.zenviza.game.apkstore.JApkStoreManager;
import com.zenviza.game.apkstore.JApkStoreSuperAdapter;
import com.zenviza.game.apkstore.vivo.ad.api.JAdConfig;
import com.zenviza.game.apkstore.vivo.ad.api.JAdManager;
import com.zenviza.game.apkstore.vivo.ad.type.banner.JBannerAdListener;
import com.zenviza.game.apkstore.vivo.ad.type.fullscreen.JInterstitialAdLoadListener;
import com.zenviza.game.apkstore.vivo.ad.type.fullscreen.JInterstitialAdShowListener;
import com.zenviza.game.apkstore.vivo.ad.type.reward.JRewardAdLoadListener;
import com.zenviza.game.apkstore.vivo.ad.type.reward.JRewardAdShowListener;
import com.zenviza.game.apkstore.vivo.ad.type.splash.JSplashAdListener;
import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JDeviceInfo;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.common.utils.JOAID;
import com.zenviza.game.common.utils.JUtils;
import com.zenviza.game.common.utils.UIUtils;
import com.zenviza.game.data.JDataConfig;
import com.zenviza.game.data.JDataManager;
import com.zenviza.game.social.JFeedback;
import com.zenviza.game.social.JMislead;
import com.zenviza.game.social.JPrivacy;
import com.zenviza.game.social.JRealName;
import com.zenviza.game.social.JSocialHeart;
import com.zenviza.game.social.JSocialManager;
import com.zenviza.game.social.JUpdateApp;
import com.zenviza.game.social.bugly.JBuglyHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//单例模式，

public class SDKManager {
    private static final String TAG = "SDKManager";
    private Activity activity = null;
    private Application application = null;
    /**
     * Created lazily in init on the main looper; initOAIDSDK posts its timeout on it, so init must
     * have run first.
     */
    private Handler mHandler = null;
    /**
     * Pending OAID timeout task; the timeout sets it back to null, which also tells the OAID
     * callback that analytics has already been started.
     */
    Runnable runnable = null;
    private JOAID MSASDK = null;
    private JPrivacy jPrivacy = null;
    private SDKListener listener = null;
    /**
     * Becomes true once the splash ad closes or is skipped; connect_jServer reads it to run the
     * update check at once or defer it.
     */
    private Boolean isSplashPlayEnd = false;
    /**
     * Holds at most one deferred action, set only when the server connects before the splash ends;
     * the splash-end code invokes it.
     */
    private SplashPlayStatusListener splashPlayStatusListener = null;
    /**
     * Filled in by the init*Config method for the selected store and passed to sManager.connect,
     * and for ApkStore_HUAWEI also to initAdapterImp.
     */
    JApkStoreInitConfig apkConfig = new JApkStoreInitConfig();
    JApkStoreManager sManager = new JApkStoreManager();
    /**
     * Latch that lets checkRealnameStatusAndShow open the real-name flow once; nothing in this
     * class sets it back to false.
     */
    private Boolean isShowRealnameView = false;
    JRealName jRealName = null;
    private JSocialManager jSocialManager = null;
    private JFeedback jFeedback = null;
    private JMislead mislead = null;
    /**
     * Remembers, for the rest of this run, that this launch was the first one, because isFirstOpen
     * overwrites the stored marker the first time it is called.
     */
    private Boolean tempFirstOpenStatus = false;
    /**
     * Time the last interstitial closed; 0 means none yet, which canShowNextAd always lets
     * through.
     */
    private long lastShowAdTime = 0;
    /**
     * Time the user last closed a banner; used only with handclose for the ApkStore_MI interval.
     */
    private long lastBannerShowAdTime = 0;
    /**
     * Set once a banner has been closed; before that the ApkStore_MI banner interval check is
     * skipped entirely.
     */
    boolean handclose = false;
    /**
     * Holder-class idiom: the single instance is built when getInstance first touches this class,
     * and class initialization makes sure it is built once.
     */
    private static class SingletonHolder {
        private static SDKManager instance = new SDKManager();
    }
    /**
     * Every SDK call here uses this activity, so it must be set before init and before any ad or
     * store method.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }
    public static SDKManager getInstance() {
        return SDKManager.SingletonHolder.instance;
    }

    private SDKManager() {
    }

    /**
     * Called once analytics setup finishes, after the server, ad and store SDKs have been started.
     */
    public interface SDKListener {
        public void toGame();
    }
    /**
     * Callback that lets work wait for the end of the splash ad.
     */
    private interface SplashPlayStatusListener {
        public void onEnd();
    }
    //每个SDKManager版本号
    public static String SDKManagerVersion() {
        return "sdkmanager_1.0.3";

    }
    /**
     * Starts the chain: the privacy callback drives everything that follows, and the stored
     * listener is only called at the end of initAnalyticsSDK.
     */
    public void init(SDKListener listener) {

        this.listener = listener;
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        if (jPrivacy == null) {
            jPrivacy = new JPrivacy();
        }

        jPrivacy.getAgree(activity, false, new JPrivacy.Listener() {
            @Override
            public void result_privacy(Boolean isAgree) {
                // Runs before the other SDKs so the install time is recorded on the first launch
                // where the user agrees; later launches keep the stored value.
                setInstallTime(activity);
                JLog.i(TAG, "获取隐私政策结果，只有当同意后才返回，失败不返回直接退出游戏");
                JLog.i(TAG, "当同意获取隐私后，sdk内部自动申请手机权限，无需接入方处理，会回调权限申请结果");
                initBuglySDK();
                initOAIDSDK();
            }

            @Override
            public void result_permission(Boolean isSucce) {
                JLog.i(TAG, "申请电话权限结果:" + isSucce.toString());
                JLog.i(TAG, "如果未选择一并申请权限，sdk内部不会拉起权限申请页面，所以此回调也不会触发。在这个回调结果里，开始初始化需要电话权限结果的SDK。"
                        + " 如果不需要电话权限，在上一步隐私同意后即可开始初始化");
            }
        });

    }

    /**
     * Crash reporting uses only the app id from SDKArg.
     */
    private void initBuglySDK() {
        JBuglyHelper.InitConfig config = new JBuglyHelper.InitConfig();

        config.appid = SDKArg.Bugly_Appid;
        JBuglyHelper.init(activity, config);
    }

    private void initOAIDSDK() {
        // MSA_SDK 是使用接入的线程
        // 接入 MSA 的 SDK
        // 需要判断是否已经是在主线程了。
        if(!JUtils.isMainThread() && Looper.myLooper()==null)
        {
            //下面是在新的线程里回调，这个线程没有Looper，会报错，所以这里Loop.prepare一下
            Looper.prepare();
        }
        // Fallback: if no OAID arrives within 3000 ms, analytics starts anyway and runnable is
        // cleared so a late OAID result starts nothing.
        runnable = new Runnable() {
            @Override
            public void run() {
                JLog.w(TAG, "oaid获取超时");
                runnable = null;
                initAnalyticsSDK();
            }
        };
        mHandler.postDelayed(runnable,3000);
        MSASDK = new JOAID(activity, new JOAID.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                JLog.d(TAG, "oaid结束 ids = " + ids);
                // Ids that come after the fallback has run start nothing: analytics already runs.
                if (runnable == null) {
                    return;
                }
                // Analytics starts first, then the pending timeout is removed; together with the
                // null check above, analytics starts exactly once whichever of the two comes
                // first.
                initAnalyticsSDK();
                mHandler.removeCallbacks(runnable);
            }
        });
    }


    /**
     * Analytics keys come from SDKArg; its end callback runs the rest of startup in a fixed order,
     * with toGame last so the game starts after ads and the store have been kicked off.
     */
    private void initAnalyticsSDK() {
        JDataConfig config = new JDataConfig();
        config.thinkingAppID = SDKArg.ThinkingData_Appid;
        config.trackingIOAppKey = SDKArg.Reyun_Appkey;
        config.applogAppKey = SDKArg.Applog_Appid;
        JDataManager.initDataSDK(activity, config, new JDataManager.JDataListener() {
            @Override
            public void end() {
                connect_jServer();
                initAdSDK();
                initApkstoreSDK();
                //游戏插件接入渠道SDK
                listener.toGame();
            }
        });
    }

    /**
     * Fills apkConfig for the store named by SDKArg.ApkStore, then connects and logs in; login
     * success checks the real-name level and shows the float ball.
     */
    private void initApkstoreSDK() {

        if (SDKArg.ApkStore == SDKArg.ApkStore_VIVO)
        {
            initVivoConfig();
        }
        if (SDKArg.ApkStore == SDKArg.ApkStore_HUAWEI)
        {
            JLog.d(TAG, "华为1111" );
            initHuaweiConfig();
        }
        if (SDKArg.ApkStore == SDKArg.ApkStore_OPPO)
        {
            initOppoConfig();
        }
        if(SDKArg.ApkStore == SDKArg.ApkStore_MI)
        {

            initMiConfig();
        }
        // With no network it returns after filling the config, so no connect or login is tried
        // during this startup.
        if (!isNetworkAvailable()) {
            return;
        }
        sManager.connect(apkConfig, new JApkStoreSuperAdapter.InitListener() {
            @Override
            public void onSuccess() {
                sManager.login(new JApkStoreSuperAdapter.LoginListener() {
                    @Override
                    public void onSuccess() {
                        asyncApkStoreRealLevel();
                        showFloatBall();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFail() {

                    }
                });
            }

            @Override
            public void onFail(Integer code, String msg) {
                JLog.e(TAG, "渠道sdk初始化失败：" + code + msg);
            }

            // When the store reports an exit request, the store's own exit flow runs; both exit
            // callbacks are empty.
            @Override
            public void onExit(String isExit) {
                sManager.exitGame(true, new JApkStoreSuperAdapter.ExitListerer() {
                    @Override
                    public void onCannel() {

                    }

                    @Override
                    public void onExited() {

                    }
                });
            }

        });
    }

    private void initVivoConfig() {
        apkConfig.vivo_appid = "YOUR_VIVO_APP_ID";
        apkConfig.apkStore = JApkStoreInitConfig.ApkStore.ApkStore_Vivo;
        apkConfig.activity = activity;
    }

    private void initHuaweiConfig() {
        apkConfig.apkStore = JApkStoreInitConfig.ApkStore.ApkStore_Huawei;
        apkConfig.activity = activity;
    }

    private void initOppoConfig() {

        apkConfig.apkStore = JApkStoreInitConfig.ApkStore.ApkStore_Oppo;
        apkConfig.oppo_appSecret = "YOUR_OPPO_APP_SECRET";

        apkConfig.activity = activity;
    }
    /**
     * Also sets application, which stays null unless postSDK_applicataion_onCreator has already
     * stored it.
     */
    private void initMiConfig() {
        apkConfig.xiaomi_appid = "YOUR_XIAOMI_APP_ID";
        apkConfig.xiaomi_key = "YOUR_XIAOMI_APP_KEY";
        apkConfig.apkStore = JApkStoreInitConfig.ApkStore.ApkStore_Xiaomi;
        apkConfig.application = application;
        apkConfig.activity = activity;
    }

    /**
     * jPrivacy is only created in init, so this must be called after init.
     */
    public void showPrivacy() {
        jPrivacy.show(2);
    }

    /**
     * Both callbacks are empty, so the game carries on whatever the real-name result; the comments
     * inside list ways to handle it.
     */
    public void showApkStoreRealNameView() {
        sManager.showRealNameView(new JApkStoreSuperAdapter.RealNameListener() {
            @Override
            public void onCancel() {
                //用户未退出，
            }

            @Override
            public void onEnd(boolean isRealName) {
                //实名制，给用户加提示，处理回调结果，自己决定下一步
                //提示玩家实名认证才能游戏，但由于玩家未完成实名认证
//                有两种处理方式：
//                    退出游戏
//                暂停游戏：
//                    1.未成年，累计游戏时间1.5小时、3小时。。。提示 暂停游戏
//                    2.已成年，聚焦时提示游戏暂停
//                    3.提示完后，显示弹框，完成实名后，继续则继续游戏，实名后，退出则退出游戏
//                对于未成年，已经支付的订单，不要消耗item物品，而是要保存，等待成年了，再调用增加接口。
            }
        });
    }

    //渠道检测实名的方法
    public void asyncApkStoreRealLevel() {
        // A verified but false level exits the game through the store, an unverified user gets the
        // store's real-name view, and a failed check does nothing.
        sManager.asyncCheckRealNameLevel(new JApkStoreSuperAdapter.CheckRealNameLevelListener() {
            @Override
            public void onReal(boolean isReal) {
                if(!isReal)
                {
                    sManager.exitGame(true, new JApkStoreSuperAdapter.ExitListerer() {
                        @Override
                        public void onCannel() {

                        }

                        @Override
                        public void onExited() {

                        }
                    });
                }
            }

            @Override
            public void onNotReal() {
                showApkStoreRealNameView();
            }

            @Override
            public void onFail() {

            }
        });


    }
    /**
     * Only the ApkStore_OPPO and ApkStore_HUAWEI settings show the float ball; other stores get
     * nothing.
     */
    public void showFloatBall()
    {
        if (SDKArg.ApkStore == SDKArg.ApkStore_OPPO)
        {
            sManager.showFoaltBall();
        }
        if (SDKArg.ApkStore == SDKArg.ApkStore_HUAWEI)
        {
            sManager.showFoaltBall();
        }


    }
    //    退出游戏，由渠道处理退出界面
    public void postSDKExitGame() {
        // sManager is created with the object, so the store's exit flow normally runs;
        // System.exit(0) is only the branch taken with no store manager.
        if (sManager!=null) {
            sManager.exitGame(true, new JApkStoreSuperAdapter.ExitListerer() {
                @Override
                public void onCannel() {

                }
                @Override
                public void onExited() {

                }
            });
        }
        else {
            System.exit(0);
        }
    }

    /**
     * Returns null when setActivity has not been called.
     */
    private Application getAppcation() {
        if (activity != null) {
            return activity.getApplication();
        }
        return null;
    }

    /**
     * Registers the ad units with the SDK, then either shows the splash ad or takes the skip
     * branch; both branches end the same way: mark the splash done, run the deferred update check
     * if set, and show the float ball for ApkStore_HUAWEI.
     */
    private void initAdSDK() {
        String appBid = JAppInfo.getBundleId(activity);
        JAdConfig config = new JAdConfig();
        config.appID = "YOUR_AD_APP_ID";
        config.splash.adUnitId = "YOUR_SPLASH_AD_UNIT_ID";
        config.splash.appTitle = "快乐爱消除";
        config.splash.appDec = "经典休闲益智游戏";

        config.banner.adUnitId = "YOUR_BANNER_AD_UNIT_ID";
        config.interstitial.adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        config.reward.adUnitId = "YOUR_REWARD_AD_UNIT_ID";

        JAdManager.initAdSDK(activity.getApplication(), config);
        // The splash ad is skipped on the first launch and whenever the bundle id contains the
        // substring "mi" anywhere. isFirstOpen also marks the launch as seen, so the order of
        // calls matters.
        if (!isFirstOpen() && !appBid.contains("mi")) {
            JAdManager.splash.show(activity, new JSplashAdListener() {
                @Override
                public void onSplashAdClosed() {
                    JLog.d(TAG, "开屏广告结束");
                    isSplashPlayEnd = true;
                    if (splashPlayStatusListener != null) {
                        splashPlayStatusListener.onEnd();
                    }
                    if (SDKArg.ApkStore == SDKArg.ApkStore_HUAWEI)
                    {
                        sManager.showFoaltBall();
                    }
                }
            });

        } else {
            JLog.d(TAG, "开屏广告结束");
            isSplashPlayEnd = true;
            if (splashPlayStatusListener != null) {
                splashPlayStatusListener.onEnd();
            }
            if (SDKArg.ApkStore == SDKArg.ApkStore_HUAWEI)
            {
                sManager.showFoaltBall();
            }
        }
    }


    /**
     * 拉起实名认证
     *
     * @param isSync 是否同步立刻拉起
     */
    private void checkRealnameStatusAndShow(Boolean isSync) {
        JLog.w(TAG, "拉起实名认证 isSync = " + isSync);
        String[] limitPackages = {"com.gallevel.pksbd"};
        String appBid = JAppInfo.getBundleId(activity);
        //仅仅部分渠道需要
        if (Arrays.asList(limitPackages).contains(appBid)) {
            JLog.d(TAG, "弹出实名认证 bid =" + appBid);
        } else {
            return;
        }
        if (jRealName == null) {
            jRealName = new JRealName();
        }

        //弹出页面状态，用于判断重复调用
        if (!isShowRealnameView) {
            isShowRealnameView = true;
        } else {
            JLog.w(TAG, "不能重复拉起实名认证页面");
            return;
        }

        // The sync listener gets no isCheck flag, so it acts on every result.
        if (isSync) {
            jRealName.getRealStatusSync(activity, new JRealName.Listener() {
                @Override
                public void realResult(Boolean isReal, Boolean isAdult) {
                    JLog.i(TAG, "getRealStatusSync isReal = " + isReal + " isAdult = " + isAdult);
                    if (isReal) {
                        JSocialHeart.getInstance().start(activity);
                    } else {
                        if (realname_is_require() == 1) {
                            jRealName.show(1);
                        } else {
                            jRealName.show(0);
                        }
                    }
                }
            });
        } else {
            jRealName.getRealStatusAsync(activity, new JRealName.Listener3() {
                @Override
                public void realResult(Boolean isCheck, Boolean isReal, Boolean isAdult) {
                    // The async result is acted on only when isCheck is true; otherwise nothing is
                    // shown and no heartbeat starts.
                    if(isCheck) {
                        JLog.i(TAG, "getRealStatusAsync isLimit = " + isCheck + ", isReal = " + isReal + ", isAdult = " + isAdult);
                        // 如果实名成功，开启防沉迷
                        if (isReal) {
                            JSocialHeart.getInstance().start(activity);
                        } else {
                            if (realname_is_require() == 1) {
                                jRealName.show(1);
                            } else {
                                jRealName.show(0);
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Returns 1 for bundle ids in the same package list used above, 0 for all others.
     */
    private int realname_is_require() {
        String[] limitPackages = {"com.gallevel.pksbd"};
        String appBid = JAppInfo.getBundleId(activity);
        if (Arrays.asList(limitPackages).contains(appBid)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * The activity's onResume should call this to forward resume to the heartbeat and the store
     * SDK.
     */
    public void onResume() {
        JSocialHeart.getInstance().onResume();
        if(sManager!=null) {
            sManager.mainActivity_onResume();
        }
    }
    /**
     * Mirror of onResume for the pause event.
     */
    public void onPause() {
        JSocialHeart.getInstance().onPause();
        if(sManager!=null) {
            sManager.mainActivity_onPause();
        }

    }
    /**
     * Connects with SDKArg's key, game id and channel; on success the update check runs now if the
     * splash has ended, or else is deferred. E.g. connected at 1 s, splash closed at 5 s: the
     * check runs at 5 s from the splash-end code.
     */
    public void connect_jServer() {

        if (jSocialManager == null) {
            jSocialManager = new JSocialManager();
        }

        JSocialManager.JServerInitConfig config = new JSocialManager.JServerInitConfig();
        config.appkey = SDKArg.J_Appkey;
        config.gid = SDKArg.J_Gid;
        config.channel = SDKArg.J_Channel;
        jSocialManager.connectJServer(activity, config, new JSocialManager.Listener() {
            @Override
            public void onSuccess() {
                JLog.d(TAG, "connect_jServer 成功");
                if (isSplashPlayEnd) {
                    checkAppUpdate();
                } else {
                    splashPlayStatusListener = new SplashPlayStatusListener() {
                        @Override
                        public void onEnd() {
                            checkAppUpdate();
                        }
                    };
                }
            }

            // A failed connection starts no update check and no real-name check.
            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Lazily creates one feedback instance and reuses it.
     */
    public void showFeedback() {
        if (jFeedback == null) {
            jFeedback = new JFeedback();
        }
        jFeedback.show(activity);
    }

    /**
     * Needs jSocialManager, so it only runs after a successful connect_jServer. When no update is
     * needed, or the update dialog reports isShow true, the async real-name check follows; any
     * other dialog result stops here.
     */
    private void checkAppUpdate() {
        //检测app更新
        jSocialManager.checkAppVersionStatus(new JUpdateApp.Listener() {
            @Override
            public void isNeedUpdate(Boolean need) {
                JLog.d(TAG, "是否需要更新 need = " + need);
                if (need) {
                    jSocialManager.showUpdateDialog(new JUpdateApp.Listener3() {
                        @Override
                        public void isShowResult(Boolean isShow) {
                            if (isShow) {
                                JLog.d(TAG, "放弃强制更新");
                                //放弃更新，则弹出实名认证
                                checkRealnameStatusAndShow(false);
                            }
                        }
                    });
                } else {
                    //不弹更新，则弹出实名认证
                    checkRealnameStatusAndShow(false);
                }
            }
        });
    }

    /**
     * One mislead view is created on first use and reused; hiddenMisleadView does nothing before
     * the first show.
     */
    public void showMisleadView() {
        if (mislead == null) {
            mislead = new JMislead(activity);
        }
        mislead.show();
    }

    public void hiddenMisleadView() {
        if (mislead != null) {
            mislead.hidden();
        }
    }


    /**
     * The stored value defaults to "first". The first call ever stores "notfirst" and sets the
     * in-memory flag, so every call in that run returns true, while the next launch returns false.
     */
    private Boolean isFirstOpen() {
        // 标记首次启动，本次运行内记住首次启动状态
        if (tempFirstOpenStatus) {
            return true;
        }
        JSPUtils.getInstance().init(activity);
        String str = JSPUtils.getInstance().getString(Key_isFirstOpen, "first");
        if (str.equals("first")) {
            JSPUtils.getInstance().putString(Key_isFirstOpen, "notfirst");
            tempFirstOpenStatus = true;
            return true;
        }
        return false;
    }

    private static final String Key_isFirstOpen = "s_is_first_open";

    /**
     * 1 is the marker for "not recorded yet", matching the check in setInstallTime.
     */
    public static long getInstallTime() {
        return JSPUtils.getInstance().getLong(Key_isFirstOpenTime, 1);
    }

    /**
     * The elapsed time is divided by 86,400,000 and truncated, e.g. a difference of 129,600,000
     * gives 1 day. If no install time was stored, start is 1, so the result counts from that value
     * instead.
     */
    public static int getCurrentDaySinceInstall() {
        long start = getInstallTime();
        long end = JUtils.getTimeStameLong();
        long ms = end - start;
        long day = ms / getNormalOneDayMillis();
        JLog.d(TAG, "day = " + day);
        return (int) day;
    }

    /**
     * 86,400,000 still fits in an int, so the int multiplication does not overflow before widening
     * to long.
     */
    public static long getNormalOneDayMillis() {
        return 1000 * 60 * 60 * 24;
    }

    /**
     * Writes the current timestamp only while the stored value is still the marker 1, so the first
     * recorded install time is never overwritten.
     */
    public static void setInstallTime(Activity activity) {

        JSPUtils.getInstance().init(activity);
        long installTime = JSPUtils.getInstance().getLong(Key_isFirstOpenTime, 1);
        if (installTime == 1) {
            JSPUtils.getInstance().putLong(Key_isFirstOpenTime, JUtils.getTimeStameLong());
        } else {
            return;
        }
    }


    private static final String Key_isFirstOpenTime = "s_is_first_open_time";

    //最小广告播放间隔
    private boolean canShowNextAd(float minute, long lastTimeStame) {
        // Current time, in the same unit as the stored timestamps it is compared with.
        long c_time = JUtils.getTimeStameLong();
        // The gap is compared in whole milliseconds at 60000 per minute, so with minute = 1 a
        // new ad is allowed only once more than 60000 ms have passed since lastTimeStame. A
        // lastTimeStame of 0 always passes.
        if ((c_time - (long) (60000 * minute)) > lastTimeStame) {
            JLog.d(TAG,"播放间隔 >" + minute + "min");
            return true;
        } else {
            JLog.d(TAG,"播放间隔 <" + minute + "min");
            return false;
        }

    }

    /**
     * Loads nothing; it tells the script side at once through intersnotfullCallback.
     */
    public void loadInsert_NotFull()
    {
        AppActivity.evalString("intersnotfullCallback", "intersnotfull");
    }
    /**
     * Always reports result "0" (failure) with the caller's custom value echoed back.
     */
    public void showInsert_Notfull(String custom) {
        Map params = new HashMap();

        params.put("custom", custom);//自定义参数
        params.put("result", "0");//0-失败
        params.put("timetamp", "" + System.currentTimeMillis());//时间戳
        AppActivity.evalString("adCallback", (new JSONObject(params)).toString());

    }

    /**
     * A successful load is reported through rewardCallback with the value "interstitial"; a failed
     * load sends nothing.
     */
    public void loadInsert() {

        JAdManager.interstitial.load(activity, new JInterstitialAdLoadListener() {
            @Override
            public void onInterstitialLoadSuccess() {
                AppActivity.evalString("rewardCallback", "interstitial");
            }

            @Override
            public void onInterstitialLoadFail(String error) {

            }
        });
    }
    /**
     * For ApkStore_MI, an interstitial within one minute of the last close fails at once with
     * result "0". E.g. closed at t, asked again at t+30 s: rejected; at t+61 s: shown.
     */
    public void showInsert(String custom) {
        // 特殊渠道限制播放间隔
        if (SDKArg.ApkStore==SDKArg.ApkStore_MI) {
            if (!canShowNextAd(1,lastShowAdTime)) {
                Map params = new HashMap();
                params.put("custom", custom);//自定义参数
                params.put("result", "0");//0-失败
                params.put("timetamp", "" + System.currentTimeMillis());//时间戳
                AppActivity.evalString("adCallback", (new JSONObject(params)).toString());
                return;
            }
        }

        // Close logs a success event, reports result "1" and stamps lastShowAdTime; a show error
        // logs a failure event and reports "0" without touching the timestamp.
        JAdManager.interstitial.show(activity, new JInterstitialAdShowListener() {
            @Override
            public void onInterstitialAdClosed() {
                JLog.e(TAG, "onInterstitialAdClosed");
                Map eventParams = new HashMap();
                eventParams.put("name", "ads_video_state");//插屏广告
                eventParams.put("deviceId", JDeviceInfo.getJDid(activity));
                eventParams.put("state", "success");
                eventParams.put("time", "" + System.currentTimeMillis());
                JDataManager.thinking.eventTracking("ads_video_state", eventParams);

                Map params = new HashMap();
                params.put("custom", custom);//自定义参数
                params.put("result", "1");//1-成功
                params.put("timetamp", "" + System.currentTimeMillis());//时间戳

                AppActivity.evalString("adCallback", (new JSONObject(params)).toString());
                lastShowAdTime = JUtils.getTimeStameLong();
            }

            @Override
            public void onInterstitialAdClicked() {

            }

            @Override
            public void onInterstitialAdShowError(String error) {
                JLog.e(TAG, "onInterstitialAdShowError = " + error);
                Map eventParams = new HashMap();
                eventParams.put("name", "ads_video_state");//插屏广告
                eventParams.put("deviceId", JDeviceInfo.getJDid(activity));
                eventParams.put("state", "fail");
                eventParams.put("time", "" + System.currentTimeMillis());
                JDataManager.thinking.eventTracking("ads_video_state", eventParams);

                Map params = new HashMap();
                params.put("custom", custom);//自定义参数
                params.put("result", "0");//0-失败
                params.put("timetamp", "" + System.currentTimeMillis());//时间戳

                AppActivity.evalString("adCallback", (new JSONObject(params)).toString());
            }
        });
    }

    /**
     * Success is reported through rewardCallback with the value "reward"; a failed load sends
     * nothing.
     */
    public void loadReward() {

        JAdManager.reward.load(activity, new JRewardAdLoadListener() {
            @Override
            public void onRewardAdLoadSuccess() {
                AppActivity.evalString("rewardCallback", "reward");
            }

            @Override
            public void onRewardAdLoadFail(String error) {

            }
        });
    }

    /**
     * result is "1" only when the close reports a valid reward. timetamp is put here as a long, so
     * it reaches the JSON as a number, while the interstitial paths send a string. Closing also
     * shows the banner again.
     */
    public void showReward(String own, String custom) {
        JAdManager.reward.show(activity, new JRewardAdShowListener() {
            @Override
            public void onRewardAdClosed(Boolean valid) {
                Log.d(TAG, "onRewardAdClosed");
                Map params = new HashMap();
                if (valid) {
                    params.put("result", "1");//1-成功
                } else {
                    params.put("result", "0");//0-失败
                }
                params.put("custom", custom);//自定义参数
                params.put("timetamp", System.currentTimeMillis());
                AppActivity.evalString("adCallback", (new JSONObject(params)).toString());
                showBanner();
            }

            @Override
            public void onRewardAdShowError(String error) {
                Log.d(TAG, "onRewardAdShowError = " + error);
                Map params = new HashMap();
                params.put("custom", custom);//自定义参数
                params.put("result", "0");//0-失败
                params.put("timetamp", System.currentTimeMillis());
                AppActivity.evalString("adCallback", (new JSONObject(params)).toString());

            }

            @Override
            public void onRewardAdShowSuccess() {
                Log.d(TAG, "onRewardAdShowSuccess");
            }

            @Override
            public void onRewardAdClicked() {
                Log.d(TAG, "onRewardAdShowSuccess");
            }
        });
    }
    /**
     * For ApkStore_MI, once the user has closed a banner, new banners wait one minute after that
     * close; other stores always show.
     */
    public void showBanner() {
        if (SDKArg.ApkStore==SDKArg.ApkStore_MI) {
            if (handclose && !canShowNextAd(1,lastBannerShowAdTime)) {
                return;
            }
        }
        JAdManager.banner.show(activity, new JBannerAdListener() {
            @Override
            public void onAdClosed() {
                // Only a user close stamps the time and arms the interval; load failures do not.
                lastBannerShowAdTime = JUtils.getTimeStameLong();
                handclose = true;
            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdLoadFailed(String error) {

            }

            @Override
            public void onAdLoaded() {

            }
        });
    }

    public void loadNative() {


    }
    /**
     * Only logs y_origin_dp: raw when the real screen height is above 1707, converted through
     * pxtodip4 otherwise.
     */
    public void showNative(int y_origin_dp, int y_distance_dp, int height)
    {
        if (UIUtils.getRealHeight(activity)>1707) {
            JLog.d(TAG,"y_origin_dp = " + y_origin_dp);
        }
        else {
            JLog.d(TAG,"y_origin_dp = " + pxtodip4(activity,y_origin_dp));
        }

    }

    public void hiddenNative() {
        loadNative();
    }
    /**
     * Divides by density and rounds half up, e.g. density 3 and 302 px gives 100.67 + 0.5, which
     * is 101. A non-positive density is treated as 1.
     */
    public int pxtodip4(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        JLog.d(TAG,"scale = " + scale);
        if (scale <= 0) {
            scale = 1;
        }
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * Densities above 2 are halved before dividing, e.g. density 3 becomes 1.5, so 300 px gives
     * 200.5, which is 200.
     */
    public int px2dip2(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;

        float scale2 = context.getResources().getDisplayMetrics().density;
        if (scale>2)
            scale2 = scale / 2;

        if (scale2 <= 0) {
            scale2 = 1;
        }

        return (int) (pxValue / scale2 + 0.5f);
    }

    public void hiddenBanner() {
        JAdManager.banner.hidden(activity);
    }
    //判断网络是否可用
    public boolean isNetworkAvailable() {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }
    /**
     * The Application's onCreate should call this; it stores the application that initMiConfig
     * needs, and for ApkStore_HUAWEI registers the adapter before passing onCreate to the store
     * SDK.
     */
    public void postSDK_applicataion_onCreator(Application application) {
        this.application = application;

        if (sManager==null)
        {
            sManager = new JApkStoreManager();
        }

        JLog.d(TAG, "当前渠道："+SDKArg.ApkStore);

        if (SDKArg.ApkStore==SDKArg.ApkStore_HUAWEI)
        {
            // 先在本方法中调用
            sManager.initAdapterImp(JApkStoreInitConfig.ApkStore.ApkStore_Huawei, apkConfig);
            sManager.application_onCreate(application);
        }
        if (SDKArg.ApkStore==SDKArg.ApkStore_MI)
        {
            initMiConfig();
        }
    }
    
    /**
     * Forwards the application pause to the store SDK when it exists.
     */
    public void postSDK_applicataion_onPause() {
        if(sManager!=null) {
            sManager.application_onPause();
        }
    }


}
