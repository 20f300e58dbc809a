// Stand-in for ShanYan one-key login's OneKeyLoginManager.
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/** No carrier here: the auth page never opens, openLoginAuth reports UNAVAILABLE on the main thread. */
public class OneKeyLoginManager {
    public static final int UNAVAILABLE = 1023;
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * finishOnAuth and loginListener go unused in this stub; ShanYan reports the login result
     * through loginListener.
     */
    public void openLoginAuth(boolean finishOnAuth, OpenLoginAuthListener authListener, OneKeyLoginListener loginListener) {
        new Handler(Looper.getMainLooper()).post(() ->
                authListener.getOpenLoginAuthStatus(UNAVAILABLE, "{\"innerDesc\":\"one-key login unavailable\"}"));
    }
}
