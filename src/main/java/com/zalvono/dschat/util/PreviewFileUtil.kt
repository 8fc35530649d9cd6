/*
 * Classifies files for preview by extension, MIME type and size, and resolvePreviewRouting turns
 * that into a routing choice. Office checks go beyond the name: isOfficeFile maps the extension to
 * a required internal part, then isValidOoxml peeks the ZIP signature. It then looks for that part
 * plus the content-types part, using ZipFile for file URIs or streaming entries through
 * hasOoxmlPartsInScan otherwise. Names, MIME types and sizes all come from FileUtil.
 */
package com.zalvono.dschat.util

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import com.zalvono.dschat.ext.equalsAnyIgnoreCase
import com.zalvono.dschat.ext.getExtension
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

object PreviewFileUtil {
    private const val MARKDOWN_EXT = "md"
    private const val MARKDOWN_EXT_ALT = "markdown"
    private const val PDF_EXT = "pdf"
    private const val XML = "xml"
    private const val JSON = "json"
    private const val AUDIO = "audio"
    private const val VIDEO = "video"
    private const val TEXT = "text"
    private const val IMAGE = "image"
    /**
     * This is 1 MiB (1,048,576 bytes), so a 2,000,000-byte text file exceeds it.
     */
    private const val MAX_TEXT_PREVIEW_BYTES = 1 * 1024 * 1024L

    // Office formats
    private const val DOCX_EXT = "docx"
    private const val XLSX_EXT = "xlsx"
    private const val PPTX_EXT = "pptx"

    private val OFFICE_EXTENSIONS = setOf("docx", "xlsx", "pptx")

    fun isMarkdownFile(context: Context, uri: Uri): Boolean {
        // The display filename's extension is tried first, and the URI's own extension is used
        // only when that yields null.
        val extension = FileUtil.getFilenameFromUri(context, uri)?.getExtension()
            ?: FileUtil.getExtensionFromUri(context, uri) ?: return false
        return extension.equalsAnyIgnoreCase(MARKDOWN_EXT, MARKDOWN_EXT_ALT)
    }

    /**
     * Check if a filename has an Office document extension (docx, xlsx, pptx).
     */
    fun isOfficeExtension(filename: String): Boolean =
        filename.getExtension().lowercase(Locale.ROOT) in OFFICE_EXTENSIONS

    /**
     * Check if a URI points to a valid Office document by verifying its file
     * extension and internal OOXML package structure.
     *
     * Validation strategy:
     * 1. Extension match (docx/xlsx/pptx)
     * 2. Verify ZIP magic bytes + OOXML internal parts
     *
     * - file:// URIs → ZipFile with direct random access
     * - other URIs → BufferedInputStream + ZipInputStream (streaming)
     *
     * Uses BufferedInputStream + mark/reset to peek ZIP headers without losing data for
     * the subsequent ZipInputStream scan.
     */
    fun isOfficeFile(context: Context, uri: Uri): Boolean {
        // Only the URI-derived extension counts here, compared in lowercase so "DOCX" matches. Any
        // other extension returns false without opening the stream.
        val extension = FileUtil.getExtensionFromUri(context, uri)?.lowercase(Locale.ROOT) ?: return false
        val primaryPart = when (extension) {
            DOCX_EXT -> DOCX_PRIMARY_PART
            XLSX_EXT -> XLSX_PRIMARY_PART
            PPTX_EXT -> PPTX_PRIMARY_PART
            else -> return false
        }

        return isValidOoxml(context, uri, primaryPart)
    }

    private fun isValidOoxml(context: Context, uri: Uri, primaryPart: String): Boolean {
        return try {
            context.contentResolver.openInputStream(uri)?.let { rawInput ->
                // Buffered stream is needed so the ZIP header can be peeked with mark/reset.
                val input = rawInput as? BufferedInputStream ?: BufferedInputStream(rawInput, 8192)
                input.use { stream ->
                    stream.mark(zipPrefixBytes.size)
                    val prefix = ByteArray(zipPrefixBytes.size)
                    val prefixSize = stream.read(prefix)
                    stream.reset()

                    // A short read (a stream under four bytes) or a different signature rejects
                    // the file before any ZIP parsing.
                    if (prefixSize < zipPrefixBytes.size || !prefix.contentEquals(zipPrefixBytes)) {
                        return@use false
                    }

                    if (uri.scheme == "file") {
                        // file:// URI — use ZipFile for direct random access
                        val file = uri.toFile()
                        val zipFile = ZipFile(file)
                        zipFile.use { zf ->
                            zf.getEntry(OOXML_CONTENT_TYPES_PART) != null && zf.getEntry(primaryPart) != null
                        }
                    } else {
                        hasOoxmlPartsInScan(
                            input = stream,
                            primaryPart = primaryPart
                        )
                    }
                }
            } ?: false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * Streams ZIP entries to verify required OOXML parts, scanning at most
     * [MAX_OOXML_VALIDATION_ENTRIES] entries.
     */
    private fun hasOoxmlPartsInScan(input: java.io.InputStream, primaryPart: String): Boolean {
        return ZipInputStream(input).use { zipStream ->
            var entrySeen = 0
            var hasContentTypes = false
            var hasPrimaryPart = false

            // The scan stops after 100 entries, so a document whose required parts lie beyond that
            // is reported as invalid.
            while (entrySeen < MAX_OOXML_VALIDATION_ENTRIES) {
                val entry = zipStream.nextEntry ?: break
                when (entry.name) {
                    OOXML_CONTENT_TYPES_PART -> hasContentTypes = true
                    primaryPart -> hasPrimaryPart = true
                }

                // Returns as soon as both parts have been seen, without reading the rest of the
                // archive.
                if (hasContentTypes && hasPrimaryPart) {
                    return@use true
                }

                entrySeen++
            }

            hasContentTypes && hasPrimaryPart
        }
    }

    fun isWebviewSupportedFile(context: Context, uri: Uri): Boolean {
        val mimeType = FileUtil.getMimeType(context, uri) ?: return false

        // These are prefix tests on the MIME type: "image/png" passes, while "application/pdf"
        // fails because it is not text-like either.
        return mimeType.startsWith(IMAGE) ||
            mimeType.startsWith(VIDEO) ||
            mimeType.startsWith(AUDIO) ||
            isTextLikeMime(mimeType)
    }

    fun isOversizedTextPreview(context: Context, uri: Uri): Boolean {
        // Files FileUtil does not treat as text, and files of unknown size, are never reported as
        // oversized.
        if (!FileUtil.isTextLikeFile(uri)) return false

        val fileSize = FileUtil.getFileSize(context, uri) ?: return false
        return fileSize > MAX_TEXT_PREVIEW_BYTES
    }

    fun isInAppPreviewableFile(filename: String): Boolean {
        // Keep minimal known cases; otherwise rely on MIME source of truth.
        if (filename.getExtension().equalsAnyIgnoreCase(PDF_EXT, MARKDOWN_EXT, MARKDOWN_EXT_ALT)) return true
        // Besides PDF and Markdown, only names with a text-like MIME type, such as "text/plain" or
        // "application/json", qualify. An unknown MIME type returns false.
        val mimeType = FileUtil.getMimeType(filename) ?: return false
        return isTextLikeMime(mimeType)
    }

    fun resolvePreviewRouting(
        filename: String,
        isExternalAllowed: Boolean,
        isOfficePreviewable: Boolean
    ): PreviewRouting {
        // OPEN_EXTERNAL is chosen only when the file is neither previewable in-app nor an Office
        // preview and external use is allowed. For example, "a.zip" routes to OPEN_EXTERNAL when
        // allowed and to PREVIEW otherwise.
        if (!isInAppPreviewableFile(filename) && !isOfficePreviewable) {
            if (isExternalAllowed) return PreviewRouting.OPEN_EXTERNAL
            return PreviewRouting.PREVIEW
        }
        return PreviewRouting.PREVIEW
    }

    enum class PreviewRouting {
        PREVIEW,
        OPEN_EXTERNAL
    }

    /**
     * Matches any "text" prefix and any type ending in json or xml, so "application/ld+json" also
     * counts.
     */
    private fun isTextLikeMime(mimeType: String): Boolean =
        mimeType.startsWith(TEXT) || mimeType.endsWith(JSON) || mimeType.endsWith(XML)

    // --- Office internal structure constants ---
    private const val OOXML_CONTENT_TYPES_PART = "[Content_Types].xml"
    private const val DOCX_PRIMARY_PART = "word/document.xml"
    private const val XLSX_PRIMARY_PART = "xl/workbook.xml"
    private const val PPTX_PRIMARY_PART = "ppt/presentation.xml"
    private const val MAX_OOXML_VALIDATION_ENTRIES = 100

    private val zipPrefixBytes = byteArrayOf(0x50, 0x4B, 0x03, 0x04)
}
