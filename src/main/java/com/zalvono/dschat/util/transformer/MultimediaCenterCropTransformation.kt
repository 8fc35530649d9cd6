/*
 * A Glide bitmap transformation that always outputs a square of _maxSize on each side. Images
 * larger on both sides are center-cropped; any other image is drawn centered onto a pooled bitmap.
 * The cache key, equals and hashCode depend only on _maxSize, so equal sizes share cached results.
 */
package com.zalvono.dschat.util.transformer

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class MultimediaCenterCropTransformation(
    private val _maxSize: Int
) : BitmapTransformation() {

    companion object {
        private const val DIGEST_KEY = "multimedia_center_crop_transformation"
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((DIGEST_KEY + _maxSize).toByteArray())
    }

    override fun equals(other: Any?): Boolean {
        return other is MultimediaCenterCropTransformation && other._maxSize == _maxSize
    }

    override fun hashCode(): Int {
        return DIGEST_KEY.hashCode() * 31 + _maxSize
    }

    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        val originWidth = toTransform.width
        val originHeight = toTransform.height
        // Both sides must exceed _maxSize. For 300x80 with _maxSize 100, the bitmap is instead
        // drawn at offsets -100 and 10. Its width is clipped, and 10-pixel bands stay above and
        // below.
        if (originWidth > _maxSize && originHeight > _maxSize) {
            return TransformationUtils.centerCrop(pool, toTransform, _maxSize, _maxSize)
        }

        val outBitmap = pool.get(_maxSize, _maxSize, Bitmap.Config.ARGB_8888)
        Canvas(outBitmap).drawBitmap(
            toTransform,
            (_maxSize - originWidth) / 2f,
            (_maxSize - originHeight) / 2f,
            null
        )

        return outBitmap
    }

}
