/*
 * Mutable settings holder: the caller's package name and version code, a timeout, flags for
 * unbinding, automatic download, automatic install and resume, and the APK save folder and file
 * name. The folder and file name default to the CpayConstants values. Every field has a plain
 * getter and setter with no checks, so a null string or a negative timeout is stored as given.
 */
package com.dralero.cpay.version;

public class CpayVersionConfig {

    /**  服务绑定信息 */
    private int timeout = 20*1000;

    /**  请求参数相关配置 */
    private String packageName;
    /**
     * CpayVersionHelper.init fills this from the installed package's versionCode; it stays 0 if
     * that lookup fails.
     */
    private int packageVersion;
    private boolean isAutoUnbindService = true;

    /**  下载相关配置 */
    private boolean isAutoDownloadApk = false;
    /**
     * CpayVersionHelper reads this flag after a download completes and installs the APK only when
     * it is true; the default of false means no install unless a caller enables it.
     */
    private boolean isAutoInstall = false;
    private boolean isBreakpointResume = false;
    /**
     * The setters replace these defaults with any string, including null, without validation.
     */
    private String downPath = CpayConstants.APK_DOWN_DIR;
    private String apkName = CpayConstants.APK_DOWN_NAME;

    public int getTimeout() {
        return timeout;
    }
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getPackageVersion() {
        return packageVersion;
    }

    public void setPackageVersion(int packageVersion) {
        this.packageVersion = packageVersion;
    }

    public boolean isAutoUnbindService() {
        return isAutoUnbindService;
    }

    public void setAutoUnbindService(boolean autoUnbindService) {
        isAutoUnbindService = autoUnbindService;
    }

    public boolean isAutoDownloadApk() {
        return isAutoDownloadApk;
    }

    public void setAutoDownloadApk(boolean autoDownloadApk) {
        isAutoDownloadApk = autoDownloadApk;
    }

    public boolean isAutoInstall() {
        return isAutoInstall;
    }

    public void setAutoInstall(boolean autoInstall) {
        isAutoInstall = autoInstall;
    }

    public boolean isBreakpointResume() {
        return isBreakpointResume;
    }

    public void setBreakpointResume(boolean breakpointResume) {
        isBreakpointResume = breakpointResume;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    @Override
    public String toString() {
        // The timeout is left out of this text, and packageVersion is quoted even though it is an
        // int; CpayVersionHelper.setConfig logs this string.
        return "CpayVersionConfig{" +
                "packageName='" + packageName + '\'' +
                ", packageVersion='" + packageVersion + '\'' +
                ", isAutoUnbindService=" + isAutoUnbindService +
                ", isAutoDownloadApk=" + isAutoDownloadApk +
                ", isAutoInstall=" + isAutoInstall +
                ", isBreakpointResume=" + isBreakpointResume +
                ", downPath='" + downPath + '\'' +
                ", apkName='" + apkName + '\'' +
                '}';
    }
}
