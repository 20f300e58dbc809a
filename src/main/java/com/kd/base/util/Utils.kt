package com.kd.base.util

/** Created first in onCreate; nothing to set up on this platform. */
class Utils
