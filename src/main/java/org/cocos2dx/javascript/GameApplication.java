/*
 * Hands the application object to SDKManager as soon as the process creates it.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        SDKManager.getInstance().postSDK_applicataion_onCreator(this);
    }
}
