/*
 * Static helpers for the update flow. One checks whether a package is installed, one gives the
 * external storage root, and one hands an APK file to the system installer.
 */
package com.dralero.cpay.version.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * 版本更新用到的工具
 */
public class CommonUtils {

    /**
     * 手机上是否装有该包名的应用
     */
    public static boolean isComponentExist(Context context, String packageName) {
        try {
            // Flags 0 request only the basic package record. NameNotFoundException is the signal
            // that the package is absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * SD卡根目录，末尾不带分隔符
     */
    public static String getSDCardRootPath() {
        // The absolute path has no trailing separator, so callers append "/" plus a name.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 安装 apk，7.0 以上通过 FileProvider（authority 为 包名.fileprovider）
     */
    public static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets this start an activity from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }
}
