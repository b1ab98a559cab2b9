/*
 * Requests READ_PHONE_STATE and reports the outcome through one stored listener.
 * getPhonePermission answers at once when the permission is already held. Otherwise it keeps the
 * listener in a static field and asks the system. The activity must forward its result to
 * onRequestPermissionsResult, which reports to the listener and clears it.
 */
package com.zenviza.game.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Process;

import com.zenviza.game.common.utils.JLog;

/**
 * Asks for the phone permission. The system hands the user's answer to the activity, which passes
 * it on to onRequestPermissionsResult here.
 */
public class JPermissionUtils {
    private static final String TAG = "JPermissionUtils";
    private static final int REQUEST_PHONE = 1001;
    private static Listener phoneListener = null;

    public interface Listener {
        void onPermissionPhone(boolean b);
    }

    public static void getPhonePermission(Activity activity, Listener listener) {
        // 已授权直接返回
        if (activity.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            listener.onPermissionPhone(true);
            return;
        }
        // Only one pending listener is kept, so a second request made before the answer replaces
        // the first.
        phoneListener = listener;
        JLog.d(TAG, "申请电话权限");
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PHONE || phoneListener == null) {
            return;
        }
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        // The field is cleared before the call, so a listener that asks again can store a new one.
        Listener listener = phoneListener;
        phoneListener = null;
        listener.onPermissionPhone(granted);
    }
}
