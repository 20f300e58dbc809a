/*
 * init sets up ARouter and then registers every route group by hand. openUrl builds a postcard for
 * a path and navigates through the green channel. Each group call wraps its pairs in an
 * IRouteGroup that fills ARouter's atlas with one RouteMeta per path, using the first path segment
 * as the group name.
 */
package com.quararen.prouter

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.core.AutowiredServiceImpl
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.quararen.module_main.HomeActivity
import com.kd.module_login.activity.AuthcodeLoginActivity
import com.kd.module_login.activity.BindingActivity
import com.kd.module_login.activity.CompleteGenderActivity
import com.kd.module_login.activity.CompleteInfoActivity
import com.kd.module_login.activity.LoginActivity
import com.kd.module_login.activity.RegisterActivity
import com.quararen.module_webview.H5PayActivity
import com.quararen.module_webview.WebActivity
import com.kd.user.activity.PhotoActivity
import com.kd.user.activity.UserDetailActivity
import com.tortenex.module_home.SearchActivity
import com.tortenex.module_chat.activity.ChatActivity
import com.tortenex.module_chat.activity.HeartMyActivity
import com.tortenex.module_chat.activity.MyHeartActivity
import com.tortenex.module_chat.activity.MyVisitorActivity
import com.tortenex.module_chat.activity.SystemNoticeActivity
import com.kd.user.activity.AboutActivity
import com.kd.user.activity.AlbumActivity
import com.kd.user.activity.BindInvitActivity
import com.kd.user.activity.BlackListActivity
import com.kd.user.activity.InvitationActivity
import com.kd.user.activity.SetActivity
import com.kd.user.activity.SetPwdActivity
import com.kd.user.activity.UserInfoEditActivity
import com.tortenex.lib_recorder.RecordVideoActivity

/**
 * Opens pages by path through ARouter. The route table is registered here in code, one group per
 * call, because ARouter's own discovery scans dex files that the JVM host does not have.
 */
object PRouter {
    fun init(application: Application, debug: Boolean) {
        // Logging and debug mode are switched on before ARouter.init, so init already runs with
        // them.
        if (debug) {
            ARouter.openLog()
            ARouter.openDebug()
        }
        ARouter.init(application)
        // The autowired service is registered as a provider; ARouter uses it to find each
        // activity's $$ARouter$$Autowired injector by class name and call its inject.
        group(RouteType.PROVIDER, "/arouter/service/autowired" to AutowiredServiceImpl::class.java)
        // Routes that share a first segment go in one call. The path strings here are the exact
        // keys that callers must build, case included.
        group(
            RouteType.ACTIVITY, "/login/authcodeLogin" to AuthcodeLoginActivity::class.java, "/login/login" to LoginActivity::class.java,
            "/login/register" to RegisterActivity::class.java, "/login/binding" to BindingActivity::class.java,
            "/login/CompleteGender" to CompleteGenderActivity::class.java, "/login/CompleteInfo" to CompleteInfoActivity::class.java
        )
        group(RouteType.ACTIVITY, "/web/web" to WebActivity::class.java, "/web/H5Pay" to H5PayActivity::class.java)
        group(RouteType.ACTIVITY, "/home/home" to HomeActivity::class.java, "/home/search" to SearchActivity::class.java)
        group(
            RouteType.ACTIVITY, "/message/private_chat" to ChatActivity::class.java,
            "/message/system_notice" to SystemNoticeActivity::class.java, "/message/hearMy" to HeartMyActivity::class.java,
            "/message/myHear" to MyHeartActivity::class.java, "/message/myVisitor" to MyVisitorActivity::class.java
        )
        group(
            RouteType.ACTIVITY, "/user/detail" to UserDetailActivity::class.java, "/user/Photo" to PhotoActivity::class.java,
            "/user/invitation" to InvitationActivity::class.java, "/user/Set" to SetActivity::class.java,
            "/user/UserInfoEdit" to UserInfoEditActivity::class.java, "/user/album" to AlbumActivity::class.java,
            "/user/BlackList" to BlackListActivity::class.java, "/user/BindInvit" to BindInvitActivity::class.java,
            "/user/SetPwd" to SetPwdActivity::class.java, "/user/About" to AboutActivity::class.java
        )
        group(RouteType.ACTIVITY, "/record/record_video" to RecordVideoActivity::class.java)
    }

    /**
     * Takes any number of path-to-class pairs, all of one route type.
     */
    private fun group(type: RouteType, vararg routes: Pair<String, Class<*>>) {
        ARouter.getInstance().addRouteGroup(IRouteGroup { atlas ->
            for ((path, destination) in routes) {
                // The group name is split("/")[1], so "/login/login" splits into "", "login",
                // "login" and gives login. A path without a slash, such as "home", has no index 1
                // and throws.
                atlas[path] = RouteMeta.build(type, destination, path, path.split("/")[1], null, -1, Int.MIN_VALUE)
            }
        })
    }

    fun openUrl(context: Context?, url: String) {
        // For example, "/user/SetPwd" reaches SetPwdActivity through the table registered in init.
        openUrl(context, ARouter.getInstance().build(url))
    }

    fun openUrl(context: Context?, postcard: Postcard) {
        // greenChannel skips ARouter interceptors for every navigation made here.
        postcard.greenChannel().navigation(context)
    }
}
