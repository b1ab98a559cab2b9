/*
 * Update prompt with two buttons. "Later" logs an event, reports onResult(true) and closes. "Now"
 * logs an event, reports onResult(false) and starts JDownLoadUtils.updateApp with this activity as
 * its JDownLoadListener. During the download both buttons are disabled and loadPercentage feeds
 * the progress text. downLoadResult then restores the buttons and closes the screen on success,
 * and also on failure, since showToast finishes after showing its message.
 */
package com.zenviza.game.social.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.common.utils.JDownLoadUtils;
import com.zenviza.game.data.JDataManager;
import com.zenviza.game.social.R;

public class JVersionUpdateActivity extends FragmentActivity implements JDownLoadUtils.JDownLoadListener {

    private ProgressBar mProgressBar = null;
    private TextView mTextView = null;
    private Button mJUpdateNowBtn = null;  //立即更新app
    private Button mJUpdateLaterBtn = null; //暂不更新app
    /**
     * Static, so it must be set before launch to hear results; every call site checks it for null.
     * The value true comes only from the later button.
     */
    public static Listener listener ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏顶部状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.j_version_update_layout);

        //暂不更新app按钮
        mJUpdateLaterBtn = findViewById(R.id.j_update_later);
        mJUpdateLaterBtn.setEnabled(true);
        mJUpdateLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tracking errors are swallowed, so the button still reports and closes even
                    // if JDataManager.thinking throws.
                    JDataManager.thinking.eventTracking("s_ad_update_later",null);
                } catch (Exception e) {

                }
                if (listener != null) {
                    listener.onResult(true);
                }
                finish();
            }
        });
        //立即更新app按钮
        mJUpdateNowBtn = findViewById(R.id.j_update_now);
        mJUpdateNowBtn.setEnabled(true);
        mJUpdateNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JDataManager.thinking.eventTracking("s_ad_update_download",null);
                } catch (Exception e) {

                }
                if (listener != null) {
                    listener.onResult(false);
                }
                // The listener hears onResult(false) at this click, and again from downLoadResult
                // when the download ends, whatever the outcome.
                uploadApp();
            }
        });

        //更新app进度条
        mProgressBar = findViewById(R.id.loading);
        mProgressBar.setVisibility(View.GONE);

        //更新进度
        mTextView = findViewById(R.id.downloadTextView);
        mTextView.setVisibility(View.GONE);
    }

    /**
     * 动态更新app
     */
    public void uploadApp() {
        // Posted to the UI thread because showLoading changes views, and it runs before updateApp,
        // so the buttons are disabled before the download request is made.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(JVersionUpdateActivity.this);
                JDownLoadUtils.shareInstance().updateApp(JVersionUpdateActivity.this, JVersionUpdateActivity.this);
            }
        });
    }

    /**
     * 界面显示下载进度条和文字
     */
    public void showLoading(Activity context) {
        //进度条
        mProgressBar.setVisibility(View.VISIBLE);
        //按钮不可点击
        mJUpdateLaterBtn.setEnabled(false);
        mJUpdateNowBtn.setEnabled(false);
        mTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 下载是否成功或者失败的回调
     */
    @Override
    public void downLoadResult(Boolean isSuccess) {
        //下载完毕或者失败
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mTextView != null) {
            mTextView.setVisibility(View.GONE);
        }
        // The buttons come back enabled in both outcomes, though both outcomes then finish the
        // screen.
        mJUpdateLaterBtn.setEnabled(true);
        mJUpdateNowBtn.setEnabled(true);

        if (!isSuccess) {
            //失败
            showToast("应用下载失败,请稍后重试！");
            if (listener != null) {
                listener.onResult(false);
            }
        } else {
            //成功
            if (listener != null) {
                listener.onResult(false);
            }
            finish();
        }
    }

    /**
     * 下载百分比
     */
    @Override
    public void loadPercentage(String percentage) {
        // 更新进度
        if (mTextView != null) {
            // The percentage arrives as text without the sign; for "42" the label reads 正在下载42%.
            mTextView.setText("正在下载" + percentage + "%");
        }
    }


    /**
     * Shows the toast and then finishes the activity in the same posted task, so any call to this
     * closes the screen.
     */
    public void showToast(final String toast) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(JVersionUpdateActivity.this, toast, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The same R.anim.hiden animation is used for every close, whether from the later button
        // or from a failed or finished download.
        super.finish();
        overridePendingTransition(R.anim.hiden, R.anim.hiden);
    }

    /**
     * 状态监听器
     */
    public interface Listener {
        void onResult(Boolean type);
    }
}
