/*
 * Helps play a remote video attachment. It can check whether the file is already in the account's
 * download cache, open a streaming URL in an external player, or send the user to a download
 * dialog when the server's certificate is not trusted. openStreaming picks the URL by source kind
 * and builds a VIEW intent. It starts the intent only if some activity matches the mime type, and
 * otherwise falls back to a mime-type chooser. handleIllegalCertificateStreaming reads a
 * preference that its own confirmation dialog can set through a checkbox. Once that preference is
 * set, later calls skip the dialog and go straight to the download dialog.
 */
package com.zalvono.dschat.util

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.webkit.MimeTypeMap
import android.widget.CheckBox
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.getExtension
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.showMimeTypeDialog
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.state.post.media.DataSource
import kotlinx.coroutines.runBlocking

object VideoUtil {

    /**
     * Blocks the calling thread with runBlocking until the cache query finishes. A null postId
     * goes through orZero and a null fileId through orEmpty. The result is true only when the
     * query yields a non-null entry, so a failed result (getOrNull gives null) counts as not
     * cached.
     */
    fun isExistsInDownloadCache(
        postId: Long?,
        fileId: String?,
        accountManager: AccountManager,
    ) = runBlocking {
        accountManager.downloadCacheEntry
            .queryFileFromCacheBlocking(
                postId.orZero(),
                fileId.orEmpty()
            )
            .getOrNull() != null
    }

    fun openStreaming(
        context: Context,
        accountManager: AccountManager,
        source: DataSource.Remote,
        filename: String?,
    ) {
        // The mime type is derived from the filename, so without one nothing is opened.
        if (filename == null) return

        // The when has no else branch, so these two cases must cover every DataSource.Remote.
        // Schedule-post sources need only the fileId, while regular sources need both postId and
        // fileId.
        val streamingUrl = when (source) {
            is DataSource.RemoteSchedulePostSource -> {
                accountManager.uploadedFileEntry.getSchedulePostStreamingUrl(source.fileId)
            }

            is DataSource.RemoteSource -> {
                accountManager.postEntry.fileSub
                    .getPostStreamingUrl(source.postId, source.fileId)
            }
        }

        val streamUri = Uri.parse(streamingUrl)
        val intent = Intent(Intent.ACTION_VIEW, streamUri)
        // Null when MimeTypeMap has no entry for the extension; the code then skips straight to
        // the mime-type dialog below.
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.getExtension())

        if (mimeType != null) {
            // setDataAndType is used because Intent.setType would clear the URI set in the
            // constructor.
            intent.setDataAndType(streamUri, mimeType)
            // Only launch when some activity can handle the stream with this mime type
            if (context.packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .isNotEmpty()
            ) {
                context.startActivity(intent)
                return
            }
        }

        // Reached when the mime type is unknown or no installed activity accepts it.
        context.showMimeTypeDialog(streamUri)
    }

    fun handleIllegalCertificateStreaming(
        activity: Activity,
        fm: FragmentManager,
        source: DataSource.Remote,
        filename: String?,
        preferencesHelper: PreferencesHelper,
    ) {
        // The user already opted out of the warning, so the download dialog opens directly with
        // Open(false).
        if (preferencesHelper.isIgnoredVideoIllegalCert()) {
            DownloadDialogFragment.newInstance(source, filename.orEmpty(), DownloadDialogFragment.Option.Open(false))
                .tryShow(activity, fm)
        } else {
            // Inflated with a null root because the dialog builder attaches the view itself.
            val view = LayoutInflater.from(activity).inflate(R.layout.item_checkbox, null)
            val doNotShowAgain = view.findViewById<CheckBox>(R.id.skip)

            val okText = activity.getString(android.R.string.ok)
            // The OK label is formatted into the message so the text can name the button the user
            // must press.
            val message = activity.getString(R.string.download_video_for_untrusted_server, okText)

            MaterialAlertDialogBuilder(activity)
                .setMessage(message)
                .setView(view)
                .setPositiveButton(okText) { dialog, _ ->
                    DownloadDialogFragment.newInstance(source, filename.orEmpty(), DownloadDialogFragment.Option.Open(false))
                        .tryShow(activity, fm)
                    // The download dialog is shown first; only then is the checkbox state saved
                    // and this alert dismissed.
                    handleDoNotShowAgainAndDismiss(dialog, doNotShowAgain, preferencesHelper)
                }
                .setNegativeButton(R.string.str_cancel) { dialog, _ ->
                    handleDoNotShowAgainAndDismiss(dialog, doNotShowAgain, preferencesHelper)
                }
                .show()
        }
    }

    /**
     * Both buttons share this handler, so the checkbox is honoured on OK and Cancel alike. Closing
     * the dialog with back or an outside touch does not run it, so the preference stays unsaved in
     * that case.
     */
    private fun handleDoNotShowAgainAndDismiss(
        dialog: DialogInterface,
        doNotShowAgain: CheckBox,
        preferencesHelper: PreferencesHelper,
    ) {
        if (doNotShowAgain.isChecked) {
            preferencesHelper.setIgnoredVideoIllegalCert(true)
        }

        dialog.dismiss()
    }
}
