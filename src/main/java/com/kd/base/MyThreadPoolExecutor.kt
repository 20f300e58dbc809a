/*
 * Builds a new pool on each call, with one core thread per processor and an unbounded queue where
 * tasks wait while every core thread is busy.
 */
package com.kd.base

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class MyThreadPoolExecutor {
    fun createThreadPool(): ThreadPoolExecutor {
        val cores = Runtime.getRuntime().availableProcessors()
        return ThreadPoolExecutor(cores, cores * 2, 30, TimeUnit.SECONDS, LinkedBlockingQueue())
    }
}
