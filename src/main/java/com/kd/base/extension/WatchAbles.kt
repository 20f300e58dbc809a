package com.kd.base.extension

/** Picture urls as the viewer's entries. */
fun ArrayList<String>.getWatchAbles(): List<Any> = ArrayList(this)
