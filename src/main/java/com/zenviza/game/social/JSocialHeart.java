/*
 * Runs a usage heartbeat for real-name and anti-addiction checks. A lazily created singleton
 * starts one JTimerManager task with period 60 whose callback adds 60 to a stored cumulative-time
 * counter and, once that reaches 300, calls the heartbeat endpoint through JHeartModel; the reply
 * may open the verification or anti-addiction activity. onResume and onPause start and stop the
 * timer and do nothing until start has created the manager. Storage, requests and launches use the
 * activity passed to the latest start call.
 */
package com.zenviza.game.social;

import android.app.Activity;
import android.content.Intent;

import com.zenviza.game.common.JShareprefUtils;
import com.zenviza.game.common.JTimerManager;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.activity.JAntiAddictionActivity;
import com.zenviza.game.social.activity.JRealNameAuthActivity;
import com.zenviza.game.social.model.JHeartModel;

import org.json.JSONObject;

public class JSocialHeart {

    private final String TAG = "JSocialHeart";

    private JSocialHeart() {
    }

    private static class SingletonHolder {
        private static JSocialHeart instance = new JSocialHeart();
    }

    public static JSocialHeart getInstance() {
        return JSocialHeart.SingletonHolder.instance;
    }

    private Activity activity = null;

    // 对外
    public void start(Activity activity) {
        // Updated on every call, even when the timer already exists, so later callbacks use the
        // newest activity.
        this.activity = activity;

        //启动定时任务
        if (manager == null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JLog.d(TAG, "启动全局定时指针");
                    manager = new JTimerManager();
                    manager.initTimer();

                    // Repeating task named "heart" starting at the current stamp; the same 60 is
                    // added per tick below, so the counter treats each tick as 60 seconds.
                    manager.addTask(timerTaskName, manager.getCurrentStamp(), 60, true, new JTimerManager.JTimerListener() {
                        @Override
                        public void end(JTimerManager.JTimerMessage message) {
                            //定时任务回调 耗时间应小于定时周期
                            JLog.d(TAG, "收到定时任务回调：" + message.toString());

                            //累加本地记录的使用时长
                            long timeToTrans = JShareprefUtils.getLong(JSocialHeart.this.activity, JShareprefUtils.CUMULATIVE_TIME, 0);
                            // Read-modify-write of the persisted counter, so accumulated time
                            // survives restarts; starting from 0 the fifth tick raises 240 to 300.
                            JShareprefUtils.saveLong(JSocialHeart.this.activity, JShareprefUtils.CUMULATIVE_TIME, timeToTrans + 60);

                            long cumulativeTime = JShareprefUtils.getLong(JSocialHeart.this.activity, JShareprefUtils.CUMULATIVE_TIME, 0);
                            JLog.i("本地记录的使用时长:" + cumulativeTime);

                            //心跳时间为300秒
                            if (cumulativeTime >= 300) {
                                //时间到之后去请求
                                request_heart();

                                //清除本地累计时间
                                try {
                                    JShareprefUtils.clear(JSocialHeart.this.activity);
                                } catch (Exception e) {
                                    //清除失败时忽略
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * No effect before start has created the manager; afterwards it restarts the timer with the
     * host's lifecycle.
     */
    public void onResume() {
        if (manager != null) {
            manager.timer_start();
        }
    }

    /**
     * No effect before start has created the manager; afterwards it stops the timer, so paused
     * time is not counted.
     */
    public void onPause() {
        if (manager != null) {
            manager.timer_stop();
        }
    }

    // 定时任务名称
    private final String timerTaskName = "heart";

    // 管理指针
    public JTimerManager manager = null;

    /**
     * 结束任务
     */
    private void stop() {
        // Deletes the task by the same name start used; requires manager to be non-null.
        manager.deleteTask(timerTaskName, true, new JTimerManager.JTimerListener() {
            @Override
            public void end(JTimerManager.JTimerMessage message) {
                JLog.d(TAG, "结束心跳定时任务");
            }
        });
    }

    // 定时心跳
    private void request_heart() {
                // Runs inside the timer callback and uses the activity stored by the latest start.
                JHeartModel model = new JHeartModel();
                model.request(activity, new JHeartModel.Listener() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            String status = json.getString("status");
                            // Status "0" is only logged; any status other than "1" opens nothing.
                            if(status.equals("0")){
                                String message = json.getString("message");
                                JLog.e(TAG, "心跳返回错误，message：" + message);
                            }
                            if (status.equals("1")) {
                                JSONObject data = json.getJSONObject("data");
                                int is_real = data.getInt("is_real");
                                int is_adult = data.getInt("is_adult");
                                int is_fcm = data.getInt("is_fcm");

                                // Each heartbeat that returns is_real 0 opens the verification
                                // activity again.
                                if (is_real == 0) {
                                    JLog.d("未实名 展示实名界面");
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Neither JRealNameAuthActivity.listener nor style is
                                            // set here, so the activity uses whatever static
                                            // values were last assigned.
                                            Intent intent = new Intent(activity, JRealNameAuthActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }

                                // Only a verified minor with is_fcm 1 is blocked; for example
                                // is_real 1, is_adult 0, is_fcm 0 opens nothing.
                                if (is_real == 1 && is_adult == 0 && is_fcm == 1) {
                                    JLog.d("已实名 未成年 时间段不允许 展示防沉迷界面");

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(activity, JAntiAddictionActivity.class);
                                            activity.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                });
    }
}
