/*
 * Drives the privacy-consent and phone-permission flow, persisting both answers through JSPUtils.
 * getAgree reports consent at once when the stored value is "y"; otherwise it launches the
 * first-time consent activity and reports through a static listener installed on that activity.
 * Permission is then read from storage or requested once through JPermissionUtils. The listener
 * and activity fields are set by getAgree, so the show methods and the permission step rely on
 * getAgree having run first.
 */
package com.zenviza.game.social;

import android.app.Activity;
import android.content.Intent;

import com.zenviza.game.common.JPermissionUtils;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.activity.JPrivacyActivity;
import com.zenviza.game.social.activity.JPrivacyFristActivity;

public class JPrivacy {

    private final String TAG = "JPrivacy";

    /**
     * Replaced on each getAgree call; the later agree and permission callbacks report to whichever
     * listener is current.
     */
    public Listener listener = null;

    /**
     * Only "y" counts as consent; any other value, including an absent key, shows the consent
     * screen.
     */
    private final String privacyKey = "privacyyorn";
    /**
     * Holds "y" or "n" once the system prompt is answered; the default "first" means it has not
     * been asked yet.
     */
    private final String permissionKey = "permission_phone";

    private Activity activity = null;

    public void getAgree(Activity activity, Listener listener) {
        getAgree(activity, true, listener);
    }

    public interface Listener {
        public void result_privacy(Boolean result);

        public void result_permission(Boolean result);
    }

    public void getAgree(Activity activity, boolean isGetPermission, Listener listener) {
        this.listener = listener;
        this.activity = activity;

        // Initialized before the reads below; the later callbacks that write JSPUtils also depend
        // on this call.
        JSPUtils.getInstance().init(activity);

        // 检测隐私协议状态是否已完成
        String privacy_status = JSPUtils.getInstance().getString(privacyKey, "");

        // 如果已同意 调起权限
        if (privacy_status.equals("y")) {
            this.listener.result_privacy(true);

            if (isGetPermission) {
                requestRequirePermission();
            }

        } else {
            // A user who has not agreed gets no false result; result_privacy fires only from the
            // agree callback.
            show(isGetPermission);
        }
    }

    /**
     * @param style 1 隐私协议首次确认界面 2 隐私协议界面
     */
    public void show(int style) {

        // Styles other than 1 or 2 do nothing; style 1 uses the no-argument show, which always
        // requests permission after agreement.
        if (style == 1) {
            show();
        }

        if (style == 2) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(activity, JPrivacyActivity.class);
                    activity.startActivity(intent);
                }
            });
        }
    }

    /**
     * 展示隐私协议，同意后调起权限
     */
    public void show() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener is static on the activity, so each assignment replaces any earlier
                // one.
                JPrivacyFristActivity.listener = new JPrivacyFristActivity.StatusListener() {
                    @Override
                    public void agree() {
                        // 自己存储
                        JSPUtils.getInstance().putString(privacyKey, "y");

                        // 返回ok
                        listener.result_privacy(true);

                        // 调起权限
                        requestRequirePermission();
                    }
                };

                Intent intent = new Intent(activity, JPrivacyFristActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 展示隐私协议
     * @param isGetPermission 是否直接跳转获取权限
     */
    public void show(boolean isGetPermission) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Captures isGetPermission, so the agree callback follows the choice made when
                // getAgree was called.
                JPrivacyFristActivity.listener = new JPrivacyFristActivity.StatusListener() {
                    @Override
                    public void agree() {
                        // 自己存储
                        JSPUtils.getInstance().putString(privacyKey, "y");

                        // 返回ok
                        listener.result_privacy(true);

                        // 调起权限
                        if (isGetPermission) {
                            requestRequirePermission();
                        }
                    }
                };

                Intent intent = new Intent(activity, JPrivacyFristActivity.class);
                activity.startActivity(intent);
            }
        });
    }

    // 打开权限
    private void requestRequirePermission() {
        // The system dialog is requested only while the value is still "first"; "y" and "n" are
        // reported from storage, and any other stored value reports nothing.
        String permission_phone = JSPUtils.getInstance().getString(permissionKey, "first");

        if (permission_phone.equals("y")) {
            // 返回ok
            listener.result_permission(true);
        }

        if (permission_phone.equals("n")) {
            // 返回fail
            listener.result_permission(false);
        }

        if (permission_phone.equals("first")) {
            JPermissionUtils.getPhonePermission(activity, new JPermissionUtils.Listener() {
                @Override
                public void onPermissionPhone(boolean b) {
                    JLog.d(TAG, "获取用户权限结束");

                    // Persisting the answer lets later calls report it from storage without
                    // prompting again.
                    if (b) {
                        // y 已同意
                        JSPUtils.getInstance().putString(permissionKey, "y");
                    } else {
                        // n 被拒绝
                        JSPUtils.getInstance().putString(permissionKey, "n");
                    }

                    listener.result_permission(b);
                }
            });
        }
    }
}
