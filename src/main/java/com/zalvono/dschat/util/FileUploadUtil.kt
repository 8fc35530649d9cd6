/*
 * Writes a resized or rotated copy of a source image to a destination Uri and carries the source
 * EXIF data over unless the destination is a PNG. The bitmap is encoded into a temporary file when
 * one can be created, EXIF is copied onto that file, and the file is then copied to the
 * destination through the ContentResolver extension; the temp file is deleted in a finally block.
 * If no temp file can be made, the bitmap is written straight to the destination. A null bitmap
 * from BitmapUtil returns the destination Uri with nothing written.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.zalvono.dschat.ext.copyTo
import com.zalvono.dschat.ext.deleteIfExists
import java.io.IOException
import java.io.OutputStream

object FileUploadUtil {

    private val TAG = this::class.java.simpleName

    @Throws(IOException::class)
    fun copyResizedImageTo(context: Context, src: Uri, destFileUri: Uri): Uri {
        // When BitmapUtil returns null, the destination is returned without being opened or
        // changed.
        val bitmap = BitmapUtil.resizeBitmapIfNecessary(context, src) ?: return destFileUri
        // A failure to create the temp file is only logged, and the copy then goes straight to the
        // destination.
        val tempFile = runCatching { FileUtil.createTempFile(context, "copy_image") }
            .onFailure { LoggerUtil.e("$TAG create temp file failed", it) }
            .getOrNull()
        val tempFileUri = tempFile?.let { Uri.fromFile(it) }
        val targetFileUri = tempFileUri ?: destFileUri
        try {
            val contentResolver = context.contentResolver
            // A null output stream skips the write without an error; use closes the stream so the
            // encoded file is complete before EXIF is copied into it.
            contentResolver.openOutputStream(targetFileUri)?.use { outputStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream)
            }
            // The check uses the destination's type, and EXIF goes into the target so that it
            // travels with the final copy.
            if (!FileUtil.isPngFile(context, destFileUri)) {
                ExifUtil.copyExif(context, src, targetFileUri)
            }
            if (tempFileUri != null) {
                // This step runs only when a temp file was used; otherwise the data already sits
                // at the destination.
                contentResolver.copyTo(tempFileUri, destFileUri)
            }
        } finally {
            // Runs even when encoding or copying throws, and the IOException still reaches the
            // caller.
            tempFile?.deleteIfExists()
        }
        bitmap.recycle()
        return destFileUri
    }

    @Throws(IOException::class)
    fun copyRotatedImageTo(context: Context, src: Uri, destFileUri: Uri): Uri {
        val bitmap = BitmapUtil.rotateBitmapIfNecessary(context, src) ?: return destFileUri
        val tempFile = runCatching { FileUtil.createTempFile(context, "copy_image") }
            .onFailure { LoggerUtil.e("$TAG create temp file failed", it) }
            .getOrNull()
        val tempFileUri = tempFile?.let { Uri.fromFile(it) }
        val targetFileUri = tempFileUri ?: destFileUri
        try {
            val contentResolver = context.contentResolver
            contentResolver.openOutputStream(targetFileUri)?.use { outputStream ->
                val format = if (FileUtil.isWebpFile(context, destFileUri)) {
                    Bitmap.CompressFormat.WEBP_LOSSLESS
                } else {
                    Bitmap.CompressFormat.JPEG
                }
                bitmap.compress(format, 100, outputStream)
            }
            if (!FileUtil.isPngFile(context, destFileUri)) {
                ExifUtil.copyExif(context, src, targetFileUri)
            }
            if (tempFileUri != null) {
                contentResolver.copyTo(tempFileUri, destFileUri)
            }
        } finally {
            tempFile?.deleteIfExists()
        }
        bitmap.recycle()
        return destFileUri
    }

    /**
     * Follows the same temp-file, EXIF and copy steps, but the caller supplies the bytes through
     * writeAction, and no bitmap is handled here.
     */
    @Throws(IOException::class)
    private fun internalCopyImageTo(
        context: Context,
        src: Uri,
        destFileUri: Uri,
        writeAction: (OutputStream) -> Unit
    ) {
        val tempFile = runCatching { FileUtil.createTempFile(context, "copy_image") }
            .onFailure { LoggerUtil.e("$TAG create temp file failed", it) }
            .getOrNull()
        val tempFileUri = tempFile?.let { Uri.fromFile(it) }
        val targetFileUri = tempFileUri ?: destFileUri
        try {
            val contentResolver = context.contentResolver
            contentResolver.openOutputStream(targetFileUri)?.use { outputStream ->
                writeAction(outputStream)
            }
            if (!FileUtil.isPngFile(context, destFileUri)) {
                ExifUtil.copyExif(context, src, targetFileUri)
            }

            if (tempFileUri != null) {
                contentResolver.copyTo(tempFileUri, destFileUri)
            }
        } finally {
            tempFile?.deleteIfExists()
        }
    }

}
