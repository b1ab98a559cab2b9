/*
 * Wraps the AppLog analytics SDK in a lazily created singleton. init configures and starts the SDK
 * once, then assigns the user ID, which also reports an "install" registration. The remaining
 * methods forward lifecycle, custom events, registration, ad-revenue purchases and ad views
 * straight to the SDK's static helpers, so they assume init has already run.
 */
package com.zenviza.game.data.rangersapplog;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.WhalerGameHelper;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.common.utils.JPulicParams;
import com.zenviza.game.common.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JDataAppLogAdapter {
    private static final String TAG = "JDataAppLogAdapter";
    private Context context = null;
    /**
     * Guards init so the config is built and AppLog.init is called at most once per process.
     */
    private Boolean isInit = false;

    private JDataAppLogAdapter() { }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that happen once.
     */
    private static class SingletonHolder {
        private static JDataAppLogAdapter instance = new JDataAppLogAdapter();
    }

    public static JDataAppLogAdapter getInstance() {
        return JDataAppLogAdapter.SingletonHolder.instance;
    }

    public void init(Context context, String appkey, String uid){
        this.context = context;

        String bid = JPulicParams.getBundleId(context);

        JLog.d(TAG, "appkey = " + appkey + "，bid = " + bid);

        // The check comes after the context is stored, so a repeated call still replaces the
        // context but skips reconfiguration and the user ID.
        if(isInit){ // 已经初始化
            return;
        }
        isInit = true;

        InitConfig config = new InitConfig(appkey, bid);
        config.setUriConfig(0);
        // 是否打开日志
        if(JUtils.isDebug((Activity) context)){
            config.setLogger((info, e) -> Log.d(TAG, info, e));
        }
        config.setEnablePlay(true);

        // AB实验功能
        config.setAbEnable(true);
        config.setEnablePlay(true);

        // 自动启动模式，设置 true 后，不需要手动调用 start
        config.setAutoStart(true);
        AppLog.init(context, config);
        // Runs after AppLog.init so the unique ID and the install registration reach an
        // initialized SDK.
        setUserID(uid);

        JLog.d(TAG, "初始化巨量sdk完成");
    }

    // 设置用户id
    public void setUserID(String uid){
        JLog.d(TAG, "设置头条用户id = " + uid);
        AppLog.setUserUniqueID(uid);
        // Every user ID change also reports a register event with method "install".
        register("install");
    }

    public void setUserProperty(HashMap<String, Object> params){
        AppLog.setHeaderInfo(params);
    }

    public void onResume(Context context){
        JLog.d(TAG,"头条sdk onResume");
        AppLog.onResume(context);
    }

    public void onPause(Context context){
        JLog.d(TAG, "头条sdk onPause");
        AppLog.onPause(context);
    }

    public void eventTracking(String name, Map<String, Object> data){
        // onEventV3 takes JSON parameters, so the map is converted first.
        JSONObject value = JUtils.mapToJsonObject(data);

        JLog.d(TAG, "AppLog sdk上报 value = " + value);
        JLog.d(TAG, "AppLog 上报 name = " + name);

        AppLog.onEventV3(name, value);

        JLog.d(TAG, "AppLog 上报 成功");
    }

    public void register() {
        GameReportHelper.onEventRegister("realname", true);
    }

    public void register(String method) {
        GameReportHelper.onEventRegister(method, true);
    }

    public void purchase(String ad_type, String ad_channel, int ap){
        JLog.d(TAG, "ad_type = " + ad_type + ", ad_channel = " + ad_channel + ", ecpm = " + ap);

        // Types other than "reward" or "insert" keep the empty code; for example "insert" gives
        // "002".
        String ad_code = "";
        // 激励
        if (ad_type.equals("reward")) {
            ad_code = "003";
        }
        // 插屏广告
        if (ad_type.equals("insert")) {
            ad_code = "002";
        }

        JLog.d(TAG, "ad_type = " + ad_type + " channel = " + ad_channel + " ecpm = " + ap);

        // Reported as one "ad" item bought in "¥" with success true, and the ecpm value ap passed
        // as the amount.
        GameReportHelper.onEventPurchase("ad", ad_type, ad_code, 1, ad_channel, "¥", true, ap);
    }

    // 广告
    public void adClick(String position){
        // The two middle arguments are the literal string "null", not a null reference.
        WhalerGameHelper.adButtonClick(position, "null", "null", null);
    }

    public void adShow_start(String position){
        WhalerGameHelper.adShow(position, "null", "null", null);
    }

    public void adShow_end(String position, String extra) {
        WhalerGameHelper.adShowEnd(position, "null", "null", extra, null);
    }

    public String applogDid(){
        // Any exception from getDid becomes a null return, so callers must handle null.
        try{
            return AppLog.getDid();
        }catch (Exception e){
            return null;
        }
    }
}
