/*
 * First-run privacy prompt with three buttons: one opens JPrivacyActivity to read the agreement,
 * one accepts and one exits. Accepting closes this screen first and then calls the static
 * listener's agree. The listener has to be set before the user taps, because while it is null the
 * accept button does nothing.
 */
package com.zenviza.game.social.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.social.R;

public class JPrivacyFristActivity extends FragmentActivity {
    private final String TAG = "JPrivacyFristActivity";
    private static long lastClickTime;
    public static StatusListener listener;
    /**
     * Debounces with a 1000 ms window measured from the last click that passed, and a blocked
     * click does not move that mark. Example: clicks at 0, 600 and 1100 ms pass, are blocked, and
     * pass.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_privacy_first);
        Button btn = findViewById(R.id.j_privacy_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(JPrivacyFristActivity.this, JPrivacyActivity.class);
                startActivity(intent);
            }
        });

        Button jieshou = findViewById(R.id.jieshou);
        jieshou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    finish();
                    listener.agree();
                }
            }
        });

        Button tuichu = findViewById(R.id.tuichu);
        tuichu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, so declining leaves the app.
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
    /**
     * R.anim.hiden is used as both the enter and exit animation for every finish, including the
     * accept path.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hiden, R.anim.hiden);
    }

    /**
     * 状态监听器
     */
    public interface StatusListener {
        void agree();
    }
}
