/*
 * Glide bitmap transformation that blurs by downscaling: the source is shrunk by radius in each
 * dimension, to at least one pixel, and bilinear-filtered back up to the requested output size.
 * Radius also keys the disk cache, equality and hash, so different radii are cached apart.
 */
package com.tortenex.module_home.widget

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/** Blurs a picture by shrinking it radius times and stretching it back with filtering. */
class BlurTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val small = Bitmap.createScaledBitmap(
            toTransform, (toTransform.width / radius).coerceAtLeast(1), (toTransform.height / radius).coerceAtLeast(1), true
        )
        return Bitmap.createScaledBitmap(small, outWidth, outHeight, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = javaClass.name.hashCode() + radius
}
