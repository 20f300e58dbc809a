/*
 * A MessageInfo with a single text field, null until set; its shape matches TextMessageInfo.
 */
package com.kd.base.helper.im.bean;

public class WXCardMessageInfo extends MessageInfo {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
