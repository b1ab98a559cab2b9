package com.zenviza.game.social.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.social.R;

/**
 * Anti-addiction screen: a minor may not play now. Its one button ends the game.
 */
public class JAntiAddictionActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_anti_addiction_layout);

        Button exit = findViewById(R.id.j_anti_addiction_exit_btn);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and the game below it in the task.
                finishAffinity();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }
}
