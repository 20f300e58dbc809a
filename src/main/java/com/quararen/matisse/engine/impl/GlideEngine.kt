package com.quararen.matisse.engine.impl

/** The image engine a pick asks for; the system picker shows its own thumbnails. */
class GlideEngine
