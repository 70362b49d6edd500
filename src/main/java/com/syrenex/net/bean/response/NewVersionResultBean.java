/*
 * Holds version data at the top level, without a data wrapper: a version name, an int version
 * number, release text, a download url, a file MD5 and an int force flag.
 */
package com.syrenex.net.bean.response;

/**
 * 描述:版本更新 result
 */
public class NewVersionResultBean extends BaseResponseBean {

    private String version;
    /**
     * An int alongside the String version, so comparisons between builds can use this number
     * instead of parsing the name.
     */
    private int versionNumber;
    private String versionPlain;
    private String url;
    /**
     * The MD5 digest as a String; no hashing or comparison is done here.
     */
    private String fileMd5;
    /**
     * An int flag that reads 0 when unset; the class does not restrict it to 0 or 1.
     */
    private int updateForce;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getVersionPlain() {
        return versionPlain;
    }

    public void setVersionPlain(String versionPlain) {
        this.versionPlain = versionPlain;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public int getUpdateForce() {
        return updateForce;
    }

    public void setUpdateForce(int updateForce) {
        this.updateForce = updateForce;
    }
}
