// Stand-in for ShanYan one-key login's OpenLoginAuthListener (result of opening the auth page; 1000 = opened).
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {
    void getOpenLoginAuthStatus(int code, String result);
}
