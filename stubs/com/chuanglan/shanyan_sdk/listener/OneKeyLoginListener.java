// Stand-in for ShanYan one-key login's OneKeyLoginListener (result of the one-key login on the auth page).
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {
    void getOneKeyLoginStatus(int code, String result);
}
