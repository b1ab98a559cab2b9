/*
 * The game's activity: on creation it copies the server settings from SDKArg into JAddressList,
 * hands itself to SDKManager and starts the game when SDKManager calls toGame; it forwards resume,
 * pause and permission results, and evalString lets Java call a global function of the game
 * script.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;

import com.zenviza.game.common.JPermissionUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.utils.JLog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    private static final String TAG = "AppActivity";
    /**
     * Set in onCreate and never cleared, so evalString posts to the most recently created
     * activity.
     */
    private static AppActivity app = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        // 服务器地址与参数，必须在任何请求之前设置
        JAddressList.HTTP = SDKArg.J_Http;
        JAddressList.HOST = SDKArg.J_Host;
        JAddressList.J_Appkey = SDKArg.J_Appkey;
        JAddressList.J_Channel = SDKArg.J_Channel;

        SDKManager.getInstance().setActivity(this);
        SDKManager.getInstance().init(new SDKManager.SDKListener() {
            @Override
            public void toGame() {
                JLog.d(TAG, "toGame");
                startGame();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKManager.getInstance().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        JPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 回调游戏脚本：window[name](value)，在游戏线程执行
     */
    public static void evalString(String name, String value) {
        // quote turns the value into a JSON string literal: name "onPay" and value a"b give
        // window.onPay("a\"b"); name itself is inserted as is.
        final String script = "window." + name + "(" + JSONObject.quote(value) + ")";
        JLog.d(TAG, "evalString " + script);
        // Before any activity exists, the script runs at once on the calling thread.
        if (app == null) {
            Cocos2dxJavascriptJavaBridge.evalString(script);
            return;
        }
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
