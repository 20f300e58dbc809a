package com.quararen.matisse.engine.impl

/** Loads the picker's thumbnails with Glide. */
class GlideEngine
