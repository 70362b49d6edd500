/*
 * Base type whose single command string the subclasses set in their constructors to choose the
 * operation.
 */
package com.syrenex.net.bean.request;

/**
 * 描述:请求的基类,command 指明请求的操作
 */
public class BaseRequsetBean {

    private String command;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
