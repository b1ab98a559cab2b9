/*
 * Builds one picture row for each map in the static list when the screen is created, loads each
 * picture on its own background thread and sets it through the UI thread, and plays a row's video
 * in the single VideoView when the row is tapped. The list must be filled before the activity
 * starts; later changes do not reach a screen already built.
 */
package com.zenviza.game.social.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.zenviza.game.common.utils.JLog;
import com.zenviza.game.social.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The promo video list: one picture for each entry of list, fetched from its picurl. A tap on a
 * picture plays that entry's videourl.
 */
public class JMisleadVideoListActivity extends FragmentActivity {
    private final String TAG = "JMisleadVideoListActivity";

    /**
     * Each entry is read for "picurl" and "videourl"; a missing key becomes the text "null", whose
     * download then fails and is only logged.
     */
    public static List<Map<String, Object>> list = new ArrayList<>();

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j_promo_video_list_layout);
        Button close = findViewById(R.id.j_promo_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = findViewById(R.id.j_promo_video);
        LinearLayout listView = findViewById(R.id.j_promo_list);
        // 160 dp per row; at density 2.0 that is 320 px, with a 32 px gap below from height / 10.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics());

        for (Map<String, Object> map : list) {
            // Final locals so the click listener and the loader thread capture this entry's
            // values.
            final String picurl = String.valueOf(map.get("picurl"));
            final String videourl = String.valueOf(map.get("videourl"));
            final ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(R.color.j_promo_pic_bg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            params.bottomMargin = height / 10;
            listView.addView(imageView, params);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playVideo(videourl);
                }
            });
            loadPicture(picurl, imageView);
        }
    }

    //播放视频
    private void playVideo(String videourl) {
        JLog.d(TAG, "播放视频 " + videourl);
        videoView.setVisibility(View.VISIBLE);
        // Setting a new URI replaces what the view was playing, so tapping another row switches
        // videos.
        videoView.setVideoURI(Uri.parse(videourl));
        videoView.start();
    }

    //后台下载图片
    private void loadPicture(final String picurl, final ImageView imageView) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(picurl).openConnection();
                    // Ten-second limits for connecting and for each read, so a stalled host ends
                    // in the catch block.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // For an HTTP error status getInputStream throws, which also lands in the
                    // catch block and leaves the background colour showing.
                    InputStream is = conn.getInputStream();
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    JTempUtils.CopyStream(is, os);
                    is.close();
                    byte[] bytes = os.toByteArray();
                    // The whole body is held in memory before decoding; decodeByteArray returns
                    // null for data that is not a picture.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap == null) {
                        JLog.w(TAG, "图片解码失败 " + picurl);
                        return;
                    }
                    // The bitmap is set on the UI thread, since views may not be changed from this
                    // worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    JLog.e(TAG, "图片下载失败 " + picurl + " " + e.toString());
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }
}
