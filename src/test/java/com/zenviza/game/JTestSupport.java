/*
 * Prepares each test: startServer points the server settings at a fresh local server, reset
 * rebuilds or clears the static state the program keeps, and waitFor polls a condition while
 * running queued main-looper work. reset swaps singletons by reflection, so each class it renews
 * must keep a no-argument constructor and a nested SingletonHolder with an instance field.
 */
package com.zenviza.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenviza.game.apkstore.JApkStoreManager;
import com.zenviza.game.common.JSPUtils;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.data.JDataManager;
import com.zenviza.game.social.JFeedback;
import com.zenviza.game.social.JSocialHeart;
import com.zenviza.game.social.activity.JPrivacyFristActivity;

import gameserver.GameServer;

import org.cocos2dx.javascript.SDKArg;
import org.cocos2dx.javascript.SDKManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helper: the program's singletons live on between tests in one JVM, so each test starts them anew. */
public final class JTestSupport {
    private JTestSupport() {
    }

    /** Starts the server stand-in on a free port and points the settings and JAddressList at it. */
    public static GameServer startServer() {
        // Port 0 lets the system pick a free port; server.host() then gives the host and chosen
        // port.
        GameServer server = GameServer.start(0);
        SDKArg.J_Host = server.host();
        // The same copy AppActivity.onCreate makes, so code reading either SDKArg or JAddressList
        // reaches this server.
        JAddressList.HTTP = SDKArg.J_Http;
        JAddressList.HOST = SDKArg.J_Host;
        JAddressList.J_Appkey = SDKArg.J_Appkey;
        JAddressList.J_Channel = SDKArg.J_Channel;
        return server;
    }

    public static void reset() {
        try {
            renew(SDKManager.class);
            renew(JSocialHeart.class);
            // JDataManager keeps its adapters: start them anew in place
            for (Object adapter : new Object[] {JDataManager.thinking, JDataManager.reyun, JDataManager.applog}) {
                // The adapters are final statics created at class load and cannot be replaced;
                // clearing isInit lets the next init call reach the SDK again.
                Field isInit = adapter.getClass().getDeclaredField("isInit");
                isInit.setAccessible(true);
                isInit.set(adapter, false);
            }
            set(JApkStoreManager.class, "adapter", null);
            set(JFeedback.class, "lastClickTime", 0L);
            set(JPrivacyFristActivity.class, "lastClickTime", 0L);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        JSPUtils.getInstance().init(RuntimeEnvironment.getApplication());
        Cocos2dxJavascriptJavaBridge.scripts().clear();
        // the Application's onCreate ran on the old SDKManager
        SDKManager.getInstance().postSDK_applicataion_onCreator(RuntimeEnvironment.getApplication());
    }

    public static void waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // The condition is checked before the deadline, so one that already holds returns at once;
        // each failed round runs the main looper's queued tasks and then sleeps 10 ms.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + timeoutMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void renew(Class<?> cls) throws ReflectiveOperationException {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        set(Class.forName(cls.getName() + "$SingletonHolder"), "instance", constructor.newInstance());
    }

    private static void set(Class<?> cls, String name, Object value) throws ReflectiveOperationException {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        // The null target means only static fields can be set this way.
        field.set(null, value);
    }
}
