/*
 * Reads the EXIF orientation of images given as a File or Uri, and copies a fixed set of EXIF tags
 * from one image to another. The File overloads turn the file into a file Uri and hand off to the
 * Uri versions. Those versions open streams through the content resolver. A read failure is logged
 * and yields a null interface. The orientation helpers read a null interface as no rotation, or as
 * normal orientation.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.IOException
import kotlin.jvm.Throws
import kotlin.jvm.JvmStatic

object ExifUtil {

    private val TAG = ExifUtil::class.simpleName.orEmpty()

    @JvmStatic
    fun getImageExifRotationDegree(context: Context, imageFile: File): Int {
        val imageUri = Uri.fromFile(imageFile)

        return getImageExifRotationDegree(context, imageUri)
    }

    @JvmStatic
    fun getImageExifRotationDegree(context: Context, uri: Uri): Int {
        // Only "file" and "content" schemes are read. Any other scheme, including a null one,
        // returns 0 without opening the uri.
        when (uri.scheme) {
            "file", "content" -> {
                val exif = getReadOnlyImageExifInterface(context, uri) ?: return 0
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                // Only the three plain rotation values map to degrees. Flipped, transposed and
                // undefined orientations fall to 0, so ORIENTATION_ROTATE_270 gives 270 while
                // ORIENTATION_TRANSPOSE gives 0.
                val degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }

                return degree
            }
        }

        return 0
    }

    @JvmStatic
    fun getReadOnlyImageExifInterface(context: Context, file: File): ExifInterface? {
        val imageUri = Uri.fromFile(file)

        return getReadOnlyImageExifInterface(context, imageUri)
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    @JvmStatic
    fun getReadOnlyImageExifInterface(context: Context, uri: Uri): ExifInterface? {
        try {
            // use closes the stream once ExifInterface has parsed it, and a null stream from the
            // resolver gives null. Only IOException is caught and logged here; other exceptions
            // reach the caller.
            return context.contentResolver.openInputStream(uri)?.use { ExifInterface(it) }
        } catch (e: IOException) {
            LoggerUtil.e("$TAG contentResolver openInputStream failed", e)
        }

        return null
    }

    // Exif attributes copied from the source image to the destination image.
    private val EXIF_ATTRIBUTES = arrayOf(
        "ApertureValue",
        "DateTime",
        "DateTimeDigitized",
        "ExposureTime",
        "Flash",
        "FocalLength",
        "GPSAltitude",
        "GPSAltitudeRef",
        "GPSDateStamp",
        "GPSLatitude",
        "GPSLatitudeRef",
        "GPSLongitude",
        "GPSLongitudeRef",
        "GPSProcessingMethod",
        "GPSTimeStamp",
        "ImageLength", // Image Height
        "ImageWidth",
        "ISO",
        "Make",
        "Model",
        "SubSecTime",
        "SubSecTimeDigitized",
        "SubSecTimeOriginal",
        "WhiteBalance"
    )

    @JvmStatic
    @Throws(IOException::class)
    fun copyExif(context: Context, srcUri: Uri?, destUri: Uri?) {
        // A missing uri on either side makes this a no-op. The destination is opened "rw" because
        // saveAttributes writes back into the same descriptor. Failures to open either uri reach
        // the caller as IOException, while a failed save is only logged.
        if (srcUri == null || destUri == null) return

        context.contentResolver.openInputStream(srcUri)?.use { srcInputStream ->
            context.contentResolver.openFileDescriptor(destUri, "rw")?.use { parcel ->
                val srcExif = ExifInterface(srcInputStream)
                val destExif = ExifInterface(parcel.fileDescriptor)
                // Tags absent from the source are skipped, so the destination keeps its own value
                // for them. Orientation is not in the list, so the destination's orientation tag
                // is never overwritten.
                EXIF_ATTRIBUTES.forEach { name ->
                    val attr = srcExif.getAttribute(name)
                    if (attr != null) {
                        destExif.setAttribute(name, attr)
                    }
                }
                try {
                    destExif.saveAttributes()
                } catch (e: IOException) {
                    LoggerUtil.e("$TAG::ExifInterface saveAttributes() failed: ", e)
                }
            }
        }
    }

    /**
     * Returns true for NORMAL or UNDEFINED, for an unreadable image and for any scheme other than
     * file or content. Every other orientation value, flips included, gives false.
     */
    fun isImageExifOrientationNormal(context: Context, uri: Uri): Boolean {
        when (uri.scheme) {
            "file", "content" -> {
                val exif = getReadOnlyImageExifInterface(context, uri) ?: return true
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

                return when (orientation) {
                    ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> true
                    else -> false
                }
            }
        }

        return true
    }
}
