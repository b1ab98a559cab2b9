/*
 * Forwards game calls to one app-store adapter, which is kept in a static field and created by
 * reflection from a store name. initAdapterImp, connect and mainActivity_onActivityResult each
 * create that adapter when none exists, and no code here replaces or clears it once set. Most
 * other methods pass the call on when the adapter exists and otherwise only log a warning, so
 * calls made before creation have no effect. Only the constructed manager goes through the
 * singleton holder, while the adapter is static and shared either way.
 */
package com.zenviza.game.apkstore;

import android.app.Application;
import android.content.Intent;

import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.common.utils.JUtils;

public class JApkStoreManager {
    private static final String TAG = "JApkStoreManager";
    /**
     * Null until a reflective creation succeeds; every method null-checks it before use.
     */
    private static JApkStoreSuperAdapter adapter = null;

    /**
     * The holder class is initialized by the JVM on the first getInstance call, which gives lazy,
     * thread-safe creation of the single manager without locking.
     */
    private static class SingletonHolder {
        private static JApkStoreManager instance = new JApkStoreManager();
    }

    public static JApkStoreManager getInstance() {
        return JApkStoreManager.SingletonHolder.instance;
    }

    public void init(JApkStoreInitConfig configuration) {
    }

    public void setApplication(Application application) {
        if (null != adapter) {
            adapter.setApplication(application);
        } else {
            JLog.w(TAG, "未初始化SDK，无法使用setApplication");
        }
    }

    /**
     * Creates the adapter without connecting it; the configuration argument is not read. If an
     * adapter already exists, this call only logs and keeps the existing one, even when apkStore
     * names a different store.
     */
    public void initAdapterImp(JApkStoreInitConfig.ApkStore apkStore, JApkStoreInitConfig configuration) {
        if (null == adapter) {
            String apkStorePlatName = apkStore.toString();
            String clsName = "JApkStore" + apkStorePlatName + "Adapter";
            // For a store whose toString is N, this looks up class JApkStoreNAdapter in package
            // com.zenviza.game.apkstore plus "." and N lowercased. If that class is absent, the
            // adapter stays null.
            Class cls = JUtils.checkClsExist("com.zenviza.game.apkstore." + apkStorePlatName.toLowerCase(), clsName);
            if (cls != null) {
                try {
                    // newInstance needs an accessible no-argument constructor; a class that is not
                    // a JApkStoreSuperAdapter subclass makes the cast throw ClassCastException,
                    // which this catch does not handle.
                    adapter = (JApkStoreSuperAdapter) cls.newInstance();
                } catch (IllegalAccessException | InstantiationException e) {
                    JLog.e("初始化" + clsName + "指针出错");
                }
            } else {
                JLog.e(clsName + "不存在，请检查");
            }
        } else {
            JLog.d(TAG, "adapter imp已经创建，无需重复创建");
        }
    }

    /**
     * Unlike initAdapterImp, this takes the store from configuration.apkStore and connects as soon
     * as the adapter is created. If an adapter already exists, connect is called on it again with
     * the new configuration. If the class is missing or creation fails, initListener is never
     * called.
     */
    public void connect(JApkStoreInitConfig configuration, JApkStoreSuperAdapter.InitListener initListener) {
        if (null == adapter) {
            String apkStorePlatName = configuration.apkStore.toString();
            String clsName = "JApkStore" + apkStorePlatName + "Adapter";
            Class cls = JUtils.checkClsExist("com.zenviza.game.apkstore." + apkStorePlatName.toLowerCase(), clsName);
            if (cls != null) {
                try {
                    adapter = (JApkStoreSuperAdapter) cls.newInstance();
                    adapter.connect(configuration, initListener);
                } catch (IllegalAccessException | InstantiationException e) {
                    JLog.e("初始化" + clsName + "指针出错");
                }
            } else {
                JLog.e(clsName + "不存在，请检查");
            }
        } else {
            adapter.connect(configuration, initListener);
        }
    }

    public void login(JApkStoreSuperAdapter.LoginListener listener) {
        if (null != adapter) {
            adapter.login(listener);
        } else {
            JLog.w(TAG, "未初始化SDK，无法使用登录功能");
        }
    }

    public void logout() {

    }

    public void exitGame(boolean hasGUI, JApkStoreSuperAdapter.ExitListerer listerer) {
        if (null != adapter) {
            adapter.exitGame(hasGUI, listerer);
        } else {
            JLog.w(TAG, "未初始化SDK，无法使用退出");
        }
    }

    public void asyncCheckRealNameLevel(JApkStoreSuperAdapter.CheckRealNameLevelListener listener){
        if (null != adapter) {
            adapter.asyncCheckRealNameLevel(listener);
        } else {
            JLog.w(TAG, "未初始化SDK，无法使用实名查询");
        }
    }

    public void showRealNameView(JApkStoreSuperAdapter.RealNameListener listener) {
        if (null != adapter) {
            adapter.showRealNameView(listener);
        } else {
            JLog.w(TAG, "未初始化SDK，无法拉起实名认证页面");
        }

    }

    /**
     * 显示自定义悬浮窗
     */
    public void showFoaltBall() {
        if (null != adapter) {
            adapter.showFoaltBall();
        } else {
            JLog.w(TAG, "未初始化SDK，无法拉起自定义悬浮球");
        }

    }

    /**
     * With an adapter reporting "X", this returns "apkstore_1.0.3-X"; without one, only
     * "apkstore_1.0.3".
     */
    public String getVersion() {
        if (null != adapter) {
            return getAdapterVersion() + "-" + adapter.getVersion();
        } else {
            return getAdapterVersion();
        }
    }

    /**
     * Checks the field directly, so a missing adapter is skipped silently, while the mainActivity
     * hooks go through getAdapterExist and log a warning.
     */
    public void application_onPause() {
        if (null != adapter) {
            adapter.application_onPause();
        }
    }

    public void application_onCreate(Application application) {
        // The adapter must already exist at this point, for example through initAdapterImp, or the
        // store SDK's application hook is skipped.
        if (getAdapterExist()) {
            adapter.application_onCreate(application);
            JLog.d("ApkStoreManager", "application_onCreate 调用");
        } else {
            JLog.d("ApkStoreManager", "application_onCreate 未调用");
        }
    }

    public void mainActivity_onPause() {
        if (getAdapterExist()) {
            adapter.mainActivity_onPause();
        }
    }

    public void mainActivity_onResume() {
        if (getAdapterExist()) {
            adapter.mainActivity_onResume();
        }
    }

    /**
     * When no adapter exists, this creates one from a fixed store name instead of a configuration:
     * the class JApkStore plus that name plus Adapter, looked up in the matching lowercase
     * package. It then forwards the result to it without connecting it first, and the new adapter
     * stays in place for all later calls.
     */
    public void mainActivity_onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getAdapterExist()) {
            adapter.mainActivity_onActivityResult(requestCode, resultCode, data);
        } else {
            String apkStorePlatName = "Huawei";
            String clsName = "JApkStore" + apkStorePlatName + "Adapter";
            Class cls = JUtils.checkClsExist("com.zenviza.game.apkstore." + apkStorePlatName.toLowerCase(), clsName);
            if (cls != null) {
                try {
                    adapter = (JApkStoreSuperAdapter) cls.newInstance();
                    adapter.mainActivity_onActivityResult(requestCode, resultCode, data);
                } catch (IllegalAccessException | InstantiationException e) {
                    JLog.e("初始化" + clsName + "指针出错");
                }
            } else {
                JLog.e(clsName + "不存在，请检查");
            }
        }
    }

    public void pay2(String payInfo, JApkStoreSuperAdapter.paySuccess payListener) {
        if (adapter != null) {
            adapter.pay2(payInfo, payListener);
        } else {
            JLog.w(TAG, "请注意 JApkStoreAdapter pay2不存在");
        }
    }

    /**
     * Logs a warning on every call that finds no adapter, so repeated lifecycle hooks repeat the
     * warning.
     */
    private boolean getAdapterExist() {
        if (null != adapter) {
            return true;
        } else {
            JLog.w(TAG, "请注意 JApkStoreAdapter 不存在");
            return false;
        }
    }

    private String getAdapterVersion() {
        return "apkstore_1.0.3";
    }


}
