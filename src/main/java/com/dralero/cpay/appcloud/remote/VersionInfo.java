/*
 * Parcelable value describing the latest version of an app: version code, size, download URL and
 * an MD5 string. It crosses processes through IVersionInfoCallback.onSuccess. writeToParcel writes
 * int, long, String, String, and the Parcel constructor reads them back in the same order.
 */
package com.dralero.cpay.appcloud.remote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用商店返回的最新版本信息（跨进程传递）
 */
public class VersionInfo implements Parcelable {
    private int versionCode;
    private long size;
    private String downloadUrl;
    private String appMd5;

    public VersionInfo() {
    }

    /**
     * Reads must mirror writeToParcel field for field. Changing one without the other shifts every
     * later field, so for example size would absorb string bytes.
     */
    protected VersionInfo(Parcel in) {
        versionCode = in.readInt();
        size = in.readLong();
        downloadUrl = in.readString();
        appMd5 = in.readString();
    }

    /**
     * IVersionInfoCallback.Stub calls this CREATOR to rebuild the object on the receiving side
     * after the presence flag.
     */
    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeLong(size);
        dest.writeString(downloadUrl);
        dest.writeString(appMd5);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }
}
