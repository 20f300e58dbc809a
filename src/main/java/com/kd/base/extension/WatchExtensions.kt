package com.kd.base.extension

/** The pictures of a list of urls, as WatchHelper.Source takes them. */
fun ArrayList<String>.getWatchAbles(): List<Any> = toList()
