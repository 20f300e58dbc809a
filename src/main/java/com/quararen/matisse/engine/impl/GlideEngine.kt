package com.quararen.matisse.engine.impl

/** The picker's thumbnail loader (the system picker draws its own thumbnails). */
class GlideEngine
