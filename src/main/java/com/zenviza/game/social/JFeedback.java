/*
 * Opens the feedback activity from a game activity, dropping calls that arrive within a second of
 * the last accepted one. The throttle timestamp is static, so it is shared by every instance and
 * by any other caller of isFastDoubleClick.
 */
package com.zenviza.game.social;

import android.app.Activity;
import android.content.Intent;

import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.activity.JfeedbackActivity;

public class JFeedback {
    private final String TAG = "JFeedback";
    private Activity activity = null;//当前激活的上下文

    private static long lastClickTime = 0L;//防快速点击

    //快速点击判定
    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeDiff = currentTime - lastClickTime;
        if (timeDiff < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    //展示WEB画面
    public void show(Activity activity) {
        if (JFeedback.isFastDoubleClick()) {
            return;
        }
        this.activity = activity;
        // The launch is posted to the UI thread, so show may be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(JFeedback.this.activity, JfeedbackActivity.class);
                JFeedback.this.activity.startActivity(intent);
                JLog.d("beed", "Web拉起");
            }
        });
    }


}
