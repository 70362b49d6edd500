/*
 * Pairs an addr string with a name string; both are stored as given, default to null, and are not
 * checked for being set.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:附件,addr 为地址,name 为文件名
 */
public class FileBean {

    private String addr;
    private String name;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
