// Stand-in for the vivo union SDK (the vivo store's sign-in, real-name, exit dialog and billing), which no
// registry serves. It answers later on the main looper, as a store screen would. Sign-in gives an open id
// kept for this install; real-name info is real only once the fill dialog is completed; billing has nothing
// to pay with and answers unpaid, unless a test's own call (answerPaidForTest) makes it answer paid.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final String PREFS = "vivo_unionsdk_stand_in";

    private static Context appContext = null;
    private static boolean privacyAgreed = false;
    private static VivoAccountCallback accountCallback = null;
    private static boolean loginPending = false;
    private static String signedInOpenId = null;
    private static boolean answerPaid = false;
    private static VivoPayInfo lastPayInfo = null;
    private static final List<String> reportedOrders = new ArrayList<>();

    public static void initSdk(Context context, String id, boolean isDebug, VivoConfigInfo configInfo) {
        appContext = context.getApplicationContext();
        privacyAgreed = configInfo != null && configInfo.isPassPrivacy();
        signedInOpenId = null;
        Log.i(TAG, "initSdk appId=" + id + " debug=" + isDebug + " privacy=" + privacyAgreed);
    }

    public static void onPrivacyAgreed(Activity activity) {
        privacyAgreed = true;
        if (loginPending) {
            main().post(VivoUnionSDK::answerLogin);
        }
    }

    /** Signs in later, once the privacy policy is agreed; the answer goes to the account callback registered by then. */
    public static void login(Activity activity) {
        if (appContext == null) {
            appContext = activity.getApplicationContext();
        }
        loginPending = true;
        main().post(VivoUnionSDK::answerLogin);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
        if (loginPending) {
            main().post(VivoUnionSDK::answerLogin);
        }
    }

    private static void answerLogin() {
        if (!loginPending || accountCallback == null || !privacyAgreed) {
            return;
        }
        loginPending = false;
        SharedPreferences prefs = prefs();
        String openId = prefs.getString("open_id", "");
        if (openId.isEmpty()) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("open_id", openId).apply();
        }
        signedInOpenId = openId;
        accountCallback.onVivoAccountLogin("vivo_" + openId.substring(0, 8), openId,
                UUID.randomUUID().toString().replace("-", ""));
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        main().post(() -> {
            if (signedInOpenId == null) {
                callback.onGetRealNameInfoFailed();
                return;
            }
            SharedPreferences prefs = prefs();
            callback.onGetRealNameInfoSucc(prefs.getBoolean("real", false), prefs.getInt("age", 0));
        });
    }

    /** The fill screen: asks for the ID number, whose birth date gives the age. */
    public static void fillRealNameInfo(Activity activity, FillRealNameCallback callback) {
        main().post(() -> {
            if (prefs().getBoolean("real", false)) {
                callback.onRealNameStatus(1);
                return;
            }
            EditText idInput = new EditText(activity);
            idInput.setHint("身份证号码");
            idInput.setInputType(InputType.TYPE_CLASS_TEXT);
            new AlertDialog.Builder(activity)
                    .setTitle("实名认证")
                    .setMessage("根据国家规定，游戏用户需进行实名认证")
                    .setView(idInput)
                    .setCancelable(false)
                    .setPositiveButton("提交", (dialog, which) -> {
                        int age = ageOf(idInput.getText().toString().trim().toUpperCase(Locale.ROOT));
                        if (age < 0) {
                            Toast.makeText(activity, "身份证号码有误", Toast.LENGTH_SHORT).show();
                            callback.onRealNameStatus(-1);
                            return;
                        }
                        prefs().edit().putBoolean("real", true).putInt("age", age).apply();
                        callback.onRealNameStatus(0);
                    })
                    .setNegativeButton("取消", (dialog, which) -> callback.onRealNameStatus(-1))
                    .show();
        });
    }

    /** Age in whole years from an 18-character ID number, or -1 when the number is not valid. */
    private static int ageOf(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return -1;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date birth;
        try {
            birth = format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return -1;
        }
        Calendar born = Calendar.getInstance();
        born.setTime(birth);
        Calendar now = Calendar.getInstance();
        if (born.after(now)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                < born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /** The exit dialog: confirm and cancel. */
    public static void exit(Activity activity, VivoExitCallback callback) {
        main().post(() -> new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("确定", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .setOnCancelListener(dialog -> callback.onExitCancel())
                .show());
    }

    /** Billing: nothing to pay with here, so the order is answered unpaid (cancelled) unless a test set paid. */
    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        Log.i(TAG, "payV2 " + payInfo);
        lastPayInfo = payInfo;
        main().post(() -> {
            if (answerPaid) {
                String transNo = "vv" + System.currentTimeMillis() + payInfo.cpOrderNo;
                callback.onVivoPayResult(0, new OrderResultInfo(payInfo.cpOrderNo, transNo, payInfo.orderAmount));
            } else {
                callback.onVivoPayResult(-1, new OrderResultInfo(payInfo.cpOrderNo, "", payInfo.orderAmount));
            }
        });
    }

    public static void reportOrderComplete(List<String> transNos, boolean isFromNotify) {
        synchronized (reportedOrders) {
            reportedOrders.addAll(transNos);
        }
        Log.i(TAG, "reportOrderComplete " + transNos + " fromNotify=" + isFromNotify);
    }

    /** For tests only: makes billing answer paid (true) or unpaid (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** For tests only: the last order handed to billing. */
    public static VivoPayInfo lastPayInfoForTest() {
        return lastPayInfo;
    }

    /** For tests only: the transaction numbers reported complete. */
    public static List<String> reportedOrdersForTest() {
        synchronized (reportedOrders) {
            return Collections.unmodifiableList(new ArrayList<>(reportedOrders));
        }
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
