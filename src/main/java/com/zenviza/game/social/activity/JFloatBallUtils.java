/*
 * Puts one tappable round label over a given view group and takes it off again. One lazily made
 * instance keeps the current label, and each show first removes the one already placed, so this
 * instance has at most one ball attached at a time; hidden queues the removal on the main looper.
 */
package com.zenviza.game.social.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.R;

/**
 * The promo ball: a round button laid over the game's view. A tap calls the callback back.
 * Views are only touched on the UI thread, whatever thread show or hidden is called from.
 */
public class JFloatBallUtils {
    private final String TAG = "JFloatBallUtils";

    private static JFloatBallUtils instance = null;

    private TextView ball = null;

    public interface JFloatBallUtilsCallback {
        void clickAction();
    }

    /**
     * Synchronized so two threads calling at once still get the same instance.
     */
    public static synchronized JFloatBallUtils ins() {
        if (instance == null) {
            instance = new JFloatBallUtils();
        }
        return instance;
    }

    //显示悬浮球
    public void showWithContextViewGroup(final Activity activity, final ViewGroup viewGroup, final JFloatBallUtilsCallback callback) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Takes off any earlier ball, even one in another view group, before adding the
                // new one.
                removeBall();
                // 56 dp in pixels: at a density of 3.0 that is 168 px, used for both width and
                // height.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, activity.getResources().getDisplayMetrics());
                TextView view = new TextView(activity);
                view.setText(R.string.j_promo_ball_text);
                view.setTextColor(activity.getResources().getColor(R.color.j_promo_ball_text));
                view.setGravity(Gravity.CENTER);
                view.setBackgroundResource(R.drawable.j_promo_ball);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.clickAction();
                    }
                });
                // Placed at the end edge and centred vertically, which takes effect when the group
                // lays out children by FrameLayout rules.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL);
                viewGroup.addView(view, params);
                ball = view;
                JLog.d(TAG, "悬浮球已显示");
            }
        });
    }

    //隐藏悬浮球
    public void hidden() {
        // Handler.post always queues, while runOnUiThread runs at once on the UI thread; so hidden
        // called right after show on the UI thread still removes the new ball.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeBall();
                JLog.d(TAG, "悬浮球已隐藏");
            }
        });
    }

    private void removeBall() {
        if (ball != null && ball.getParent() != null) {
            ((ViewGroup) ball.getParent()).removeView(ball);
        }
        ball = null;
    }
}
