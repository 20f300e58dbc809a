// Stand-in for the WeChat sign-in/share service behind MobManager. Test hooks: installed (false by default), token
// and unionid (the WeChat account authorization hands on), shares (each share made, as {title, url, text, platform}).
package com.tortenex.lib_share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MobManager {
    public static final MobManager instance = new MobManager();
    public static final String PLATFORM = "Wechat";
    public static boolean installed;
    public static String token = "wx-token";
    public static String unionid = "wx-unionid";
    public static final List<String[]> shares = new ArrayList<>();

    public final int TYPE_WECHAT = 1;
    public final int TYPE_WECHATMOMENTS = 2;

    public interface AuthCallback {
        void onAuthorized(String platform, String token, String unionid);
    }

    public static MobManager getInstance() {
        return instance;
    }

    public void init(Context context) {
    }

    public boolean isWechatInstalled() {
        return installed;
    }

    /** Signs in with WeChat; the callback gets the account on the main thread, and is not called without WeChat. */
    public void authorization(AuthCallback callback) {
        if (!installed) return;
        String t = token, u = unionid;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthorized(PLATFORM, t, u));
    }

    /** Shares a link to WeChat (TYPE_WECHAT) or Moments (TYPE_WECHATMOMENTS); it is recorded and succeeds. */
    public void showShare(String title, String url, String text, int platform) {
        shares.add(new String[]{title, url, text, String.valueOf(platform)});
    }
}
