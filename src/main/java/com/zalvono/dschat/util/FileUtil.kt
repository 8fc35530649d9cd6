/*
 * Classifies files and resolves their metadata (MIME type, extension, display name, byte size,
 * image bounds, audio duration) from plain names, file Uris and content Uris. The Uri lookups
 * branch on scheme: file Uris go through java.io.File or MimeTypeMap by extension, while content
 * Uris need a Context to reach the ContentResolver. Overloads without a Context pass null, so
 * their content-scheme branches return null, false or (0, 0). Resolver failures are caught and
 * turned into those same empty results rather than thrown; getAudioDuration is the one exception,
 * since it lets cancellation through. The object also copies a file into the public Downloads
 * collection through MediaStore, keeping the new entry pending until the bytes are written.
 */
package com.zalvono.dschat.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.net.toFile
import com.zalvono.dschat.ext.equalsAnyIgnoreCase
import com.zalvono.dschat.ext.getExtension
import com.zalvono.dschat.ext.surroundingWith
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object FileUtil {

    /**
     * Falls back to an empty tag when the class has no simple name.
     */
    private val TAG = FileUtil::class.simpleName ?: ""

    private const val IMAGE = "image"
    private const val AUDIO = "audio"
    private const val VIDEO = "video"
    private const val TEXT = "text"

    // File types
    const val MIME_TYPE_ALL = "*/*"
    const val MIME_TYPE_IMAGE = "$IMAGE/*"
    const val MIME_TYPE_AUDIO = "$AUDIO/*"
    const val MIME_TYPE_VIDEO = "$VIDEO/*"
    const val MIME_TYPE_TEXT = "$TEXT/*"

    private const val PDF_EXT = "pdf"

    /** 'image/gif' suffix */
    private const val GIF = "gif"

    private const val PNG_EXT = "png"
    private const val WEBP_EXT = "webp"
    private const val HEIF_EXT = "heic"
    private const val HEIF_EXT_ALT = "heif"

    @Suppress("SpellCheckingInspection")
    private const val JSON = "json"
    private const val XML = "xml"
    /**
     * Lower-case extensions that isTextLikeFile accepts before it consults the MIME type; the
     * candidate extension is lowercased before the set lookup.
     */
    private val TEXT_LIKE_EXTENSIONS = setOf(
        "md", "markdown", "txt", "text", "log", "csv",
        JSON, XML, "yml", "yaml", "ini", "conf",
    )

    /**
     * Decides from the name alone, with no file access; both "heic" and "heif" count.
     */
    fun isHeifFile(filename: String): Boolean {
        return getExtension(filename).equalsAnyIgnoreCase(HEIF_EXT, HEIF_EXT_ALT)
    }

    /**
     * The extension comes from getExtensionFromUri, so for a content Uri it is derived from the
     * resolver's MIME type and not from the display name; no resolvable extension gives false.
     */
    fun isPngFile(context: Context, uri: Uri): Boolean {
        return getExtensionFromUri(context, uri)?.equals(PNG_EXT, ignoreCase = true) ?: false
    }

    fun isWebpFile(context: Context, uri: Uri): Boolean {
        return getExtensionFromUri(context, uri)?.equals(WEBP_EXT, ignoreCase = true) ?: false
    }

    /**
     * Both the "pdf" extension and the binary header must match; the extension is checked first,
     * so Uris with other extensions are never opened.
     */
    fun isPdfFile(context: Context, uri: Uri): Boolean {
        val extension = getExtensionFromUri(context, uri)
        if (extension == null) return false
        if (extension.equals(PDF_EXT, ignoreCase = true)) {
            return isBinaryPdf(context, uri)
        }
        return false
    }

    // "%PDF-" magic header
    private val PDF_PREFIX_BYTES: ByteArray
        get() = byteArrayOf('%'.code.toByte(), 'P'.code.toByte(), 'D'.code.toByte(), 'F'.code.toByte(), '-'.code.toByte())

    /**
     * Reads the first bytes of the stream and compares them with the header; a null stream or any
     * exception while opening or reading gives false, and use closes the stream.
     */
    private fun isBinaryPdf(context: Context, uri: Uri): Boolean {
        return try {
            context.contentResolver.openInputStream(uri)?.use {
                // The buffer is the same length as PDF_PREFIX_BYTES because contentEquals also
                // requires equal lengths.
                val bytes = ByteArray(5)
                it.read(bytes)
                bytes.contentEquals(PDF_PREFIX_BYTES)
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isPicture(filename: String?): Boolean {
        // Chains name to MIME type by extension, then to the image prefix test; a null name or an
        // unmapped extension gives false.
        return filename?.let { getMimeType(it) }?.let { isImageType(it) } ?: false
    }

    fun isImageType(fileUri: Uri): Boolean {
        return isImageType(getMimeType(fileUri))
    }

    /**
     * Only the "image" prefix is tested, so "image/png" is true and null is false.
     */
    fun isImageType(mimeType: String?): Boolean {
        return mimeType?.startsWith(IMAGE) ?: false
    }

    fun isImageAnimateType(mimeType: String?): Boolean {
        // image/gif ...
        return mimeType?.surroundingWith(IMAGE, GIF) ?: false
    }

    fun isVideoType(fileUri: Uri): Boolean {
        return isVideoType(getMimeType(fileUri))
    }

    fun isVideoType(mimeType: String?): Boolean {
        return mimeType?.startsWith(VIDEO) ?: false
    }

    fun isAudioType(fileUri: Uri): Boolean {
        return isAudioType(getMimeType(fileUri))
    }

    fun isAudioType(mimeType: String?): Boolean {
        return mimeType?.startsWith(AUDIO) ?: false
    }

    @JvmStatic
    fun isStreaming(filename: String?): Boolean {
        // True when the extension's MIME type mentions audio or video. The rm/rmvb suffix test
        // sits inside the same let, so it is reached only when the extension maps to some MIME
        // type.
        return filename?.let { name ->
            getMimeType(name)?.let { mimeType ->
                mimeType.contains("audio")
                        || mimeType.contains("video")
                        || name.lowercase().let { it.endsWith("rm") || it.endsWith("rmvb") }
            }
        } ?: false
    }

    /**
     * No Context is passed, so only file Uris can yield a size here.
     */
    fun getFileSize(fileUri: Uri): Long? {
        return internalGetFileSize(null, fileUri)
    }

    fun getFileSize(context: Context, uri: Uri): Long? {
        return internalGetFileSize(context, uri)
    }

    /**
     * File Uris use File.length(); content Uris read the SIZE column of the first cursor row. A
     * null or empty cursor gives null, and other schemes give null.
     */
    private fun internalGetFileSize(context: Context?, uri: Uri): Long? {
        return when (uri.scheme) {
            // Local file
            ContentResolver.SCHEME_FILE -> {
                uri.toFile().length()
            }

            // Android content://
            ContentResolver.SCHEME_CONTENT -> {
                val contentResolver = context?.contentResolver ?: return null
                runCatching {
                    // OpenableColumns.SIZE --> _size
                    contentResolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)
                        ?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                // getColumnIndexOrThrow throws IllegalArgumentException when the
                                // provider lacks the column, which the failure branch logs; other
                                // failure types also end as null but are not logged.
                                cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                            } else {
                                null
                            }
                        }
                }.onFailure {
                    // Only these two exception types are logged; getOrNull turns every failure
                    // into null.
                    when (it) {
                        is SecurityException -> {
                            LoggerUtil.e("contentResolver query() throws securityException", it)
                        }

                        is IllegalArgumentException -> {
                            LoggerUtil.e("$TAG::internalGetFileSize failed", it)
                        }
                    }
                }.getOrNull()
            }

            else -> null
        }
    }

    fun getImageSize(context: Context, contentUri: Uri): Pair<Int, Int> {
        return internalGetImageSize(context, contentUri)
    }

    fun getImageSize(fileUri: Uri): Pair<Int, Int> {
        return internalGetImageSize(null, fileUri)
    }

    /**
     * inJustDecodeBounds makes BitmapFactory read only the header dimensions into options without
     * allocating pixels; BitmapFactory sets outWidth and outHeight to -1 when it cannot decode.
     */
    private fun internalGetImageSize(context: Context?, uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        when (uri.scheme) {
            // Local file
            ContentResolver.SCHEME_FILE -> {
                BitmapFactory.decodeFile(uri.toFile().absolutePath, options)
                return Pair(options.outWidth, options.outHeight)
            }

            // Android content://
            ContentResolver.SCHEME_CONTENT -> {
                return runCatching {
                    val inputStream = context?.contentResolver?.openInputStream(uri)
                        ?: return@runCatching Pair(0, 0)
                    inputStream.use { ins ->
                        BitmapFactory.decodeStream(ins, null, options)
                        Pair(options.outWidth, options.outHeight)
                    }
                }.onFailure {
                    LoggerUtil.e("$TAG::internalGetImageSize() failed", it)
                }.getOrDefault(Pair(0, 0))
            }

            else -> {
                return Pair(0, 0)
            }
        }
    }

    /**
     * The retriever reports the duration as a millisecond string; a missing key yields null. Parse
     * and data-source errors are wrapped in a failure, logged, and returned as null.
     */
    fun getAudioDuration(context: Context, uri: Uri): Duration? {
        val result: Result<Long?> = try {
            Result.success(
                MediaMetadataRetriever().use { retriever ->
                    retriever.setDataSource(context, uri)
                    retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toLong()
                }
            )
        } catch (e: CancellationException) {
            // Let cancellation propagate to the caller
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
        // Converts milliseconds to a Duration, so a value of 185000 becomes 3 minutes 5 seconds.
        return result.onFailure {
            Log.e(TAG, "getAudioDuration failed", it)
        }.getOrNull()?.toDuration(DurationUnit.MILLISECONDS)
    }

    fun replaceFileExtension(filename: String, newExtension: String): String {
        // Leading and trailing dots and spaces are stripped, so ".md" and "md" behave the same.
        val newExt = newExtension.trim('.', ' ')
        // Replaces the text after the last dot, or appends the extension when there is no dot:
        // "a.txt" with "png" gives "a.png", "notes" with ".md" gives "notes.md", and "x.tar.gz"
        // with "zip" gives "x.tar.zip".
        return filename.replaceAfterLast('.', newExt, filename.plus(".$newExt"))
    }

    /**
     * Resolves purely by extension, with no file access.
     */
    fun getMimeType(filename: String): String? {
        return internalGetFileMimeTypeByExt(getExtension(filename))
    }

    /**
     * @param [fileUri] Uri of the file to check. Could be handled by [ContentResolver] or [MimeTypeMap] resolver.
     * - When fileUri's scheme is [ContentResolver.SCHEME_CONTENT], null is returned since no [Context] is given.
     * - When fileUri's scheme is [ContentResolver.SCHEME_FILE], [MimeTypeMap.getFileExtensionFromUrl] and [MimeTypeMap.getSingleton] will be used.
     */
    fun getMimeType(fileUri: Uri): String? {
        return internalGetMimeType(null, fileUri)
    }

    /**
     * @param [uri] Uri of the file to check. Could be handled by [ContentResolver] or [MimeTypeMap] resolver.
     * - When uri's scheme is [ContentResolver.SCHEME_CONTENT], [ContentResolver.getType] will be used.
     * - When uri's scheme is [ContentResolver.SCHEME_FILE], [MimeTypeMap.getFileExtensionFromUrl] and [MimeTypeMap.getSingleton] will be used.
     */
    fun getMimeType(context: Context, uri: Uri): String? {
        return internalGetMimeType(context, uri)
    }

    /**
     * @return [mimeType], unknown mime type fallback to [MIME_TYPE_ALL]
     */
    fun mimeTypeOrAll(mimeType: String?): String {
        return mimeType?.takeIf { it.isNotEmpty() } ?: MIME_TYPE_ALL
    }

    private fun getMimeTypeMap(): MimeTypeMap = MimeTypeMap.getSingleton()

    /**
     * Content Uris ask the resolver, or return null without a Context; file Uris take the
     * extension from the Uri's string form; other schemes give null.
     */
    private fun internalGetMimeType(context: Context?, uri: Uri): String? {
        return when (uri.scheme) {
            // Android content://
            ContentResolver.SCHEME_CONTENT -> context?.contentResolver?.getType(uri)

            // Local file
            ContentResolver.SCHEME_FILE -> {
                internalGetFileMimeTypeByExt(MimeTypeMap.getFileExtensionFromUrl(uri.toString())!!)
            }

            else -> null
        }
    }

    private fun internalGetFileMimeTypeByExt(ext: String): String? {
        // The extension is lowercased before the lookup, so "JPG" is looked up as "jpg".
        return getMimeTypeMap().getMimeTypeFromExtension(ext.lowercase())
    }

    fun getExtensionFromUri(fileUri: Uri): String? {
        return internalGetExtensionFromUri(null, fileUri)
    }

    fun getExtensionFromUri(context: Context, uri: Uri): String? {
        return internalGetExtensionFromUri(context, uri)
    }

    /**
     * File Uris use the file name's extension. Content Uris reverse-map the resolver's MIME type
     * to an extension, and without a Context they give null.
     */
    private fun internalGetExtensionFromUri(context: Context?, uri: Uri): String? {
        return when (uri.scheme) {
            // Local file
            ContentResolver.SCHEME_FILE -> {
                // kotlin.io's extension is the text after the last dot, or an empty string when
                // the name has none.
                uri.toFile()
                    // .extension: kotlin.io.extension()
                    .extension
            }

            // Android content://
            ContentResolver.SCHEME_CONTENT -> {
                context?.let {
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(
                        // Get mime type
                        context.contentResolver.getType(uri)
                    )
                }
            }

            else -> null
        }
    }

    fun getFilenameFromUri(fileUri: Uri): String? {
        return internalGetFilenameFromUri(null, fileUri)
    }

    @JvmStatic
    fun getFilenameFromUri(context: Context, uri: Uri): String? {
        return internalGetFilenameFromUri(context, uri)
    }

    /**
     * File Uris take the last path segment of the file; content Uris read the provider's
     * DISPLAY_NAME column from the first row, with the same error handling as internalGetFileSize.
     */
    private fun internalGetFilenameFromUri(context: Context?, uri: Uri): String? {
        return when (uri.scheme) {
            // Local file
            ContentResolver.SCHEME_FILE -> {
                uri.toFile().name
            }

            // Android content://
            ContentResolver.SCHEME_CONTENT -> {
                val contentResolver = context?.contentResolver ?: return null
                runCatching {
                    // OpenableColumns.DISPLAY_NAME --> _display_name
                    contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
                        ?.use { cursor ->
                            if (cursor.moveToFirst()) {
                                cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                            } else {
                                null
                            }
                        }
                }.onFailure {
                    when (it) {
                        is SecurityException -> {
                            LoggerUtil.e("contentResolver query() throws securityException", it)
                        }

                        is IllegalArgumentException -> {
                            LoggerUtil.e("$TAG::internalGetFilenameFromUri failed", it)
                        }
                    }
                }.getOrNull()
            }

            else -> null
        }
    }

    /**
     * Uses only the context-free lookups, so content Uris resolve no extension or MIME type here
     * and give false.
     */
    fun isTextLikeFile(fileUri: Uri): Boolean {
        val extension = getExtensionFromUri(fileUri)?.lowercase()
        if (extension != null && TEXT_LIKE_EXTENSIONS.contains(extension)) {
            return true
        }

        val mimeType = getMimeType(fileUri)
        return mimeType?.let {
            // Besides any "text/..." type, types ending in json or xml count, so
            // "application/json" is true.
            it.startsWith(TEXT)
                    || it.endsWith(JSON)
                    || it.endsWith(XML)
        } ?: false
    }

    /**
     * @return Uri of the file in public download directory if success
     *         Null, if failed
     */
    @JvmStatic
    fun moveFileToPublicDownloadDir(srcFile: File, fileName: String, context: Context): Uri? {
        // Inserts a pending Downloads entry, streams the source into it, then clears the pending
        // flag. On any failure the entry is deleted and null is returned.
        val contentResolver = context.contentResolver
        val contentValues = ContentValues()
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, FileUtil.getMimeType(fileName))
        // A pending entry stays hidden from other apps until IS_PENDING is set back to 0 below.
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1)
        srcFile.lastModified().takeIf { it > 0 }?.let {
            // File.lastModified is in milliseconds, while DATE_MODIFIED is in seconds: 1234567 ms
            // is stored as 1234. Zero means unknown and is skipped.
            contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, it / 1000)
        }

        // If the insert fails, nothing has been created, so there is nothing to delete.
        val pubDlFileUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            ?: return null

        val result = runCatching {
            // Write to public download dir
            val os = contentResolver.openOutputStream(pubDlFileUri)
            // If the source cannot be opened, the output stream is closed here, because
            // doCopyThenClose never receives it.
            val inputStream = try {
                srcFile.inputStream()
            } catch (e: Exception) {
                os?.close()
                throw e
            }
            doCopyThenClose(inputStream, os)

            // Update MediaStore entry. Otherwise, other apps cannot view the file
            contentValues.clear()
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(pubDlFileUri, contentValues, null, null)

            pubDlFileUri
        }.onFailure {
            Log.e(TAG, "moveFileToPublicDownloadDir() failed: ", it)
            // Removes the half-written entry; a failure during deletion is swallowed so the method
            // still returns null.
            runCatching { contentResolver.delete(pubDlFileUri, null, null) }
        }.getOrNull()

        return result
    }

    @JvmStatic
    fun doCopyThenClose(inStream: InputStream?, outStream: OutputStream?) {
        if (inStream == null || outStream == null) return
        inStream.use { input ->
            outStream.use { input.copyTo(it, 4096) }
        }
    }

    @Deprecated("User FileResourcesManager instead")
    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun createTempFile(context: Context, prefix: String, suffix: String = ".tmp"): File {
        // Creates the file in the app's cache directory; File.createTempFile rejects prefixes
        // shorter than three characters with IllegalArgumentException.
        return File.createTempFile(prefix, suffix, context.cacheDir)
    }
}
