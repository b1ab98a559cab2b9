/*
 * Tracks real-name verification and adult status, caching both as "y"/"n" strings in JSPUtils and
 * acting on them. getRealStatusSync reads only the cache, getRealStatusAsync asks the server
 * through JRealnameModel and rewrites the cache, and show opens the verification activity with a
 * static listener that stores its result, reports it to the JDataManager trackers and starts the
 * heartbeat. Minors are sent to the anti-addiction activity. The activity field comes from the
 * last call, so show expects one of the status methods to have set it first.
 */
package com.zenviza.game.social;

import android.app.Activity;
import android.content.Intent;

import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.data.JDataManager;
import com.zenviza.game.social.activity.JAntiAddictionActivity;
import com.zenviza.game.social.activity.JRealNameAuthActivity;
import com.zenviza.game.social.model.JRealnameModel;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JRealName {

    private static final String TAG = "JRealName";

    /**
     * A stored override read in show; when present it replaces the style argument and must parse
     * as an int.
     */
    public static final String styleKey = "real_style";
    /**
     * Written "y" after a successful verification in show; nothing in this class reads it.
     */
    public static final String seenKey = "j_lreal";//已见过实名认证的标记

    private static final String statusKey = "real_status";
    /**
     * Read only when statusKey is "y"; holds "y" for an adult and "n" for a minor.
     */
    private final String adultKey = "real_adult";

    private Listener listener = null;
    private Activity activity = null;

    /**
     * Arguments are the verified flag, then the adult flag.
     */
    public interface Listener {
        void realResult(Boolean realResult, Boolean adultResult);
    }

    /**
     * Same flags plus a third; the async path passes false for it when a minor is not to be
     * blocked or when the server reply could not be parsed.
     */
    public interface Listener3 {
        void realResult(Boolean realResult, Boolean adultResult, Boolean fcm);
    }

    public void getRealStatusSync(Activity activity, Listener listener) {
        this.listener = listener;
        this.activity = activity;

        // The default "first" marks no cached result; anything but "y" is treated as unverified.
        String status = JSPUtils.getInstance().getString(statusKey, "first");
        if (status.equals("y")) {
            // 已实名 本地存储
            String adultStatus = JSPUtils.getInstance().getString(adultKey, "first");
            if (adultStatus.equals("y")) {
                //已成年
                this.listener.realResult(true, true);
            } else {

                // A verified minor gets the callback first, then the anti-addiction activity is
                // launched on the UI thread.
                this.listener.realResult(true, false);

                // 弹出未成年退出对话框
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(JRealName.this.activity, JAntiAddictionActivity.class);
                        JRealName.this.activity.startActivity(intent);
                    }
                });
            }

        } else {
            // Unverified users are reported with the adult flag set, as (false, true).
            this.listener.realResult(false, true);
        }
    }

    //同步获取实名认证状态
    public static Boolean getRealStatusSync() {
        Boolean status = false;
        if (JSPUtils.getInstance().getString(statusKey, "first").equals("y")) {
            status = true;
        }

        return status;
    }

    private Listener3 asyncListener = null;
    public void getRealStatusAsync(Activity activity, Listener3 listener) {
        this.activity = activity;
        this.asyncListener = listener;

        JRealnameModel model = new JRealnameModel();
        model.request_check(activity, new JRealnameModel.Listener() {
            @Override
            public void onSuccess(JSONObject json) {
                try {
                    JSONObject data = json.getJSONObject("data");

                    // An "is_open" value of "f" returns (false, true, true) before the integer
                    // fields are read, so those fields may be absent in that case.
                    if(data.has("is_open")){
                        String is_open = data.getString("is_open");
                        if(is_open.equals("f")){
                            asyncListener.realResult(false, true, true);
                            return;
                        }
                    }

                    // getInt throws JSONException when a field is missing or not numeric, which
                    // lands in the cache fallback below.
                    int is_fcm = data.getInt("is_fcm"); // 是否拉起防沉迷
                    int is_real = data.getInt("is_real"); // 是否实名认证
                    int is_adult = data.getInt("is_adult"); // 是否成年 1可玩 0不可玩

                    // 已实名
                    if (is_real == 1) {

                        // 成年
                        if (is_adult == 1) {
                            JSPUtils.getInstance().putString(statusKey, "y");
                            JSPUtils.getInstance().putString(adultKey, "y");
                            asyncListener.realResult(true, true, true);
                        }

                        // 未成年
                        if (is_adult == 0) {
                            JSPUtils.getInstance().putString(statusKey, "y");
                            JSPUtils.getInstance().putString(adultKey, "n");

                            // 拉起防沉迷
                            if (is_fcm == 1) {
                                Intent intent = new Intent(JRealName.this.activity, JAntiAddictionActivity.class);
                                JRealName.this.activity.startActivity(intent);
                            } else { // 不拉起
                                asyncListener.realResult(true, true, false);
                            }
                        }
                    }

                    // 未实名
                    if (is_real == 0) {
                        // An unverified reply rewrites the cached status to "n" and reports (true,
                        // false, true).
                        JSPUtils.getInstance().putString(statusKey, "n");
                        asyncListener.realResult(true, false, true);
                    }
                } catch (JSONException e) {
                    // 本地检查
                    if (JRealName.getRealStatusSync()) { // 已实名
                        asyncListener.realResult(true, true, false);
                    } else { // 未实名
                        asyncListener.realResult(true, false, false);
                    }
                }

            }
        });
    }

    public void show(int style) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Installed before the activity is launched so the activity finds it when it
                // reports; a later show replaces it.
                JRealNameAuthActivity.listener = new JRealNameAuthActivity.Listener() {
                    @Override
                    public void realResult(Boolean realResult, Boolean adultResult) {
                        // A verified result always rewrites both cached keys, so the adult flag
                        // follows the newest result.
                        if (realResult) {
                            JSPUtils.getInstance().putString(statusKey, "y");

                            if (adultResult) {
                                JSPUtils.getInstance().putString(adultKey, "y");
                            }

                            if (!adultResult) {
                                // 实名成功 未成年
                                JSPUtils.getInstance().putString(adultKey, "n");
                            }

                            //--------------------------
                            // 数据上报
                            JDataManager.thinking.eventTracking("s_user_realname", null);

                            HashMap<String, Object> user = new HashMap<>();
                            user.put("s_user_realname", "true");
                            JDataManager.thinking.userSet(user);

                            // 实名后上报
                            JSPUtils.getInstance().putString(seenKey, "y"); //已见过实名标记
                            // The no-argument register reports the method "realname".
                            JDataManager.applog.register();

                            // 开启心跳
                            JSocialHeart.getInstance().start(activity);

                        } else {
                            // A failed verification sets only statusKey to "n" and leaves adultKey
                            // as it was.
                            JSPUtils.getInstance().putString(statusKey, "n");

                            // 数据上报
                            HashMap<String, Object> user = new HashMap<>();
                            user.put("s_user_realname", "false");
                            user.put("s_user_sex", "x");
                            JDataManager.thinking.userSet(user);
                        }
                    }

                    @Override
                    public void unAdultExit(Activity activity) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(activity, JAntiAddictionActivity.class);
                                activity.startActivity(intent);
                            }
                        });
                    }
                };

                // Posted again from inside a UI-thread runnable, so it runs on a later pass of the
                // main loop.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(JRealName.this.activity, JRealNameAuthActivity.class);
                        String remote_style = JSPUtils.getInstance().getString(styleKey, "not");

                        // Without a stored override the caller's style is used; a stored "2" sets
                        // style 2, while a non-numeric value makes parseInt throw
                        // NumberFormatException.
                        if (remote_style.equals("not")) {
                            JRealNameAuthActivity.style = style;
                        } else {
                            int remote_style_int = Integer.parseInt(remote_style);
                            JLog.d(TAG, "remote_style_int = " + remote_style_int);
                            JRealNameAuthActivity.style = remote_style_int;
                        }

                        JRealName.this.activity.startActivity(intent);
                    }
                });
            }
        });

    }
}
