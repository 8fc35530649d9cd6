package com.zalvono.dschat.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ImageDecoder
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.TextPaint
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.exifinterface.media.ExifInterface
import com.amulyakhare.textdrawable.TextDrawable
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.getFloatFromDimen
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView
import java.io.FileNotFoundException
import java.io.IOException
import kotlin.math.floor
import kotlin.math.max

/**
 * Utility class to deal with bitmap
 */
object BitmapUtil {

    private const val RESIZE_MAX_SIZE = 1280

    /**
     * Decodes the bitmap retrieved by given image content uri, scaling it down when either
     * side exceeds the size threshold.
     *
     * @param context    The context object is used to open InputStream of given image.
     * @param uri      The content uri of given image.
     * @return The resized bitmap if source scale is bigger than threshold,
     * otherwise the decoded bitmap in its original size.
     */
    @Throws(IOException::class)
    fun resizeBitmapIfNecessary(context: Context, uri: Uri): Bitmap? {
        // determine the image is too large or not
        val options = BitmapFactory.Options()
        // A bounds-only pass fills outWidth and outHeight without allocating pixels. It consumes
        // the stream, so each later decode opens the URI again.
        options.inJustDecodeBounds = true
        context.contentResolver.openInputStream(uri).use { input ->
            if (input == null) {
                throw FileNotFoundException("getImageInputStream is null")
            }
            BitmapFactory.decodeStream(input, null, options)
        }

        if (options.outWidth > RESIZE_MAX_SIZE || options.outHeight > RESIZE_MAX_SIZE) {
            // set bound
            var destWidth: Int
            var destHeight: Int

            if (options.outWidth > options.outHeight) {
                // Keeps the aspect ratio, truncating with integer division. Example: 4000x3000
                // becomes 1280x960, since 3000*1280/4000 = 960.
                destHeight = options.outHeight * RESIZE_MAX_SIZE / options.outWidth
                destWidth = RESIZE_MAX_SIZE
            } else { // outHeight >= outWidth
                destHeight = RESIZE_MAX_SIZE
                destWidth = options.outWidth * RESIZE_MAX_SIZE / options.outHeight
            }

            // calculate the scale to resize the original image
            options.inSampleSize = calculateInSampleSize(options)
            options.inJustDecodeBounds = false

            return context.contentResolver.openInputStream(uri).use { input ->
                val tempBitmap = BitmapFactory.decodeStream(input, null, options)

                // scale the decoded bitmap to the target bound
                tempBitmap?.let { createScaleBitmap(it, destWidth, destHeight) }
            }
        }

        // inJustDecodeBounds must be false here, or decodeStream returns null instead of pixels.
        return context.contentResolver.openInputStream(uri).use { input ->
            options.inJustDecodeBounds = false
            BitmapFactory.decodeStream(input, null, options)
        }
    }

    /**
     * createScaledBitmap may return src itself when the size already matches. Recycling in that
     * case would destroy the result.
     */
    private fun createScaleBitmap(src: Bitmap, dstWidth: Int, dstHeight: Int): Bitmap {
        val scaledBitmap = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, true)
        if (src !== scaledBitmap) {
            src.recycle()
        }
        return scaledBitmap
    }

    /**
     * Returns the power of two at which the longer side still stays above 1280 after sampling.
     * Example: a 4000 px side gives half 2000. 2000/1 > 1280 doubles the size to 2, and 2000/2 =
     * 1000 stops, so sample 2 decodes about 2000 px and the exact scale afterwards only shrinks.
     */
    private fun calculateInSampleSize(options: BitmapFactory.Options): Int {
        var inSampleSize = 1
        val originalLongerSide = max(options.outHeight, options.outWidth)
        if (originalLongerSide > RESIZE_MAX_SIZE) {
            val halfHeight = originalLongerSide / 2
            while (halfHeight / inSampleSize > RESIZE_MAX_SIZE) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    @Throws(IOException::class)
    fun rotateBitmapIfNecessary(context: Context, uri: Uri): Bitmap? {
        context.contentResolver.openInputStream(uri).use { input ->
            if (input == null) {
                throw FileNotFoundException("$uri is null")
            }
            val bitmap = BitmapFactory.decodeStream(input, null, null) ?: return null
            val exif = ExifUtil.getReadOnlyImageExifInterface(context, uri) ?: return null
            // A missing orientation tag defaults to 0, which matches no case, so the bitmap comes
            // back unrotated.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            return rotateBitmapByExifOrientation(bitmap, orientation)
        }
    }

    /**
     * Decodes the bitmap from the given image [uri] with orientation already applied by the
     * framework via EXIF. Throws when the URI cannot be opened or decoded.
     *
     * @param sampleSize Downsampling divisor; values <= 1 disable downsampling.
     */
    @RequiresApi(Build.VERSION_CODES.P)
    @Throws(IOException::class)
    fun decodeUprightBitmap(context: Context, uri: Uri, sampleSize: Int = 1): Bitmap {
        // ImageDecoder applies the EXIF orientation itself, so no matrix step is needed here.
        val source = ImageDecoder.createSource(context.contentResolver, uri)
        return ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
            if (sampleSize > 1) decoder.setTargetSampleSize(sampleSize)
        }
    }

    fun createUnselectedBitmap(
        username: String,
        messageView: MsgMultiAutoCompleteTextView,
        textColor: Int
    ): Bitmap {
        val paint = messageView.paint
        val height = messageView.lineHeight
        // Adds 5 px of padding on each side, and the text is drawn at x = 5. Example: a measured
        // 42.7 px becomes 42 + 10 = 52.
        val width = paint.measureText(username, 0, username.length).let {
            floor(it).toInt()
        } + 5 * 2
        val bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val c = Canvas(bg)
        val background = ColorDrawable(Color.TRANSPARENT)
        background.setBounds(0, 0, width, height)
        background.draw(c)
        // messageView.paint belongs to the live view, so its colour and style are restored even if
        // drawing throws.
        val oldStyle = paint.style
        val oldColor = paint.color
        try {
            paint.color = textColor
            paint.style = Paint.Style.FILL
            c.drawText(username, 0, username.length, 5f, getTextYOffset(paint, height), paint)
        } finally {
            // Reset the state of the text paint
            paint.color = oldColor
            paint.style = oldStyle
        }

        return bg
    }

    private const val TAG = "BitmapUtil"

    fun getBitmapFromText(
        context: Context,
        text: String,
        textColor: Int,
        backgroundColor: Int,
        textSizeDp: Float
    ): Result<Bitmap> {
        // Any failure, including bitmap allocation errors, is returned as a failed Result instead
        // of being thrown.
        return runCatching {
            val textSizePx = PixelUtil.convertDpToPixel(textSizeDp, context)
            val drawable = TextDrawable.builder().beginConfig()
                .fontSize(textSizePx.toInt())
                .textColor(textColor)
                .bold()
                .endConfig()
                .buildRect(
                    text,
                    backgroundColor
                )
            transformDrawableToBitmap(drawable, context)
        }
    }

    /**
     * Renders the [Drawable] onto a new [Bitmap] of its intrinsic size, or of the adaptive
     * icon layer size when the drawable has no intrinsic size.
     *
     * @param context The context object is used to convert dp units.
     * @return The rendered [Bitmap].
     */
    @Throws(IllegalArgumentException::class)
    private fun transformDrawableToBitmap(
        drawable: Drawable,
        context: Context
    ): Bitmap {
        // Drawables without an intrinsic size report -1, so they fall back to a square of the
        // adaptive icon layer size.
        val bitmap = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
            Bitmap.createBitmap(
                drawable.intrinsicWidth,
                drawable.intrinsicHeight,
                Bitmap.Config.ARGB_8888
            )
        } else {
            val layerSize = context.getFloatFromDimen(R.dimen.adaptive_icon_layer)
            Bitmap.createBitmap(
                PixelUtil.convertDpToPixel(layerSize, context).toInt(),
                PixelUtil.convertDpToPixel(layerSize, context).toInt(),
                Bitmap.Config.ARGB_8888
            )
        }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Scales this [Bitmap] to the adaptive icon inner size and centers it on a transparent
     * bitmap of the source size.
     *
     * @param context The context object is used to convert dp units.
     * @return The rendered [Bitmap], with the same size as [src].
     */
    @Throws(IllegalArgumentException::class)
    fun transformToAdaptiveBitmap(
        src: Bitmap,
        config: Bitmap.Config,
        context: Context
    ): Bitmap {
        val scaledWidth =
            PixelUtil.convertDpToPixel(context.getFloatFromDimen(R.dimen.adaptive_icon_inner), context).toInt()
        val scaledHeight =
            PixelUtil.convertDpToPixel(context.getFloatFromDimen(R.dimen.adaptive_icon_inner), context).toInt()
        val originalWidth = src.width
        val originalHeight = src.height

        // Create the result Bitmap with the source size
        val adaptiveBitmap = Bitmap.createBitmap(originalWidth, originalHeight, config)

        // Create a new Bitmap that is the scaled result
        val scaledBitmap = Bitmap.createScaledBitmap(
            src,
            scaledWidth,
            scaledHeight,
            false
        )

        // Get a Canvas to draw on the result Bitmap
        val canvas = Canvas(adaptiveBitmap)

        // Calculate the offsets to center the scaled Bitmap
        val left = (originalWidth - scaledWidth) / 2f
        val top = (originalHeight - scaledHeight) / 2f

        val paint = Paint()

        // Draw the scaled Bitmap onto the Canvas
        canvas.drawBitmap(scaledBitmap, left, top, paint)
        return adaptiveBitmap
    }

    /**
     * Places the baseline so the text box is vertically centred. Example: height 60, textSize 40
     * and descent 10 give centralY 10 and a baseline of 60 - 10 - 10 = 40.
     */
    private fun getTextYOffset(paint: TextPaint, height: Int): Float {
        val textHeight = paint.textSize
        val textBottom = paint.descent().toInt()
        val centralY = (height.toFloat() - textHeight) / 2
        return height - centralY - textBottom
    }

    fun rotateBitmapByExifOrientation(bitmap: Bitmap, exifOrientation: Int): Bitmap {
        val matrix = Matrix()
        // ROTATE_270 uses -90 degrees, which is counter-clockwise. The mirrored cases rotate first
        // and then mirror horizontally. Rotating 180 and mirroring horizontally equals a vertical
        // flip.
        when (exifOrientation) {
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.setRotate(-90f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.setRotate(90f)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.setRotate(180f)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.setRotate(180f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.setRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.setRotate(-90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.setScale(-1f, 1f)
            else -> return bitmap
        }
        return internalRotateBitmap(bitmap, matrix)
    }

    /**
     * On success the source bitmap is recycled, so callers must use only the returned one. On any
     * failure, including out-of-memory, the original is logged and returned unchanged.
     */
    private fun internalRotateBitmap(bitmap: Bitmap, matrix: Matrix): Bitmap {
        return runCatching {
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                .also { bitmap.recycle() }
        }.onFailure {
            Log.e(TAG, "internalRotateBitmap() failed: ", it)
        }.getOrDefault(bitmap)
    }
}
