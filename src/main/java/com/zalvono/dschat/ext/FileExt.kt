/*
 * Helpers that delete files and create directories while reporting the outcome, turn files into
 * FileProvider content URIs, and hand them to other apps. To open a file: Uri, it is turned into a
 * File and then into a content URI. The package manager is asked whether any activity can view
 * that MIME type. The viewer is then launched directly or through a chooser, or a MIME type dialog
 * is shown instead.
 */
package com.zalvono.dschat.ext

import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.core.net.toFile
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.PackageUtil
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.io.deleteRecursively

private const val MIME_TYPE_TEXT = "text/*"

/**
 * Returns false both when the file is missing and when delete fails, so callers cannot tell those
 * cases apart.
 */
fun File.deleteIfExists(): Boolean {
    return if (exists()) {
        delete()
    } else {
        false
    }
}

/**
 * Directories are removed with their contents; a plain file gets a single delete.
 */
fun File.deleteRecursivelyIfExists(): Boolean {
    return if (exists()) {
        if (isDirectory) {
            deleteRecursively()
        } else {
            delete()
        }
    } else {
        false
    }
}

fun File.tryMkdirs(): Result<Boolean> {
    // Cancellation is propagated instead of being wrapped into a failure.
    return try {
        // mkdirs returns false when the directory already exists, so success(false) is not an
        // error.
        Result.success(mkdirs())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}

fun File.convertToContentUri(context: Context): Uri {
    // getUriForFile throws IllegalArgumentException for files outside the paths configured for
    // this authority.
    return FileProvider.getUriForFile(context, "com.zalvono.chatplus.provider", this)
}

fun File.shareViaChooser(context: Context, mimeType: String, displayName: String) {
    val uri = convertToContentUri(context)
    val intent = Intent(Intent.ACTION_SEND)
        .setType(mimeType)
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    // Putting the URI in clipData carries the read grant through the chooser to whichever app is
    // picked.
    intent.clipData = ClipData.newUri(context.contentResolver, displayName, uri)
    context.startActivity(Intent.createChooser(intent, null))
}

fun Uri.openFileExternally(
    activity: Activity,
    specifyMimeType: String? = null,
) {
    if (activity.isFinishing || activity.isDestroyed) return

    // toFile accepts only file: URIs and throws for any other scheme.
    val uri = toFile().convertToContentUri(activity)
    if (specifyMimeType == null && FileUtil.isTextLikeFile(this)) {
        val targetMimeType = FileUtil.getMimeType(this)
            ?.takeIf { hasResolver(activity, uri, it) }
            ?: MIME_TYPE_TEXT
        startExternalView(activity, uri, targetMimeType, chooser = true)
        return
    }

    // The caller's type takes precedence over the detected one; with no type or no matching
    // viewer, the user picks a type in the dialog.
    val explicitMimeType = specifyMimeType ?: FileUtil.getMimeType(this)
    if (explicitMimeType != null && hasResolver(activity, uri, explicitMimeType)) {
        startExternalView(activity, uri, explicitMimeType, chooser = false)
    } else {
        activity.showMimeTypeDialog(uri)
    }
}

fun Uri.resolveOpenableTextMimeType(context: Context): String? {
    val uri = toFile().convertToContentUri(context)
    val mimeType = FileUtil.getMimeType(this)?.takeIf { hasResolver(context, uri, it) }
    return mimeType ?: MIME_TYPE_TEXT.takeIf { hasResolver(context, uri, it) }
}

private fun hasResolver(context: Context, uri: Uri, mimeType: String): Boolean {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
    // MATCH_DEFAULT_ONLY keeps only activities with CATEGORY_DEFAULT, the ones an implicit
    // startActivity can reach.
    val resolveInfoList = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    return resolveInfoList.isNotEmpty()
}

private fun startExternalView(
    activity: Activity,
    uri: Uri,
    mimeType: String,
    chooser: Boolean,
) {
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
    PackageUtil.addReadWriteUriPermission(activity, uri, intent)
    activity.startActivity(if (chooser) Intent.createChooser(intent, null) else intent)
}
