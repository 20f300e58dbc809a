// Stand-in for the Tencent IM SDK 4.x TIMMessageListener (new messages pushed by the server).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    /**
     * This returns nothing here, whereas in the SDK it returns a boolean and true keeps the
     * message from the listeners after it.
     */
    void onNewMessages(List<TIMMessage> msgs);
}
