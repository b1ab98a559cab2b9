// Stand-in for the cocos2d-x engine's JavaScript bridge: there is no script engine here, so it logs each
// script it is handed and keeps it in order, where the launcher and tests read what the game script was told.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cocos2dxJavascriptJavaBridge {
    private static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

    public static int evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString: " + script);
        SCRIPTS.add(script);
        return 1;
    }

    public static List<String> scripts() {
        return SCRIPTS;
    }
}
