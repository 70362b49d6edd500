/*
 * Supplies a banner ImageLoader that loads each path with Glide, center-cropped into the
 * ImageView, and encodes a Bitmap as JPEG Base64 text.
 */
package com.hg.van.lpingpark.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具：轮播图的 Glide 图片加载器，Bitmap 转 Base64 字符串
 */
public class ImageLoaderUtils {

    public static ImageLoader getGlideImageLoader() {
        return new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // path is whatever the banner was given, passed straight to Glide; centerCrop
                // fills the view and cuts off the overflow.
                Glide.with(context).load(path).centerCrop().into(imageView);
            }
        };
    }

    /**
     * Bitmap 压缩成 JPEG 后转成 Base64 字符串，bitmap 为 null 时返回 ""
     */
    public static String bitmaptoString(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 80 of 100; even PNG sources are re-encoded as JPEG, which has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        // NO_WRAP yields a single line with no line breaks.
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
