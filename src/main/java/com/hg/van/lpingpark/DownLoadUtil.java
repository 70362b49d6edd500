/*
 * Downloads a URL into a local file over HttpURLConnection and reports percent progress on a
 * ProgressDialog. It blocks on the network, so it must run off the main thread; every dialog
 * update is posted through activity.runOnUiThread. The result is the file on success, or null
 * after a non-200 response or any IOException, in which case a partial file is deleted.
 */
package com.hg.van.lpingpark;

import android.app.Activity;
import android.app.ProgressDialog;

import com.hg.van.lpingpark.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本 apk
 */
public class DownLoadUtil {

    /**
     * 从下载地址取文件名（最后一段路径）
     */
    public static String getFileName(String url) {
        String name = url;
        int query = name.indexOf('?');
        if (query != -1) {
            name = name.substring(0, query);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * 在子线程里调用：下载 url 到 file，在进度条对话框上显示百分比
     *
     * @return 下载好的文件，失败返回 null
     */
    public static File download(String url, File file, final ProgressDialog pd, Activity activity) {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10-second connect and read timeouts. A stalled read throws SocketTimeoutException,
            // an IOException, so it lands in the catch block.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // getResponseCode sends the request and waits for the status line. Any non-200 code,
            // including redirects not followed, returns null before a file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                MyLog.e("下载失败，返回码：" + conn.getResponseCode());
                return null;
            }
            // getContentLength is -1 when the server sends no usable length. Then the total > 0
            // check below keeps progress at 0 until the final jump to 100.
            final long total = conn.getContentLength();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setMax(100);
                    pd.setProgress(0);
                }
            });
            File parent = file.getParentFile();
            // Missing parent folders are created. The mkdirs result is not checked, so a failure
            // shows up as an exception from FileOutputStream.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            is = conn.getInputStream();
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            long current = 0;
            int lastProgress = 0;
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                current += len;
                if (total > 0) {
                    // Computed in long so current*100 cannot overflow int. For example, 1,500,000
                    // of 3,000,000 bytes gives 50.
                    final int progress = (int) (current * 100 / total);
                    // A post happens only when the whole percent rises, so at most about 100 UI
                    // updates go out instead of one per 4 KB block.
                    if (progress > lastProgress) {
                        lastProgress = progress;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.setProgress(progress);
                            }
                        });
                    }
                }
            }
            fos.flush();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pd.setProgress(100);
                }
            });
            // Returning inside try still runs finally, so the streams are closed and the
            // connection dropped before the caller sees the file.
            return file;
        } catch (IOException e) {
            MyLog.e("下载失败：" + e.getMessage());
            // Removes a partly written file so a later step cannot mistake it for a complete
            // download.
            file.delete();
            return null;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
