/*
 * Builds the feedback address from the JAddressList globals, so AppActivity must have set them
 * first, and loads it with script and DOM storage on.
 */
package com.zenviza.game.social.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.R;

/**
 * Shows the server's feedback page in a WebView; the close button finishes it.
 */
public class JfeedbackActivity extends FragmentActivity {
    private final String TAG = "JfeedbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_feedback_layout);
        Button btn = findViewById(R.id.j_feedback_close);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String bid = JAppInfo.getBundleId(this);
        String url = JAddressList.HTTP + JAddressList.HOST + "/puzzle/feedback.html?appkey=" + JAddressList.J_Appkey
                + "&bid=" + bid + "&userId=" + JAppInfo.getJUserId(this);
        JLog.d(TAG, "反馈网址:" + url);

        WebView webView = findViewById(R.id.j_feedback_web);
        webView.getSettings().setJavaScriptEnabled(true);//启用js功能
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps pages the user opens inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
