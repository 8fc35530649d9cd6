/*
 * Copies a file or content Uri into a file chosen by a caller-supplied provider, on the IO
 * dispatcher, and returns the new file Uri wrapped in a Result. The entry point picks a copy path
 * by Uri scheme. Each path derives a destination name from the source, copies static images
 * through an EXIF orientation check, then resizes them in place when the upload-quality preference
 * is "standard". That preference is read again on each access rather than cached.
 */
package com.zalvono.dschat.util.helper

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.copyTo
import com.zalvono.dschat.ext.withoutExtension
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.ExifUtil
import com.zalvono.dschat.util.FileUploadUtil
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.UriUtil
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@UserScope
class FileUriUploadHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _preferencesHelper: PreferencesHelper
) {
    suspend fun copyIntoDestFileUri(uri: Uri, destFileProvider: (String) -> File): Result<Uri> = withContext(Dispatchers.IO) {
        try {
            // Any scheme other than file or content, or a null name from
            // getFilenameWithPreferences, ends up as an IllegalArgumentException, which the catch
            // below turns into a failure result.
            val destUri = when(uri.scheme) {
                ContentResolver.SCHEME_FILE -> copyFileFromFileUri(uri, destFileProvider)
                ContentResolver.SCHEME_CONTENT -> copyFileFromContentUri(uri, destFileProvider)
                else -> null
            } ?: throw IllegalArgumentException("Uri is null")
            Result.success(destUri)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    @Throws(IOException::class)
    private suspend fun copyFileFromFileUri(fileUri: Uri, destFileProvider: (String) -> File): Uri? = withContext(Dispatchers.IO) {
        val destFileName = getFilenameWithPreferences(fileUri) ?: return@withContext null
        val destFile = destFileProvider(destFileName)
        val srcFile = fileUri.toFile()

        val destUri = destFile.toUri()

        // skip copy if src file path equal to dest file path and file size equal to dest file size
        if (srcFile.absolutePath == destFile.absolutePath &&
            srcFile.length() == destFile.length()) {
            // Copying a file onto itself is skipped, so this case also gets no rotation or resize.
            return@withContext destUri
        }

        copyToFileUriAndNormalize(fileUri, destUri)
        copyResizedIfImageType(destUri)

        return@withContext destUri
    }

    @Throws(IOException::class)
    private suspend fun copyFileFromContentUri(contentUri: Uri, destFileUriProvider: (String) -> File): Uri? = withContext(Dispatchers.IO) {
        // Convert doc uri to media uri
        val mediaUri = UriUtil.fromDocumentUriToMediaUri(contentUri)
        // The name comes from the original content Uri, while the bytes are read from mediaUri.
        val destFileName = getFilenameWithPreferences(contentUri) ?: return@withContext null
        val destUri = destFileUriProvider(destFileName).toUri()

        copyToFileUriAndNormalize(mediaUri, destUri)
        copyResizedIfImageType(destUri)

        return@withContext destUri
    }

    /**
     * Only the last path segment is kept, and empty, "." or ".." names give null, so nothing is
     * copied.
     */
    private fun getFilenameWithPreferences(uri: Uri): String? = _appContext.run {
        val filename = FileUtil.getFilenameFromUri(this, uri)
            ?.let { File(it).name }
            ?.takeIf { it.isNotEmpty() && it != "." && it != ".." }
            ?: return@run null

        // Static images get an extension for the format they will be stored in. Standard quality
        // always gives .jpg. Otherwise PNG and WebP sources keep .png or .webp, and any other
        // image gets .jpg.
        if (uri.isImageStaticType()) {
            val nameWithoutExt = filename.withoutExtension
            if (_isStandardQuality) {
                "$nameWithoutExt.jpg"
            } else if (FileUtil.isPngFile(this, uri)) {
                "$nameWithoutExt.png"
            } else if (FileUtil.isWebpFile(this, uri)) {
                "$nameWithoutExt.webp"
            } else {
                "$nameWithoutExt.jpg"
            }
        } else {
            filename
        }
    }

    @Throws(IOException::class)
    private fun copyToFileUriAndNormalize(srcUri: Uri, destFileUri: Uri) {
        // The mime type is read from the destination Uri, whose name already carries the extension
        // chosen above.
        if (!destFileUri.isImageStaticType()) {
            val contentResolver = _appContext.contentResolver
            contentResolver.copyTo(srcUri, destFileUri)
            return
        }

        // Images whose EXIF orientation is not normal go through copyRotatedImageTo instead of a
        // plain byte copy.
        if (ExifUtil.isImageExifOrientationNormal(_appContext, srcUri)) {
            _appContext.contentResolver.copyTo(srcUri, destFileUri)
        } else {
            FileUploadUtil.copyRotatedImageTo(_appContext, srcUri, destFileUri)
        }
    }

    @Throws(IOException::class)
    private fun copyResizedIfImageType(fileUri: Uri) {
        // Source and target are the same Uri, so this must run after the file has been copied.
        if (fileUri.isNeedResize()) {
            FileUploadUtil.copyResizedImageTo(_appContext, fileUri, fileUri)
        }
    }

    private fun Uri.isNeedResize(): Boolean = isImageStaticType() && _isStandardQuality

    private val _isStandardQuality: Boolean
        get() = "standard" == _preferencesHelper.getImageUploadQuality()

    /**
     * Animated images are excluded, so they are copied byte for byte and never renamed, rotated or
     * resized.
     */
    private fun Uri.isImageStaticType(): Boolean {
        val mimeType = FileUtil.getMimeType(_appContext, this) ?: return false
        return FileUtil.isImageType(mimeType) && !FileUtil.isImageAnimateType(mimeType)
    }
}
