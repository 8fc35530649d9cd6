/*
 * A modal dialog that fetches a file from a DataSource through the presenter, shows byte progress,
 * and then passes the finished file to one action chosen by the Option argument. newInstance packs
 * the arguments, and lazy properties read them back on first use. The dialog view is inflated in
 * onCreateDialog and the fetch starts from onViewCreated, so the binding already exists when the
 * presenter calls showProgress, onDownloadCompleted or onError. Open, Preview and Share dismiss
 * right after acting, while Download dismisses only once the asynchronous export reports back.
 */
package com.zalvono.dschat.ui.fragment.dialog.modal

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.net.toUri
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.DownloadExportHelper
import com.zalvono.dschat.data.local.DownloadExportResult
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.databinding.FragmentDownloadBinding
import com.zalvono.dschat.ext.presenterBinding
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.helper.PostFileActionHelper
import com.zalvono.dschat.ui.mvpview.fragment.IDownloadMvpView
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.viewmodel.PreviewFileViewModel
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.PreviewFileUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.sylib.util.FileUtils
import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import kotlin.math.roundToInt

// Reads a parcelable argument only when the key is present.
private inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (containsKey(key)) BundleCompat.getParcelable(this, key, T::class.java) else null

class DownloadDialogFragment : BaseDialogFragment(), IDownloadMvpView {
    /**
     * The injected presenter is assigned through a setter into the presenterBinding delegate,
     * which owns its storage.
     */
    @set:Inject
    var _presenter: DownloadPresenter by presenterBinding()
    @Inject lateinit var _postFileActionHelper: PostFileActionHelper
    @Inject lateinit var _eosFileInfoHelper: EosFileInfoHelper
    @Inject lateinit var _preferencesHelper: PreferencesHelper
    @Inject lateinit var _downloadExportHelper: DownloadExportHelper

    private var _binding by viewBinding<FragmentDownloadBinding>()

    /**
     * requireNotNull throws IllegalArgumentException on first access if the argument was never
     * set; filename and option below behave the same way.
     */
    private val _source: DataSource by unsafeLazy {
        requireNotNull(arguments?.getParcelableCompat<DataSource>(ARG_SOURCE)) {}
    }
    private val _filename: String by unsafeLazy { requireNotNull(arguments?.getString(ARG_FILENAME)) {} }
    private val _option: Option by unsafeLazy {
        requireNotNull(arguments?.getParcelableCompat<Option>(ARG_DOWNLOAD_OPTION)) {}
    }
    /**
     * Optional: null both when the key is absent and when newInstance stored a null postContext.
     */
    private val _postContext: PreviewFileViewModel.PostContext? by unsafeLazy {
        arguments?.getParcelableCompat<PreviewFileViewModel.PostContext>(ARG_POST_CONTEXT)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = FragmentDownloadBinding.inflate(layoutInflater).apply { setFilename(this) }
        _binding = binding
        // Only Download gets the "downloading" title; Preview, Open and Share share the generic
        // loading title.
        val title = if (_option is Option.Download) R.string.downloading else R.string.loading
        return MaterialAlertDialogBuilder(requireActivity())
            .setTitle(title)
            .setView(_binding.root)
            .setPositiveButton(android.R.string.cancel) { _, _ ->
                _presenter.cancel("download_remote")
            }
            .create()
    }

    private fun setFilename(binding: FragmentDownloadBinding) {
        binding.filename.text = _filename
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startDownload()
    }

    private fun startDownload() {
        _presenter.download(_source, _filename)
    }

    /**
     * A total of 0 means the size is unknown: the bar becomes indeterminate and the byte and
     * percent labels are hidden instead of dividing by zero.
     */
    override fun showProgress(read: Long, total: Long) {
        if (total == 0L) {
            _binding.progress.isIndeterminate = true
            _binding.read.isVisible = false
            _binding.percent.isVisible = false
            return
        }

        val readSize = FileUtils.byteCountToDisplaySize(read, 3)
        val totalSize = FileUtils.byteCountToDisplaySize(total, 3)
        _binding.read.text = "$readSize / $totalSize"

        // read * 100 stays a Long before the division by a Double; for read=512 and total=2048
        // this gives 25.0, which rounds to 25 and is shown as "25%".
        val percent =
            (read * 100 / total.toDouble()).roundToInt()
        _binding.percent.text = String.format(Locale.getDefault(), "%d%%", percent)
        _binding.progress.progress = percent
    }

    /**
     * Download is the only branch that does not dismiss here, because download() dismisses after
     * the export callback.
     */
    override fun onDownloadCompleted(file: File) {
        when (val option = _option) {
            is Option.Open -> {
                open(file, option.isRemoteSnippet)
                dismissAllowingStateLoss()
            }
            is Option.Preview -> {
                preview(file)
                dismissAllowingStateLoss()
            }
            Option.Download -> download(file)
            Option.Share -> {
                share(file)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onError(ex: Throwable) {
        // The error display is passed as a block to dismissProgressDialog rather than shown
        // directly.
        dismissProgressDialog { showExceptionError(ex) }
    }

    private fun open(file: File, isRemoteSnippet: Boolean) {
        // Remote snippets are forced to open as text/plain; otherwise a null type leaves the
        // choice to openLocalFile.
        if (isRemoteSnippet) {
            _postFileActionHelper.openLocalFile(file.toUri(), "text/plain")
        } else {
            _postFileActionHelper.openLocalFile(file.toUri(), null)
        }
    }

    private fun preview(file: File) {
        _postFileActionHelper.previewFile(file.toUri(), _postContext)
    }

    private fun download(srcFile: File) {
        // Exports the file to the public downloads, then reports the result once the fragment is started.
        val insertMime = FileUtil.mimeTypeOrAll(FileUtil.getMimeType(_filename))
        lifecycleScope.launch {
            val result = _downloadExportHelper.exportToPublicDownload(
                srcFile,
                _filename,
                insertMime
            )
            // withStarted delays the report until the fragment is at least STARTED, so the
            // snackbar or alert is not shown while it is stopped. If the fragment is destroyed
            // first, lifecycleScope cancels the coroutine and nothing is reported.
            withStarted { onExportFinished(result, insertMime) }
        }
    }

    private fun onExportFinished(result: DownloadExportResult, mimeType: String) {
        when (result) {
            is DownloadExportResult.Success -> {
                // The snackbar is skipped when the export result says it was already notified.
                if (!result.notified) {
                    _downloadExportHelper.showDownloadedSnackbar(
                        this,
                        result.uri,
                        mimeType,
                        _filename
                    )
                }
            }
            DownloadExportResult.Failure -> showExportFailedAlert()
        }
        // The dialog closes on both success and failure.
        dismissAllowingStateLoss()
    }

    private fun showExportFailedAlert() {
        // With no attached activity, the failure alert is silently dropped.
        val activity = activity ?: return
        AlertDialogFragment.Builder(activity)
            .setTitle(R.string.error)
            .setMessage(R.string.error_system)
            .setPositiveButton(android.R.string.ok)
            .setCancelable(true)
            .setCanceledOnTouchOutside(false)
            .build()
            .tryShow(activity, activity.supportFragmentManager)
    }

    private fun share(srcFile: File) {
        // Share looks up the MIME type through _eosFileInfoHelper, while download uses
        // FileUtil.getMimeType.
        val mimeType = FileUtil.mimeTypeOrAll(_eosFileInfoHelper.getMimeType(_filename))
        _downloadExportHelper.shareFile(this, srcFile, mimeType, _filename)
    }

    companion object {
        private const val ARG_SOURCE = "source"
        private const val ARG_FILENAME = "filename"
        private const val ARG_DOWNLOAD_OPTION = "downloadOption"
        private const val ARG_POST_CONTEXT = "post_context"

        @JvmStatic
        fun newInstance(
            source: DataSource,
            filename: String,
            option: Option,
            postContext: PreviewFileViewModel.PostContext? = null,
        ): DownloadDialogFragment {
            return DownloadDialogFragment().apply {
                // bundleOf stores a null postContext as a key with a null value, which
                // getParcelableCompat then reads back as null.
                arguments = bundleOf(
                    ARG_SOURCE to source,
                    ARG_FILENAME to filename,
                    ARG_DOWNLOAD_OPTION to option,
                    ARG_POST_CONTEXT to postContext
                )
            }
        }
    }

    /**
     * Parcelable so that the chosen action survives in the arguments bundle.
     */
    sealed interface Option : Parcelable {
        @Parcelize
        data object Preview : Option

        @Parcelize
        data class Open(val isRemoteSnippet: Boolean): Option

        @Parcelize
        data object Download : Option

        @Parcelize
        data object Share : Option

        companion object {
            /**
             * In-app or office previewable files always map to Preview; any other file opens
             * externally only if allowed, and otherwise also falls back to Preview. For example, a
             * non-previewable snippet with isExternalAllowed=true yields Open(true), which later
             * opens as text/plain.
             */
            fun forRemoteFile(filename: String, isExternalAllowed: Boolean, isRemoteSnippet: Boolean, isOfficePreviewable: Boolean) = when {
                PreviewFileUtil.isInAppPreviewableFile(filename) || isOfficePreviewable -> Preview
                isExternalAllowed -> Open(isRemoteSnippet)
                else -> Preview
            }
        }
    }
}
