/*
 * A Glide bitmap transformation that shrinks an image to fit inside width and height ranges when
 * either side exceeds its range's upper bound, and otherwise returns the input bitmap unchanged.
 * Both ranges feed the cache key, equals and hashCode, so equal range pairs share cached results.
 */
package com.zalvono.dschat.util.transformer

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest
import kotlin.ranges.IntRange

class MultimediaSingleCenterTransformation(
    private val _widthRange: IntRange,
    private val _heightRange: IntRange
): BitmapTransformation() {

    companion object {
        private const val DIGEST_KEY = "multimedia_single_center_transformation"
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$DIGEST_KEY:$_widthRange:$_heightRange".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is MultimediaSingleCenterTransformation &&
            other._widthRange == _widthRange &&
            other._heightRange == _heightRange

    override fun hashCode(): Int =
        31 * (31 * DIGEST_KEY.hashCode() + _widthRange.hashCode()) + _heightRange.hashCode()

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val originWidth = toTransform.width
        val originHeight = toTransform.height

        // Each target side is the original side clamped into its range, and fitCenter keeps the
        // aspect ratio inside that box. For example, 2000x500 with ranges 100..800 and 100..600
        // gives a target of 800x500 and a result of 800x200.
        return if (originWidth > _widthRange.last || originHeight > _heightRange.last) {
            TransformationUtils.fitCenter(
                pool,
                toTransform,
                originWidth.coerceIn(_widthRange),
                originHeight.coerceIn(_heightRange)
            )
        } else {
            toTransform
        }
    }

}
