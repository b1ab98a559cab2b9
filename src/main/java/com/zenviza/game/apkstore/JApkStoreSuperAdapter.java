/*
 * Defines the contract that each store adapter subclass fills in and that JApkStoreManager calls
 * into after creating the subclass by reflection. Subclasses therefore need a public no-argument
 * constructor. The nested listener interfaces carry asynchronous results such as connect, login,
 * exit, real-name and payment outcomes back to the game.
 */
package com.zenviza.game.apkstore;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;

public abstract class JApkStoreSuperAdapter {

    /**
     * Reports a payment with JSON data on success or a code and message on failure; pay2 below
     * takes paySuccess instead.
     */
    public interface payListener {
        /**
         * 完成支付
         */
        void onSuccess(JSONObject data);

        /**
         * 支付失败
         *
         * @param code  错误类型
         * @param error 错误信息
         */
        void onFail(Integer code, String error);
    }

    /**
     * Exactly one of the two callbacks is expected per exit request, depending on the user's
     * choice.
     */
    public interface ExitListerer {

        void onCannel();

        void onExited();//确认退出
    }

    /**
     * onFail means the check itself failed; onNotReal and onReal describe the user's state.
     */
    public interface CheckRealNameLevelListener {
        void onFail();
        void onNotReal();
        void onReal(boolean isMustReal);//是否强制实名
    }

    public interface RealNameListener {
        void onEnd(boolean succ);
        void onCancel();
    }

    public interface LoginListener {

        void onSuccess();

        void onFail();

        void onCancel();
    }

    public interface InitListener {

        void onSuccess();

        void onFail(Integer code, String error);

        void onExit(String msg);
    }

    /**
     * Reports a payment result only as an int code.
     */
    public interface paySuccess {
        void paySuccess(int code);
    }

    /**
     * 初始化
     *
     * @param configuration
     */
    public abstract void init(JApkStoreInitConfig configuration);

    public abstract void setApplication(Application application);

    /**
     * 连接SDK
     */
    public abstract void connect(JApkStoreInitConfig configuration, InitListener listener);


    /**
     * 登陆
     */
    public abstract void login(LoginListener listener);

    /**
     * 注销
     */
    public abstract void logout();


    /**
     * JApkStoreManager passes its hasGUI argument straight into this noGUI parameter.
     */
    public abstract void exitGame(boolean noGUI, ExitListerer listener);

    /**
     * 异步监测实名相关信息
     * @param listener
     */
    public abstract void asyncCheckRealNameLevel(CheckRealNameLevelListener listener);
    /**
     * 唤起实名认证主界面
     */
    public abstract void showRealNameView(RealNameListener listener);


    /**
     * 显示自定义的悬浮窗
     */
    public abstract void showFoaltBall();

    /**
     * The manager appends this value after its own version string, joined by "-".
     */
    public abstract String getVersion();

    //------------------------------------------------------------------------//
    //----------------------供游戏实现的方法，尽量填好----------------------------//

    /**
     * 必须调用
     * @param app
     */
    public abstract void application_onCreate(Application app);

    public abstract void application_onPause();

    public abstract void mainActivity_onPause();

    public abstract void mainActivity_onResume();

    /**
     * The manager may call this on an adapter it has just created here, before connect has run.
     */
    public abstract void mainActivity_onActivityResult(int requestCode, int resultCode, Intent data);


    public abstract void pay2(String payInfo, paySuccess listener);

}
