package com.zalvono.dschat.data.local

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import com.zalvono.dschat.R
import com.zalvono.dschat.ext.shareViaChooser
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.SnackbarUtil
import java.io.File
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Copies a downloaded file into the public Downloads collection and shares files.
 */
@UserScope
class DownloadExportHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _downloadNotificationHelper: DownloadNotificationHelper,
) {
    /**
     * The entry stays pending, hidden from other apps, until the copy is complete; a failed copy
     * removes it again.
     */
    suspend fun exportToPublicDownload(srcFile: File, filename: String, mimeType: String): DownloadExportResult =
        withContext(Dispatchers.IO) {
            val resolver = _appContext.contentResolver
            var uri: Uri? = null
            try {
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.DISPLAY_NAME, filename)
                    put(MediaStore.Downloads.MIME_TYPE, mimeType)
                    put(MediaStore.Downloads.IS_PENDING, 1)
                }
                uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                    ?: return@withContext DownloadExportResult.Failure
                resolver.openOutputStream(uri)?.use { output ->
                    srcFile.inputStream().use { it.copyTo(output) }
                } ?: throw IllegalStateException("no output stream for $uri")
                resolver.update(uri, ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, 0) }, null, null)
                val notified = _downloadNotificationHelper.notifyDownloadedIfBackground(uri, filename, mimeType)
                DownloadExportResult.Success(uri, notified)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Log.e(TAG, "exportToPublicDownload failed: ", e)
                uri?.let { runCatching { resolver.delete(it, null, null) } }
                DownloadExportResult.Failure
            }
        }

    fun shareFile(fragment: Fragment, srcFile: File, mimeType: String, filename: String) {
        val context = fragment.context ?: return
        srcFile.shareViaChooser(context, mimeType, filename)
    }

    /** The snackbar names the file and offers to open it. */
    fun showDownloadedSnackbar(fragment: Fragment, uri: Uri, mimeType: String, filename: String) {
        val view = fragment.view ?: return
        SnackbarUtil.show(view, filename, SnackbarUtil.SnackbarAction.Resource(R.string.view) {
            fragment.activity?.let { activity ->
                runCatching {
                    activity.startActivity(
                        android.content.Intent(android.content.Intent.ACTION_VIEW)
                            .setDataAndType(uri, mimeType)
                            .addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    )
                }.onFailure { Log.e(TAG, "open downloaded file failed: ", it) }
            }
        })
    }

    companion object {
        private val TAG = DownloadExportHelper::class.simpleName ?: ""
    }
}
