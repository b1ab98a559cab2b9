/*
 * Runs the start-up exchange with the game server and the update prompt. connectJServer must come
 * first: it keeps the activity that checkAppVersionStatus and showUpdateDialog use, sends the
 * install report while its stored flag is still set, then sends the init request, whose version
 * data JUpdateApp keeps for the later check.
 */
package com.zenviza.game.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.activity.JVersionUpdateActivity;
import com.zenviza.game.social.model.JInitModel;
import com.zenviza.game.social.model.JMonitorModel;

import org.json.JSONObject;

/**
 * Connects to the game server (init request and install report), then checks the version answer
 * and opens the update prompt.
 */
public class JSocialManager {
    private static final String TAG = "JSocialManager";
    /**
     * Null until connectJServer runs; the version check and the update dialog both read it.
     */
    private Activity activity = null;

    public static class JServerInitConfig {
        public String appkey = "";
        public String gid = "";
        public String channel = "";
    }

    public interface Listener {
        void onSuccess();

        void onFail();
    }

    public void connectJServer(Activity activity, JServerInitConfig config, Listener listener) {
        this.activity = activity;
        // 安装上报，服务器接受后标记清除；先于初始化请求，初始化请求带上它生成的uuid
        if (JSPUtils.getInstance().getBoolean("j_t_install_b", true)) {
            new JMonitorModel().request_check(activity, "install");
        }

        JInitModel model = new JInitModel();
        model.j_appkey = config.appkey;
        model.j_gid = config.gid;
        model.j_channel = config.channel;
        model.request(activity, new JInitModel.Listener() {
            @Override
            public void onSuccess(JSONObject jsonobject) {
                // 回调在请求线程，转到主线程
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing "data" object, or one without newVersion or apkUrl, throws
                        // here and turns into onFail instead of onSuccess.
                        try {
                            JUpdateApp.saveVersion(jsonobject.getJSONObject("data"));
                        } catch (Exception e) {
                            JLog.e(TAG, "版本信息错误 e = " + e.toString());
                            listener.onFail();
                            return;
                        }
                        listener.onSuccess();
                    }
                });
            }
        });
    }

    public void checkAppVersionStatus(JUpdateApp.Listener listener) {
        String appVersion = JAppInfo.getAppVersion(activity);
        // The listener gets true only when the server's version is higher, e.g. server "1.10"
        // against app "1.9".
        listener.isNeedUpdate(JUpdateApp.isNewer(appVersion));
    }

    public void showUpdateDialog(JUpdateApp.Listener3 listener) {
        // The static listener is set before the activity starts, so the new screen finds it when
        // it reports its result.
        JVersionUpdateActivity.listener = new JVersionUpdateActivity.Listener() {
            @Override
            public void onResult(Boolean type) {
                listener.isShowResult(type);
            }
        };
        // Starting the activity on the UI thread lets callers use this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, JVersionUpdateActivity.class);
                activity.startActivity(intent);
            }
        });
    }
}
