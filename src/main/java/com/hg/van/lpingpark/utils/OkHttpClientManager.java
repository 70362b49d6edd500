/*
 * Uploads files and form fields as one multipart/form-data POST through a single lazily created
 * OkHttpClient. Both postAsyn overloads pack their input into arrays for postFiles, which adds the
 * form fields first and then one part per file, each typed by its file name. The call is enqueued
 * on OkHttp's worker threads. Every outcome, including non-2xx replies and errors while reading
 * the body, is posted to a Handler on the main looper, so ResultCallback methods run on the UI
 * thread.
 */
package com.hg.van.lpingpark.utils;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

/**
 * 文件上传: multipart POST with files and form fields, results delivered on the main thread.
 */
public class OkHttpClientManager {

    /**
     * Created on first use; the synchronized getInstance makes concurrent first calls share one
     * instance.
     */
    private static OkHttpClientManager mInstance;
    /**
     * One client for all uploads, so connection pooling and dispatcher threads are shared.
     */
    private OkHttpClient mOkHttpClient;
    /**
     * Bound to the main looper; every callback is posted through it.
     */
    private Handler mDelivery;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        mDelivery = new Handler(Looper.getMainLooper());
    }

    private static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    /**
     * 单文件上传
     */
    public static void postAsyn(String url, ResultCallback callback, File file, String fileKey, Param... params) {
        // Wraps the single file and key as one-element arrays.
        getInstance().postFiles(url, callback, new File[]{file}, new String[]{fileKey}, params);
    }

    /**
     * 多文件上传
     */
    public static void postAsyn(String url, ResultCallback callback, File[] files, String[] fileKeys, Param... params) {
        getInstance().postFiles(url, callback, files, fileKeys, params);
    }

    /**
     * fileKeys[i] names the part for files[i], so fileKeys needs at least as many entries as
     * files; a null params or files array skips that group.
     */
    private void postFiles(String url, final ResultCallback callback, File[] files, String[] fileKeys, Param[] params) {
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Param param : params) {
                builder.addFormDataPart(param.key, param.value);
            }
        }
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileName)), files[i]);
                // The part name comes from fileKeys and the filename from the File itself, so the
                // server sees the local file name.
                builder.addFormDataPart(fileKeys[i], fileName, fileBody);
            }
        }
        // enqueue returns at once; the result arrives later on an OkHttp thread.
        final Request request = new Request.Builder().url(url).post(builder.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // The body is read before the status check so an error reply's text lands in
                    // the message, e.g. "HTTP 500: " followed by the body.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        sendFailedCallback(request, new IOException("HTTP " + response.code() + ": " + body), callback);
                    } else {
                        sendSuccessCallback(body, callback);
                    }
                } catch (Exception e) {
                    // Failures while reading the body are reported through onError as well.
                    sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    private String guessMimeType(String path) {
        // Looks the type up by file extension; a name with no mapping falls back to
        // application/octet-stream.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }

    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                // A null callback makes delivery a no-op.
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    private void sendSuccessCallback(final String response, final ResultCallback callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        });
    }

    /**
     * onResponse receives the raw response body String passed by sendSuccessCallback.
     */
    public static abstract class ResultCallback<T> {

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    public static class Param {
        /**
         * Package-private so postFiles reads key and value directly.
         */
        String key;
        String value;

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
