/*
 * A dialog fragment that previews one file in a WebView and offers share, download, open-with and
 * delete actions from its toolbar. The view model decides how the file should be shown and emits
 * an HtmlUrlEvent. onHtmlUrlEventRetrieved then picks a WebViewClient, relaxes the WebView's
 * restrictive defaults as far as that event needs, and loads a file URL, a stream URI or a bundled
 * viewer page; the viewer page is then driven through JavaScript calls. Toolbar items start hidden
 * and appear only as the view model's permission flows emit. Deletion goes through a confirmation
 * alert and the delete presenter, whose callbacks close the dialog.
 */
package com.zalvono.dschat.ui.fragment.dialog

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.net.toFile
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.zalvono.dschat.R
import com.zalvono.dschat.data.exception.PreviewUnavailableException
import com.zalvono.dschat.data.js.JavascriptObject
import com.zalvono.dschat.data.local.DownloadExportHelper
import com.zalvono.dschat.data.local.DownloadExportResult
import com.zalvono.dschat.databinding.FragmentWebviewPreviewBinding
import com.zalvono.dschat.ext.callJavaScript
import com.zalvono.dschat.ext.cleanup
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.openFileExternally
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentPresenterLifecycleEvent
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.presenter.DeletePostPresenter
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.viewmodel.PreviewFileViewModel
import com.zalvono.dschat.ui.viewmodel.PreviewFileViewModel.HtmlUrlEvent
import com.zalvono.dschat.ui.webview.PreviewStreamWebViewClient
import com.zalvono.dschat.ui.webview.PreviewWebViewClient
import com.zalvono.dschat.ui.webview.UniversalViewerWebViewClient
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.udc.UdcValue
import java.util.Locale
import javax.inject.Inject
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The alert callback interfaces let confirmation and error dialogs shown in childFragmentManager
 * report their clicks and dismissals back here, and IDeletePostMvpView receives the presenter's
 * results.
 */
class PreviewFileDialogFragment : BaseDialogFragment(), IDeletePostMvpView, AlertDialogFragment.ClickCallbacks, AlertDialogFragment.DismissCallbacks {

    /**
     * Guards runUniversalViewerScripts so init and preview run at most once per fragment instance,
     * even if the page-ready callback fires again; it is never reset.
     */
    private var _uvScriptsExecuted = false

    /**
     * The view model is built by the injected factory, so _factory must be injected before
     * _viewModel is first read.
     */
    private val _viewModel: PreviewFileViewModel by viewModels(
        factoryProducer = { _factory }
    )

    @Inject
    lateinit var _factory: PreviewFileViewModel.Factory

    // Attaches the presenter while the fragment's view exists and releases it when the view is destroyed
    @set:Inject
    var _deletePostPresenter: DeletePostPresenter by object : ReadWriteProperty<Fragment, DeletePostPresenter> {
        // Holds the injected presenter; it stays null until the injected setter runs.
        private var _presenter: DeletePostPresenter? = null

        init {
            // The listener is registered when this delegate is created, which happens during
            // fragment construction, so it is in place before any view events. On view destruction
            // the presenter is both detached and told to cancel its pending work.
            this@PreviewFileDialogFragment
                .addOnEventChangedListener(DeletePostPresenter::class) { event ->
                    when (event) {
                        FragmentPresenterLifecycleEvent.ANY -> Unit
                        FragmentPresenterLifecycleEvent.ON_VIEW_CREATED -> _presenter?.attachView(this@PreviewFileDialogFragment)
                        FragmentPresenterLifecycleEvent.ON_DESTROY_VIEW -> _presenter?.let {
                            it.detachView()
                            it.cancelAll()
                        }
                    }
                }
        }

        // Reading before injection throws IllegalArgumentException from requireNotNull.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): DeletePostPresenter =
            requireNotNull(_presenter) {}

        override fun setValue(thisRef: Fragment, property: KProperty<*>, value: DeletePostPresenter) {
            // The only state below INITIALIZED is DESTROYED, so the assignment is dropped only
            // when injection happens after the fragment has been destroyed.
            if (this@PreviewFileDialogFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                _presenter = value
            }
        }
    }

    @Inject
    lateinit var _downloadExportHelper: DownloadExportHelper

    /**
     * The lambda given to viewBinding calls cleanup on the held binding's WebView.
     */
    private var _binding: FragmentWebviewPreviewBinding by viewBinding {
        webview.cleanup()
    }

    /**
     * Toolbar, WebView settings and the empty view are configured on the local binding before it
     * is stored in _binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentWebviewPreviewBinding.inflate(inflater, container, false)
        setToolbar(binding)
        setWebView(binding)
        setEmptyView(binding)
        _binding = binding
        return _binding.root
    }

    private fun setToolbar(binding: FragmentWebviewPreviewBinding) {
        binding.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        binding.toolbar.inflateMenu(R.menu.menu_preview_file)
        // Every item starts hidden; onDownloadPermissionChanged and onCanDeleteChanged reveal them
        // once the permission flows emit.
        binding.toolbar.menu.forEach { item -> item.isVisible = false }
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_share -> share()
                R.id.action_download -> download()
                R.id.action_open_externally -> openExternally()
                R.id.action_delete -> showDeletePostFileAlertDialog()
                else -> return@setOnMenuItemClickListener false
            }
            // Known items report the click as handled; unknown ids return false above so the click
            // can be handled elsewhere.
            true
        }
    }

    private fun openExternally() {
        // Without an attached activity, the method returns before recording the click.
        val activity = activity ?: return
        UdcHelper.recordUserClick(UdcValue.UserClick.FileActionOpenWith)
        _viewModel.fileUri.openFileExternally(activity)
    }

    private fun share() {
        val filename = _viewModel.filenameStateFlow.value
        // mimeTypeOrAll supplies the fallback when the filename yields no MIME type.
        val mimeType = FileUtil.mimeTypeOrAll(FileUtil.getMimeType(filename))
        // androidx toFile throws IllegalArgumentException unless the URI has the file scheme.
        _downloadExportHelper.shareFile(this, _viewModel.fileUri.toFile(), mimeType, filename)
    }

    private fun download() {
        val file = _viewModel.fileUri.toFile()
        val filename = _viewModel.filenameStateFlow.value
        val mimeType = FileUtil.mimeTypeOrAll(FileUtil.getMimeType(filename))

        // The export runs in the fragment's lifecycleScope, and withStarted holds the result until
        // the fragment is at least STARTED. This keeps the snackbar or alert from being shown
        // while stopped, and the coroutine is cancelled if the fragment is destroyed first.
        lifecycleScope.launch {
            val result = _downloadExportHelper.exportToPublicDownload(file, filename, mimeType)
            lifecycle.withStarted {
                onDownloadFinished(result, mimeType)
            }
        }
    }

    private fun onDownloadFinished(result: DownloadExportResult, mimeType: String) {
        when (result) {
            is DownloadExportResult.Success -> {
                // A result that is already notified skips the snackbar, so the user is not told
                // twice.
                if (!result.notified) {
                    _downloadExportHelper.showDownloadedSnackbar(this, result.uri, mimeType, _viewModel.filenameStateFlow.value)
                }
            }
            DownloadExportResult.Failure -> showDownloadError()
        }
    }

    private fun showDownloadError() {
        val activity = activity ?: return
        AlertDialogFragment.Builder(activity, AlertRequestCode.DOWNLOAD_ERROR)
            .setMessage(R.string.error_system)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    private fun showDeletePostFileAlertDialog() {
        // No dialog is shown until the permission has loaded and an activity is attached.
        val postFileActionPermission = _viewModel.postFileActionPermissionStateFlow.value ?: return
        val activity = activity ?: return
        val builder = AlertDialogFragment.TemplateBuilder(activity)
        // A file that is the post's only content gets the message built from the permission;
        // otherwise the plain delete-file template is used.
        if (postFileActionPermission.isTheOnlyContent) {
            builder.buildDeleteOnlyContentMessage(postFileActionPermission)
        } else {
            builder.buildDeletePostFile()
        }.tryShow(activity, childFragmentManager)
    }

    private fun onDownloadPermissionChanged(canOpenExternally: Boolean, canOpenWithApp: Boolean) {
        // Open-with needs both flags, while share and download need only canOpenExternally. For
        // example, (true, false) shows share and download but hides open-with.
        _binding.toolbar.menu.findItem(R.id.action_open_externally)?.isVisible = canOpenExternally && canOpenWithApp
        _binding.toolbar.menu.findItem(R.id.action_share)?.isVisible = canOpenExternally
        _binding.toolbar.menu.findItem(R.id.action_download)?.isVisible = canOpenExternally

        // Allow or block the viewer's context menu (long press)
        _binding.webview.evaluateJavascript("document.documentElement.dataset.uvAllowContextMenu = '$canOpenExternally'", null)
    }

    private fun onCanDeleteChanged(permission: PostFileActionPermission?) {
        // A null permission hides the delete item.
        _binding.toolbar.menu.findItem(R.id.action_delete)?.isVisible = permission?.isAllowDelete == true
    }

    private fun setWebView(binding: FragmentWebviewPreviewBinding) {
        binding.webview.settings.apply {
            // These defaults are the strictest settings; applyLoadSettings later relaxes
            // JavaScript and file access only as far as each event needs.
            javaScriptEnabled = false // Disallow script execution by default
            allowFileAccess = false
            allowContentAccess = false
            blockNetworkLoads = true
            blockNetworkImage = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        setWebViewProfile(binding)
    }

    private fun setWebViewProfile(binding: FragmentWebviewPreviewBinding) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE)) {
            // A separate WebView profile keeps this preview's cookies and storage apart from the
            // default profile.
            WebViewCompat.setProfile(binding.webview, WEBVIEW_PROFILE_PREVIEW)
        } else {
            // Without multi-profile support, the error is logged and the WebView keeps the default
            // profile.
            LoggerUtil.e(TAG, RuntimeException("WebViewFeature multi-profile is not supported"))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _viewModel.filenameStateFlow.launchCollectInLifecycle(viewLifecycleOwner, collector = ::onFilenameRetrieved)
        // HTML events are collected from CREATED rather than with the default state passed to the
        // other collectors.
        _viewModel.htmlUrlEventStateFlow.launchCollectInLifecycle(viewLifecycleOwner, Lifecycle.State.CREATED, collector = ::onHtmlUrlEventRetrieved)

        // combine emits a pair once both flows have a value, and again whenever either one
        // changes.
        combine(_viewModel.canOpenExternallyStateFlow, _viewModel.canOpenWithAppStateFlow) { a, b -> a to b }
            .launchCollectInLifecycle(viewLifecycleOwner, collector = { (canOpenExternally, canOpenWithApp) ->
                onDownloadPermissionChanged(canOpenExternally, canOpenWithApp)
            })

        _viewModel.postFileActionPermissionStateFlow
            .launchCollectInLifecycle(viewLifecycleOwner, collector = ::onCanDeleteChanged)
    }

    override fun onPause() {
        // The WebView is paused and resumed together with the fragment.
        _binding.webview.onPause()
        super.onPause()
    }

    override fun onResume() {
        _binding.webview.onResume()
        super.onResume()
    }

    private fun onHtmlUrlEventRetrieved(event: HtmlUrlEvent) {
        when (event) {
            HtmlUrlEvent.Loading -> {
                // Nothing to do while loading
            }
            HtmlUrlEvent.Unavailable -> {
                // onDialogDismiss closes this dialog when an alert with the PREVIEW_UNAVAILABLE
                // request code goes away.
                onError(PreviewUnavailableException)
            }
            HtmlUrlEvent.TooLarge -> {
                showTooLargePage()
            }
            is HtmlUrlEvent.Stream -> {
                loadStream(event)
            }
            is HtmlUrlEvent.File -> {
                loadFile(event)
            }
            is HtmlUrlEvent.UniversalViewer -> {
                loadUniversalViewer(event)
            }
        }
    }

    private fun loadFile(event: HtmlUrlEvent.File) {
        val previewUri = event.previewUri
        // JavaScript follows the event's flag while file access stays off, because the URL is
        // served through the client.
        _binding.webview.webViewClient = PreviewWebViewClient(_binding.webview.context, previewUri)
        applyLoadSettings(event.javaScriptEnabled, allowFileAccess = false)
        _binding.webview.loadUrl(event.url)
    }

    private fun loadUniversalViewer(event: HtmlUrlEvent.UniversalViewer) {
        // The client calls back when the page is ready, and only then can the viewer's JavaScript
        // object be called.
        _binding.webview.webViewClient = UniversalViewerWebViewClient(
            context = _binding.webview.context,
            fileUri = _viewModel.fileUri,
            _onPageReady = { runUniversalViewerScripts(event) }
        )
        applyLoadSettings(javaScriptEnabled = true, allowFileAccess = false, zoomEnabled = true)
        // The viewer page is a bundled asset, reached through the asset loader path.
        _binding.webview.loadUrl(AssetUtil.readWebViewAssetLoaderPath("uv/uv.html").toString())
    }

    private fun runUniversalViewerScripts(event: HtmlUrlEvent.UniversalViewer) {
        if (_uvScriptsExecuted) return
        _uvScriptsExecuted = true
        // The view lifecycle scope cancels the calls if the view is destroyed. init is awaited
        // before preview, because both are suspending calls made in sequence.
        viewLifecycleOwner.lifecycleScope.launch {
            init(universalViewerLanguageCode())
            // Only the value at call time is passed here; later changes reach the page through the
            // dataset flag set in onDownloadPermissionChanged.
            val allowContextMenu = _viewModel.canOpenExternallyStateFlow.value
            preview(event.name, event.size, "https://appassets.androidplatform.net/preview/file", allowContextMenu)
        }
    }

    private suspend fun init(lang: String) {
        // The language is passed raw and marked for double-quote formatting.
        _binding.webview.callJavaScript(UV_OBJECT_NAME, ::init, arrayOf(JavascriptObject(lang, isDoubleQuoteFormat = true)))
    }

    private suspend fun preview(name: String, size: Long, url: String, allowContextMenu: Boolean) {
        _binding.webview.callJavaScript(
            UV_OBJECT_NAME,
            ::preview,
            arrayOf(
                JavascriptObject(JSONObject.quote(name), isDoubleQuoteFormat = false),
                JavascriptObject(size, isDoubleQuoteFormat = false),
                JavascriptObject(url, isDoubleQuoteFormat = true),
                JavascriptObject(allowContextMenu, isDoubleQuoteFormat = false)
            )
        )
    }

    /**
     * @return The language code to be used in the Universal Viewer.
     */
    private fun universalViewerLanguageCode(): String {
        // Examples: pt-BR gives ptb, pt-PT gives ptg, zh-HK gives cht, zh with script Hant in any
        // country gives cht, zh-CN gives chs, de gives ger, and any unmapped language such as ar
        // gives enu.
        val locale = Locale.getDefault()
        // Uppercasing with Locale.ROOT makes the comparison independent of the default locale's
        // casing rules.
        val country = locale.country.uppercase(Locale.ROOT)
        val script = locale.script

        /*
         * Handle exceptional cases that require country and script.
         */
        if (locale.language == "pt") {
            return if (country == "BR") "ptb" else "ptg"
        }
        if (locale.language == "zh") {
            return if (country in listOf("TW", "HK") || script == "Hant") "cht" else "chs"
        }

        /*
         * For the rest, map the language code directly, falling back to English.
         */
        return SIMPLE_LANG_CODES[locale.language] ?: "enu"
    }

    private fun setEmptyView(binding: FragmentWebviewPreviewBinding) {
        // The composition is disposed when the view tree's lifecycle owner is destroyed, matching
        // the fragment's view lifetime.
        binding.emptyView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.emptyView.setContent { LargeFilePage() }
    }

    private fun showTooLargePage() {
        // The WebView is hidden and the large-file page composed in setEmptyView is shown in its
        // place.
        _binding.webview.isVisible = false
        _binding.emptyView.isVisible = true
    }

    private fun loadStream(event: HtmlUrlEvent.Stream) {
        _binding.webview.webViewClient = PreviewStreamWebViewClient()
        // Streams are loaded straight from the file URI, so file access is on while JavaScript
        // stays off.
        applyLoadSettings(javaScriptEnabled = false, allowFileAccess = true)
        _binding.webview.loadUrl(event.fileUri.toString())
    }

    /**
     * Every load sets all of these values, so settings from a previous event never carry over.
     * Zoom is enabled only for the viewer.
     */
    private fun applyLoadSettings(
        javaScriptEnabled: Boolean,
        allowFileAccess: Boolean,
        zoomEnabled: Boolean = false
    ) {
        _binding.webview.settings.apply {
            this.javaScriptEnabled = javaScriptEnabled
            this.allowFileAccess = allowFileAccess

            setSupportZoom(zoomEnabled)
            builtInZoomControls = zoomEnabled
            // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
            displayZoomControls = false

            // The wide viewport and overview mode follow the zoom flag, so a zoomable page starts
            // fitted to the screen width.
            useWideViewPort = zoomEnabled
            loadWithOverviewMode = zoomEnabled
        }
    }

    private fun onFilenameRetrieved(filename: String) {
        _binding.toolbar.title = filename
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        if (buttonType == AlertDialogFragment.TYPE_POSITIVE) {
            // Without a post context, for example when newInstance got none, a confirmation does
            // nothing.
            val postContext = _viewModel.postContext ?: return
            when (requestCode) {
                AlertRequestCode.DELETE_POST_FILE -> _deletePostPresenter.deletePostSource(this, postContext.channelId, postContext.postId, postContext.source)
                AlertRequestCode.DELETE_MESSAGE -> _deletePostPresenter.deletePost(this, postContext.postId)
                else -> {
                    // Ignore other request codes
                }
            }
        }
    }

    override fun onPostSourceDeleted(postId: Long, source: DataSource) {
        // dismissAllowingStateLoss lets the dialog close even if the presenter's result arrives
        // after the state has been saved.
        dismissAllowingStateLoss()
    }

    override fun onPostDelete(postId: Long) {
        dismissAllowingStateLoss()
    }

    override fun onDialogDismiss(requestCode: AlertRequestCode) {
        // Only the preview-unavailable alert closes the preview; dismissals of other alerts leave
        // it open.
        if (requestCode == AlertRequestCode.PREVIEW_UNAVAILABLE) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        private const val UV_OBJECT_NAME = "UV"
        /**
         * Falls back to an empty tag if simpleName is null.
         */
        private val TAG = PreviewFileDialogFragment::class.simpleName ?: ""

        private const val WEBVIEW_PROFILE_PREVIEW = "preview"

        /**
         * Mapping from two-letter language codes to the Universal Viewer's three-letter language codes.
         */
        private val SIMPLE_LANG_CODES = mapOf(
            "cs" to "csy",
            "da" to "dan",
            "nl" to "nld",
            "fr" to "fre",
            "de" to "ger",
            "hu" to "hun",
            "it" to "ita",
            "ja" to "jpn",
            "ko" to "krn",
            "no" to "nor",
            "nb" to "nor",
            "nn" to "nor",
            "pl" to "plk",
            "ru" to "rus",
            "es" to "spn",
            "sv" to "sve",
            "th" to "tha",
            "tr" to "trk"
        )

        /**
         * The file URI and the optional post context are stored in the arguments under these keys,
         * so whatever reads them must use the same keys. A null postContext disables deletion.
         */
        fun newInstance(fileUri: Uri, postContext: PreviewFileViewModel.PostContext? = null): PreviewFileDialogFragment {
            return PreviewFileDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("file_uri", fileUri)
                    putParcelable("post_context", postContext)
                }
            }
        }
    }
}
