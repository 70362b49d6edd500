/*
 * Downloads the new APK on a worker thread and can resume: the byte offset reached is saved as
 * text in a side file, and the next run sends an HTTP Range request from that offset into a
 * preallocated file. startDownload spawns the thread that runs downLoadFile. Progress, completion
 * and errors are posted to a Handler created in init, so IDownloadCallBack runs on the thread that
 * called init. A finished file is accepted only when its MD5 matches the one in VersionInfo, and
 * release sets a flag that the loop polls in order to stop.
 */
package com.dralero.cpay.version.down;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dralero.cpay.appcloud.remote.VersionInfo;
import com.dralero.cpay.version.CpayConstants;
import com.dralero.cpay.version.CpayVersionConfig;
import com.dralero.cpay.version.callback.IDownloadCallBack;
import com.dralero.cpay.version.utils.CommonUtils;
import com.dralero.cpay.version.utils.FileMD5;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadMgmtImpl implements IDownloadMgmt {

    private static final String TAG = "FileDownloadManager";
    private IDownloadCallBack<Integer> downloadListener;
    private CpayVersionConfig config;
    private VersionInfo mNewVersionInfo;
    private Handler mHandler;
    private static final int MSG_COMPLETED = 100;
    private static final int MSG_CLOSE = 101;
    private static final int MSG_ERROR = 102;
    private static final int MSG_NEXT = 103;
    private static final int MSG_ALREADY_COMPLETED = 104;
    /**
     * Cleared by release and polled after each chunk; init and startDownload set it again.
     */
    private boolean isDownload = true;
    private String apkDownDir;
    private String apkName;

    @Override
    public void init(Context context) {
        isDownload = true;
        // Bound to the Looper of the thread calling init; init must come before startDownload
        // because results from the worker thread are posted here.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_COMPLETED:
                        if (downloadListener != null) {
                            downloadListener.onComplete(getApkFileFullName(mNewVersionInfo.getVersionCode()));
                        }
                        break;
                    case MSG_CLOSE:
                        break;
                    case MSG_ERROR:
                        if (downloadListener != null) {
                            downloadListener.onError(msg.arg1, (String) msg.obj);
                        }
                        break;
                    case MSG_NEXT:
                        if (downloadListener != null) {
                            downloadListener.onNext((Integer) msg.obj);
                        }
                        break;
                    // Used both for a file found already complete and for a fresh download that
                    // passes MD5, so listeners get a final onNext(100) and then onComplete with
                    // the APK path.
                    case MSG_ALREADY_COMPLETED:
                        if (downloadListener != null) {
                            downloadListener.onNext(100);
                            downloadListener.onComplete(getApkFileFullName(mNewVersionInfo.getVersionCode()));
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void setConfig(CpayVersionConfig config) {
        this.config = config;
        // When paths are built, empty dir or name values fall back to the CpayConstants defaults.
        this.apkDownDir = config.getDownPath();
        this.apkName = config.getApkName();
    }

    @Override
    public void startDownload(VersionInfo newVersion, IDownloadCallBack<Integer> downloadListener) {
        this.mNewVersionInfo = newVersion;
        this.downloadListener = downloadListener;
        // Sets the flag again so that a download can restart after release stopped the previous
        // one.
        isDownload = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                downLoadFile();
            }
        }).start();
    }

    @Override
    public void release() {
        isDownload = false;
        mHandler.removeCallbacksAndMessages(null);
    }


    @NonNull
    public String getApkFileFullName(int versionCode) {
        // The path is SD root + download dir + separator + version code + APK name, so version 15
        // gives <root><dir>/15<name>; the code prefix keeps the files of different versions apart.
        return CommonUtils.getSDCardRootPath() + (TextUtils.isEmpty(apkDownDir) ? CpayConstants.APK_DOWN_DIR : apkDownDir) + File.separator + versionCode + (TextUtils.isEmpty(apkName) ? CpayConstants.APK_DOWN_NAME : apkName);
    }

    @NonNull
    public String getApkSizeFileFullName(int versionCode) {
        // Side file in the same dir that holds the resume offset as decimal text, for example
        // <root><dir>/15_epay.temp for version 15.
        return CommonUtils.getSDCardRootPath() + (TextUtils.isEmpty(apkDownDir) ? CpayConstants.APK_DOWN_DIR : apkDownDir) + File.separator + versionCode + "_epay.temp";
    }

    private String getApkDownDir() {
        return CommonUtils.getSDCardRootPath() + (TextUtils.isEmpty(apkDownDir) ? CpayConstants.APK_DOWN_DIR : apkDownDir);
    }

    private void downLoadFile() {
        RandomAccessFile randomAccessFile = null;
        try {
            // The expected size from VersionInfo is used to preallocate the file, compute progress
            // and detect completion.
            long total = mNewVersionInfo.getSize();
            long current = 0;
            File file = new File(getApkSizeFileFullName(mNewVersionInfo.getVersionCode()));
            if (file.exists()) {
                Log.d(TAG, "存在下载记录文件");
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    String readLine = reader.readLine();
                    // A read or parse failure, including an empty file, leaves current at 0, so
                    // the download restarts from the beginning.
                    current = Long.valueOf(readLine);
                    reader.close();
                    Log.d(TAG, "上次下载位置：" + readLine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The complete-file check runs only when no offset file exists; a partial download
                // skips it and resumes.
                if (checkDownloadedFile()) {
                    Log.i(TAG, "原来已经下好..");
                    mHandler.sendEmptyMessage(MSG_ALREADY_COMPLETED);
                    return;
                }
            }
            File apkFile = new File(getApkFileFullName(mNewVersionInfo.getVersionCode()));
            // Preallocates the file to its final size so that writes at any offset land inside it;
            // an existing file keeps its contents for resuming.
            if (!apkFile.exists()) {
                RandomAccessFile randomAccessFile2 = new RandomAccessFile(apkFile, "rw");
                randomAccessFile2.setLength(total);
                randomAccessFile2.close();
            }
            randomAccessFile = new RandomAccessFile(apkFile, "rw");
            randomAccessFile.seek(current);
            URL url = new URL(mNewVersionInfo.getDownloadUrl());
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(config.getTimeout());
            urlConnection.setReadTimeout(config.getTimeout());
            // Asks for everything from the saved offset to the end; offset 4096 sends bytes=4096-.
            urlConnection.setRequestProperty("Range", "bytes=" + current + "-");
            InputStream inputStream = urlConnection.getInputStream();
            int lastProgress = 0;
            byte[] b = new byte[1024];
            int len;
            int progress;
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();//连接返回码。
            Log.i("connect code", responseCode + "");
            // Only 200 and 206 are accepted; any other reply reports error 1 and leaves the offset
            // file as it was.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                Log.w(TAG, "服务器错误");
                sendError(1, "服务器错误");
                inputStream.close();
                urlConnection.disconnect();
                return;
            }
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 服务器忽略了Range，返回的是整个文件，从头写起
                current = 0;
                randomAccessFile.seek(0);
            }
            // Each chunk of up to 1 KB advances current, and progress is its truncated percentage
            // of total: 512000 of 1024000 bytes gives 50, and 999 of 1000 gives 99.
            while ((len = inputStream.read(b)) != -1) {
                randomAccessFile.write(b, 0, len);
                current += len;
                progress = (int) ((double) (current) / (double) (total) * 100);
                File sizeFile = new File(getApkSizeFileFullName(mNewVersionInfo.getVersionCode()));
                // At full size the offset file is removed; otherwise it is rewritten after every
                // chunk so that an interruption resumes from the last byte written.
                if (current == total) {
                    if (sizeFile.exists()) {
                        sizeFile.delete();
                    }
                    Log.d(TAG, "^_^ 文件：" + apkFile.getAbsolutePath() + " 下载成功，大小：" + current + " / " + total + " ^_^");
                    Log.i(TAG, "1正在下载..。。。" + progress);
                    Log.i(TAG, "2正在下载..。。。" + lastProgress);
                } else {
                    FileWriter writer = new FileWriter(sizeFile);
                    writer.write(current + "");
                    writer.flush();
                    writer.close();
                }
                // Progress is posted only when the whole percentage rises, so the listener gets at
                // most one message per percent rather than one per chunk.
                if (progress > lastProgress) {
                    lastProgress = progress;
                    Log.i(TAG, "正在下载..。。。" + lastProgress);
                    // Reaching 100 triggers the MD5 check instead of a progress message; a
                    // mismatch deletes the APK and reports error 3.
                    if (lastProgress == 100) {
                        if (verifyDownloadedFile(apkFile)) {
                            mHandler.sendEmptyMessage(MSG_ALREADY_COMPLETED);
                        } else {
                            Log.d(TAG, "^_^ 下载文件MD5校验失败，删除文件 ^_^");
                            apkFile.delete();
                            sendError(3, "下载失败");
                            break;
                        }
                    } else {
                        Message message = Message.obtain();
                        message.what = MSG_NEXT;
                        message.obj = lastProgress;
                        mHandler.sendMessage(message);
                    }
                }
                // Checked after each chunk; a pause reports error 2 and keeps the last offset
                // written, so the next start resumes from there.
                if (!isDownload) {
                    Log.w(TAG, "手动暂停下载");
                    sendError(2, "手动暂停下载");
                    break;
                }
            }
            // A stream that ends before total bytes have arrived reports error 3, and the saved
            // offset lets a later start resume.
            if (len == -1 && current != total) {
                Log.w(TAG, "连接提前结束");
                sendError(3, "下载失败");
            }
            inputStream.close();
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "下载失败");
            sendError(3, "下载失败");
        } finally {
            // The file handle is closed on every path, including the early returns inside the try.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("randomAccessFile", e.getMessage());
                }
            }
        }

    }

    /**
     * String.equals makes this comparison case-sensitive, so the expected and computed hex strings
     * must use the same case; a read failure counts as a mismatch.
     */
    private boolean verifyDownloadedFile(File apkFile) {
        try {
            return mNewVersionInfo.getAppMd5().equals(FileMD5.getFileMD5String(apkFile.getPath()));
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Puts the code in arg1 and the text in obj, as the MSG_ERROR case reads them; the codes used
     * here are 1 for a bad server reply, 2 for a pause and 3 for a failure.
     */
    private void sendError(int errorCode, String error) {
        Message message = Message.obtain();
        message.what = MSG_ERROR;
        message.arg1 = errorCode;
        message.obj = error;
        mHandler.sendMessage(message);
    }

    @Nullable
    private boolean checkDownloadedFile() {
        // Creates the download dir first, because the later RandomAccessFile on the APK path needs
        // its parent to exist.
        File apkDownFile = new File(getApkDownDir());
        if (!apkDownFile.exists()) {
            apkDownFile.mkdirs();
        }
        File apkFile = new File(getApkFileFullName(mNewVersionInfo.getVersionCode()));
        if (apkFile.exists() && apkFile.length() > 0) {
            // The name must split on underscores into exactly two parts, and the first part is
            // parsed as the version code; any other shape deletes the file.
            String[] apkFileName = apkFile.getName().split("_");
            if (apkFileName.length != 2) {
                Log.d(TAG, "^_^ 文件名错误，删除文件，重新下载 ^_^");
                apkFile.delete();
                return false;
            }
            int versionCode = Integer.parseInt(apkFileName[0]);
            if (versionCode != mNewVersionInfo.getVersionCode()) {
                Log.d(TAG, "^_^ 已下载文件与新版本不匹配，删除文件，重新下载 ^_^");
                apkFile.delete();
            }
            // A file of the expected length is accepted only if its MD5 matches; otherwise it is
            // deleted so the download starts over.
            if (mNewVersionInfo.getSize() == apkFile.length()) {    //说明已经下载完了
                try {
                    // 然后再次比较MD5
                    if (mNewVersionInfo.getAppMd5().equals(FileMD5.getFileMD5String(apkFile.getPath()))) {
                        return true;
                    }
                    // 当然也可能文件损坏了..那就删除..重新下载吧..
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "^_^ 已下载文件MD5校验失败或文件读取异常，删除文件，重新下载 ^_^");
                apkFile.delete();
                return false;
            } else {
                // A file of the wrong length is kept and later written over from offset 0, since
                // no offset file exists on this path.
                return false;
            }
        }
        return false;
    }

}
