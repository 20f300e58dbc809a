/*
 * A MessageInfo carrying a hint text and an error code, which are null and 0 until set.
 */
package com.kd.base.helper.im.bean;

public class HintMessageInfo extends MessageInfo {
    private String msg;
    private int errorCode;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
