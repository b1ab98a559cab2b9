/*
 * updateApp downloads on a new background thread and posts each callback to the main thread
 * through mHandler. download streams the file from JUpdateApp's URL into j_update.apk in the files
 * directory, posts a percentage whenever the whole-percent value changes, and returns false on any
 * failure. install then hands the file to the system installer through a FileProvider URI.
 * downLoadResult gets true only when both steps succeed.
 */
package com.zenviza.game.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.zenviza.game.social.JUpdateApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the package named in the server's version answer into the app's files, reporting whole
 * percentages on the UI thread, then hands it to the system installer.
 */
public class JDownLoadUtils {
    private static final String TAG = "JDownLoadUtils";
    private static final String APK_NAME = "j_update.apk";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private static class SingletonHolder {
        private static JDownLoadUtils instance = new JDownLoadUtils();
    }

    public static JDownLoadUtils shareInstance() {
        return SingletonHolder.instance;
    }

    private JDownLoadUtils() {
    }

    public interface JDownLoadListener {
        void downLoadResult(Boolean isSuccess);

        void loadPercentage(String percentage);
    }

    public void updateApp(final Activity activity, final JDownLoadListener listener) {
        final String apkUrl = JUpdateApp.getApkUrl();
        // The file name is fixed, so each download overwrites the previous file.
        final File file = new File(activity.getFilesDir(), APK_NAME);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = download(apkUrl, file, listener);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // install runs on the main thread, and the short-circuit && runs it only
                        // when the download succeeded.
                        listener.downLoadResult(loaded && install(activity, file));
                    }
                });
            }
        }).start();
    }

    private boolean download(String apkUrl, File file, final JDownLoadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Only 200 counts as success; any other code fails, including other 2xx codes such as
            // 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                JLog.e(TAG, "下载失败 code = " + connection.getResponseCode());
                return false;
            }
            // This is -1 when the server sends no length; percentages are then skipped and the
            // truncation check below does not apply.
            long length = connection.getContentLengthLong();
            long count = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    count += read;
                    if (length > 0) {
                        // The multiplication is done in long, so large files do not overflow, e.g.
                        // 5,000,000 of 20,000,000 bytes gives 25.
                        final int percent = (int) (count * 100 / length);
                        // Posting only on a change means at most one main-thread post per whole
                        // percent value.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.loadPercentage(String.valueOf(percent));
                                }
                            });
                        }
                    }
                }
            }
            // 下载中断：收到的字节少于声明的长度
            if (length > 0 && count < length) {
                JLog.e(TAG, "下载中断 " + count + "/" + length);
                return false;
            }
            return true;
        } catch (Exception e) {
            JLog.e(TAG, "下载失败 e = " + e.toString());
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    //交给系统安装器
    private boolean install(Activity activity, File file) {
        try {
            // getUriForFile throws unless a FileProvider with the authority <package>.fileprovider
            // exposes the files directory, and the exception makes install return false.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, APK_TYPE);
            // NEW_TASK opens the installer in a task of its own, and the read grant lets it open
            // the content URI of the private file.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            JLog.e(TAG, "安装失败 e = " + e.toString());
            return false;
        }
    }
}
