/*
 * Base Application that sets up app-wide modules when a process starts. onCreate runs the cache,
 * config, IM, emoji and Fresco setup in every process. The lifecycle, activity, image-loader and
 * router setup runs only in the main process. A shared thread pool runs background work that
 * callers pass to initBackground. attachBaseContext installs MultiDex before onCreate runs.
 */
package com.kd.base.activity

import android.app.Application
import android.content.Context

import androidx.multidex.MultiDex

import com.facebook.drawee.backends.pipeline.Fresco
import com.kd.base.MyThreadPoolExecutor
import com.kd.base.config.EnvironmentConfig
import com.kd.base.config.RenovaceHttpConfig
import com.kd.base.helper.UserInfoManager
import com.kd.base.helper.im.ImHelper
import com.quararen.cache.CacheManager
import com.quararen.cache.MMKVUtils
import com.quararen.imageloader.ImageLoader
import com.quararen.prouter.PRouter
import com.quararen.ut.AppCache
import com.quararen.ut.AppUtil
import com.quararen.ut.constans.Constants
import com.quararen.ut.constans.FileConstants
import com.quararen.ut.helper.ActivityManager
import com.quararen.ut.helper.AppLifecycleHandler
import com.qizhou.emoji.EmotionHelper

import java.util.concurrent.ThreadPoolExecutor

/**
 * @Description  app的基础配置
 */
abstract class BaseApplication : Application() {

    //处理优化任务
    private val threadPool =
        MyThreadPoolExecutor().createThreadPool()


    /**
     * The call returns at once and the block runs later on a pool thread, so it must not touch
     * views directly.
     */
    fun initBackground(block: Runnable) {
        threadPool.execute(block)
    }

    override fun onCreate() {
        super.onCreate()

        // This is checked once and reused below to decide whether the main-process-only block
        // runs.
        val isMainProcess = AppUtil.isMainProcess(this)

        // The flag is set before any module init, so PRouter.init further down reads the final
        // value.
        Constants.DEBUG = AppUtil.isDebug(this)

        AppCache.setContext(this)
        //初始化各模块的基础包
        FileConstants.initFileConfig(this)
        CacheManager.init(MMKVUtils.get("audio_living"))

        //初始化各模块的基础包
        FileConstants.initFileConfig(this)

        //初始化用户相关信息
        UserInfoManager.init()

        //初始化系统服务器相关的环境配置
        EnvironmentConfig.getInstance().init(this, RenovaceHttpConfig::class.java)

        //初始化IM
        ImHelper.init(this, EnvironmentConfig.getInstance().imAppId)

        //表情处理的初始化
        EmotionHelper.getInstance().init()

        //fresco
        Fresco.initialize(this)


        // Other processes of the app skip this block and get only the shared setup above.
        if (isMainProcess){
            // 初始化App生命周期监听
            AppLifecycleHandler.init(this)
            // 初始化App的Activity管理类
            ActivityManager.get().init(this)

            //初始化ImageLoader
            ImageLoader.init(this)


            // 初始化路由
            PRouter.init(this, Constants.DEBUG)
        }

    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // This runs before onCreate, so every later init can load classes from secondary dex
        // files.
        MultiDex.install(base)
    }


}
