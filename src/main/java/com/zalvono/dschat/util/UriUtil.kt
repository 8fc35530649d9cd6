/*
 * Normalises content URIs coming from photo pickers, documents and clip data. Each conversion
 * returns the input unchanged when it does not apply, and fromDocumentUriToMediaUri also does so
 * when it fails. removeRequireOriginalIfNecessary and convertToExternalContentUriIfNecessary
 * detect picker URIs by matching a provider name among the path segments.
 */
package com.zalvono.dschat.util

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.zalvono.dschat.App

object UriUtil {
    /**
     * Query parameter stripped from Google Photos cloud picker uris.
     */
    private const val REQUIRE_ORIGINAL = "requireOriginal"
    private const val PATH_SEGMENT_CLOUD_PICKER = "com.google.android.apps.photos.cloudpicker"
    private const val PATH_SEGMENT_PHOTO_PICKER = "com.android.providers.media.photopicker"

    /**
     * Rebuilds only cloud-picker URIs whose query text contains requireOriginal, copying each
     * other parameter back. Example: ?a=1&requireOriginal=1 becomes ?a=1. A repeated name is
     * re-added once, with its first value.
     */
    @JvmStatic
    fun removeRequireOriginalIfNecessary(uri: Uri) =
        if (uri.pathSegments.contains(PATH_SEGMENT_CLOUD_PICKER) && uri.query?.contains(
                REQUIRE_ORIGINAL
            ) == true
        ) {
            uri.buildUpon().clearQuery().apply {
                uri.queryParameterNames.filter { it != REQUIRE_ORIGINAL }.forEach {
                    appendQueryParameter(it, uri.getQueryParameter(it))
                }
            }.build()
        } else {
            uri
        }

    @JvmStatic
    fun fromDocumentUriToMediaUri(uri: Uri) = runCatching {
        with(App.getContext()) {
            if (DocumentsContract.isDocumentUri(this, uri)) {
                MediaStore.getMediaUri(this, uri)
            } else {
                null // only document uri can be converted to media uri
            }
        }
    }.getOrNull() ?: uri

    @JvmStatic
    fun convertToExternalContentUriIfNecessary(
        context: Context,
        contentUri: Uri
    ): Uri {
        val id = contentUri.lastPathSegment
        // Only local photo-picker URIs with a non-empty last segment are converted; that segment
        // is reused as the MediaStore id.
        if (id.isNullOrEmpty() || !isLocalPhotoPickerUri(contentUri)) return contentUri

        // Example: a picker URI ending in 42 with an image MIME type becomes the external images
        // content URI with 42 appended; an unknown or non-media type keeps the input.
        return when (val type = context.contentResolver.getType(contentUri)) {
            null -> contentUri
            else -> {
                return when {
                    FileUtil.isImageType(type) -> Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    FileUtil.isVideoType(type) -> Uri.withAppendedPath(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        id
                    )

                    else -> contentUri
                }
            }
        }
    }

    /**
     * The last segment is dropped, so the picker name must appear before the id rather than as the
     * id itself.
     */
    private fun isLocalPhotoPickerUri(uri: Uri) =
        uri.pathSegments
        .dropLast(1)
        .indexOf(PATH_SEGMENT_PHOTO_PICKER) != -1

    @JvmStatic
    fun getUriListFromClipData(clipData: ClipData?): ArrayList<Uri> {
        // Null clip data yields an empty list instead of null.
        if (clipData == null) {
            return ArrayList()
        }
        val uriList = ArrayList<Uri>()
        for (index in 0 until clipData.itemCount) {
            uriList.add(clipData.getItemAt(index).uri)
        }
        return uriList
    }
}
