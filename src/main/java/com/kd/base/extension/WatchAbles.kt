/*
 * Wraps each string, in order, in a WatchAble whose watch URL is that string; the top-level
 * function is the Java-named alias.
 */
package com.kd.base.extension

import com.hapi.mediawatch.WatchAble

/** The pictures at these paths or URLs, for WatchHelper. */
@JvmName("watchAblesOf")
fun getWatchAbles(list: ArrayList<String>): List<WatchAble> = list.getWatchAbles()

fun ArrayList<String>.getWatchAbles(): List<WatchAble> = map { WatchAble { it } }
