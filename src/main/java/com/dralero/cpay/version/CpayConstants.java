/*
 * Shared string constants for the default APK download folder and file name, plus an action and
 * package name.
 */
package com.dralero.cpay.version;

public interface CpayConstants {

    String APK_DOWN_DIR = "/apkDri/Payment";
    String APK_DOWN_NAME = "_epay.apk";

    String AppStoreAction = "com.dralero.cpay.appcloud.REMOTE_SERVICE";
    String AppStorePackage = "com.dralero.cpay.applicationshop";

}
