/*
 * Pairs a menu entry's label with the PopActionClickListener to call when it is chosen. Both
 * fields start null and are plain settable properties. Whoever shows the menu reads the listener
 * back through getActionClickListener.
 */
package com.tortenex.module_chat.action;

/** One entry of a message's long-press menu. */
public class PopMenuAction {
    private String actionName;
    private PopActionClickListener actionClickListener;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public PopActionClickListener getActionClickListener() {
        return actionClickListener;
    }

    public void setActionClickListener(PopActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
