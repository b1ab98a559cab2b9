/*
 * Shows the privacy agreement in a WebView. The page address is built from JAddressList constants
 * and the app's bundle id. A button finishes the screen. Page script gets this activity under the
 * name closeInfoMessage and can call closeInfoMessageAction to reload the agreement; that call is
 * moved onto the UI thread. An HTTP error on the main frame switches to a bundled error page.
 */
package com.zenviza.game.social.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.common.JAppInfo;
import com.zenviza.game.common.network.JAddressList;
import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.R;

public class JPrivacyActivity extends FragmentActivity {
    private final String TAG = "JYPrivacyActivity";
    /**
     * Set once in onCreate and read again by closeInfoMessageAction, so a reload requests the same
     * address as the first load.
     */
    String privacyUrl = "";
    WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_privacy_dialog);
        Button btn = findViewById(R.id.tuichu);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String bid = JAppInfo.getBundleId(this);
        privacyUrl = JAddressList.HTTP + JAddressList.HOST + "/puzzle/privacy/ysxy.html?appkey="+JAddressList.J_Appkey+"&bid="+bid+"&channel="+JAddressList.J_Channel;
        webView = findViewById(R.id.web);


        JLog.d(TAG,"隐私协议网址:"+privacyUrl);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        // Zero is a fully transparent colour, so the layout behind the WebView shows through the
        // page.
        webView.setBackgroundColor(0);
        webView.setAlpha(1f);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webView.getSettings().setJavaScriptEnabled(true);//启用js功能
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.setWebChromeClient(new WebChromeClient());
        // Page script sees this object as closeInfoMessage and can call only methods marked
        // @JavascriptInterface on it, here closeInfoMessageAction.
        webView.addJavascriptInterface(this, "closeInfoMessage");


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Returning true stops the WebView from loading tel: links, and nothing else
                // handles them, so tapping one does nothing; every other URL loads inside the
                // WebView.
                if (url.startsWith("tel:")) {
                    return true;

                } else {
                    return false;
                }
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int errorCode = errorResponse.getStatusCode();
                JLog.d(TAG,"onReceivedHttpError code = " + errorCode);
                if (404 == errorCode || 500 == errorCode) {
                    JLog.d(TAG,"URL error: 404 500");
                } else {
                    JLog.d(TAG,"URL error: " + errorCode);
                }
                // An HTTP error of the page itself loads the bundled error page, whatever the status
                // code; one of a picture or other part of the page leaves the page. The 404/500
                // branch above only changes the log text.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/privacy/error.html");
                }
            }

        });
        webView.loadUrl(privacyUrl);
    }


    /**
     * The WebView calls this from page script on a thread of its own rather than the UI thread, so
     * loadUrl is posted with runOnUiThread; the message argument is not read.
     */
    @JavascriptInterface
    public void closeInfoMessageAction(String message) {
        //重新加载隐私协议页面
        JLog.d(TAG,"重新加载");
        runOnUiThread(new Runnable() {
            public void run() {
                webView.loadUrl(privacyUrl);
            }
        });
    }

    /**
     * Left empty so the back key does not close the agreement; only the button does.
     */
    @Override
    public void onBackPressed() {
    }

}
