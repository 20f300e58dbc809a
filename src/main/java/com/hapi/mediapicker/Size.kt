package com.hapi.mediapicker

/** A picture's width and height. */
class Size(val width: Int, val height: Int)
