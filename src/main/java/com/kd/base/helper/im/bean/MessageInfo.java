/*
 * Wraps an IM SDK TIMMessage as an IMsgBean, adding display data the SDK message lacks: peer, send
 * status, time, sender side, type code, custom action and a string value. The custom int is not
 * stored locally but read from and written to the wrapped TIMMessage, so it only works once
 * setTimMessage has been called.
 */
package com.kd.base.helper.im.bean;

import com.quararen.im.been.IMsgBean;
import com.tencent.imsdk.TIMMessage;

public class MessageInfo implements IMsgBean {
    /**
     * Message type codes held in msgType; MSG_TYPE_CUSTOM means the real kind is in cusAction.
     */
    public static final int MSG_TYPE_TEXT = 0x0000;
    public static final int MSG_TYPE_IMAGE = 0x0020;
    public static final int MSG_TYPE_AUDIO = 0x0030;
    public static final int MSG_TYPE_CARD = 0x0040;
    public static final int MSG_TYPE_HINT = 0x0050;
    public static final int MSG_TYPE_CUSTOM = 0x0080;

    /**
     * Send-state codes for status; a new instance starts at MSG_STATUS_NORMAL.
     */
    public static final int MSG_STATUS_NORMAL = 0;
    public static final int MSG_STATUS_SENDING = 1;
    public static final int MSG_STATUS_SEND_SUCCESS = 2;
    public static final int MSG_STATUS_SEND_FAIL = 3;
    private TIMMessage timMessage;

    private String peer;

    // 当前消息状态
    private int status = MSG_STATUS_NORMAL;

    private long msgTime;

    private boolean isSelf;
    private int msgType;
    private int customInt = 0;

    // 自定义消息类型下按类型区分消息类型值
    private int cusAction;

    private String value;


    public TIMMessage getTimMessage() {
        return timMessage;
    }

    public void setTimMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int type) {
        msgType = type;
    }


    public int getCustomInt() {
        // Falls back to 0 when no TIMMessage is attached.
        if (timMessage != null) {
            return timMessage.getCustomInt();
        }
        return 0;
    }

    public void setCustomInt(int customInt) {
        // Silently does nothing without a TIMMessage, so the value is lost if set before
        // setTimMessage.
        if (timMessage != null) {
            timMessage.setCustomInt(customInt);
        }
    }


    @Override
    public String getAction() {
        // For a custom message this overwrites msgType with cusAction, so after the first call
        // getMsgType no longer returns MSG_TYPE_CUSTOM; e.g. msgType 0x0080 with cusAction 5 gives
        // "5" and leaves msgType at 5.
        if (msgType == MSG_TYPE_CUSTOM) {
            msgType = getCusAction();
        }
        return msgType + "";
    }


    @Override
    public TIMMessage getTimMsg() {
        return getTimMessage();
    }

    public int getCusAction() {
        return cusAction;
    }

    public void setCusAction(int cusAction) {
        this.cusAction = cusAction;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
