// Stand-in for the cocos2d-x engine's activity (the engine is not rebuilt here): a plain view in place of the
// game's GL surface, a "GL thread" that is the main looper, and startGame() where the engine would let the game
// script go on.
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = "Cocos2dxActivity";
    private final Handler glHandler = new Handler(Looper.getMainLooper());
    private TextView gameView;
    private boolean gameRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frame = new FrameLayout(this);
        frame.setBackgroundColor(Color.rgb(30, 60, 110));
        gameView = new TextView(this);
        gameView.setTextColor(Color.WHITE);
        gameView.setGravity(Gravity.CENTER);
        gameView.setText("游戏加载中");
        frame.addView(gameView, new FrameLayout.LayoutParams(-1, -1));
        setContentView(frame);
    }

    public void runOnGLThread(Runnable runnable) {
        glHandler.post(runnable);
    }

    /** The engine runs the game script from here on. */
    public void startGame() {
        gameRunning = true;
        gameView.setText("游戏运行中");
        Log.d(TAG, "game script started");
    }

    public boolean isGameRunning() {
        return gameRunning;
    }
}
