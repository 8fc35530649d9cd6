/*
 * Decides how a shared file is previewed and exposes the result, the filename and the permission
 * flags as StateFlows. On creation, two IO coroutines run side by side: one reads the filename,
 * and the other picks an HtmlUrlEvent from the file's type. That choice takes one of two routes,
 * depending on whether AssetUtil reports the universal viewer as available. Without it, a markdown
 * file is rendered to HTML in a cache file, with a raw-text copy as the fallback. The last cache
 * file written is held in _renderedCacheFile and deleted in onCleared. Post-related permissions
 * are computed only when a PostContext was saved under ARG_POST_CONTEXT.
 */
package com.zalvono.dschat.ui.viewmodel

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dschat.data.account.entry.ChannelEntry
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.ext.casLazy
import com.zalvono.dschat.ext.resolveOpenableTextMimeType
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.helper.PostDeletePermissionHelper
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.PreviewFileUtil
import com.zalvono.kmplib.chatplus.mdparser.parser.MarkdownHtmlWriter
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownInputTooLargeException
import com.zalvono.kmplib.chatplus.mdparser.parser.exception.MarkdownIoException
import com.zalvono.kmplib.chatplus.mdparser.parser.io.MarkdownSink
import com.zalvono.kmplib.chatplus.mdparser.parser.io.MarkdownSource
import com.zalvono.sylibx.webapi.extension.require
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.parcelize.Parcelize

/**
 * Built by Factory, which creates the SavedStateHandle from CreationExtras, so the file URI and
 * optional post context arrive as saved-state arguments under the ARG_ keys.
 */
@FragmentScope
class PreviewFileViewModel(
    @param:ApplicationContext private val _appContext: Context,
    private val _permissionRepository: PermissionRepository,
    private val _postEntry: PostEntry,
    private val _channelEntry: ChannelEntry,
    private val _licenseRepository: LicenseRepository,
    private val _postDeletePermissionHelper: PostDeletePermissionHelper,
    private val _savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Identifies the channel and post a previewed file belongs to, written by hand as Parcelable
     * so it can be stored in the SavedStateHandle.
     */
    data class PostContext(
        val channelId: Int,
        val postId: Long,
        val source: DataSource
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Fields are written as int, long, then parcelable, and createFromParcel must read them
         * back in exactly that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(channelId)
            dest.writeLong(postId)
            dest.writeParcelable(source, flags)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcel uses
         * when it recreates the object.
         */
        companion object CREATOR : Parcelable.Creator<PostContext> {
            override fun createFromParcel(parcel: Parcel): PostContext {
                return PostContext(
                    channelId = parcel.readInt(),
                    postId = parcel.readLong(),
                    source = parcel.readParcelable<DataSource>(this::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<PostContext?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Volatile because it is assigned from an IO coroutine and read in onCleared on the main
     * thread.
     */
    @Volatile
    private var _renderedCacheFile: File? = null

    val fileUri by casLazy { _savedStateHandle.get<Uri>(ARG_FILE_URI).require() }

    /**
     * Null when no post context was passed, which leaves postFileActionPermissionStateFlow
     * permanently null.
     */
    val postContext by casLazy { _savedStateHandle.get<PostContext>(ARG_POST_CONTEXT) }

    /**
     * Backed by SavedStateHandle, so a filename found earlier survives process recreation; it
     * stays empty until updateFilename finds one.
     */
    private val _filenameStateFlow = _savedStateHandle.getMutableStateFlow(KEY_FILENAME, "")
    val filenameStateFlow: StateFlow<String> = _filenameStateFlow.asStateFlow()

    /**
     * Also saved, so a restored ViewModel starts from the last event rather than Loading, and init
     * then recomputes it.
     */
    private val _htmlUrlEventStateFlow = _savedStateHandle.getMutableStateFlow<HtmlUrlEvent>(KEY_HTML_URL_EVENT, HtmlUrlEvent.Loading)
    val htmlUrlEventStateFlow: StateFlow<HtmlUrlEvent> = _htmlUrlEventStateFlow.asStateFlow()

    /**
     * The inner combine returns Unit, so edit-permission values are discarded and only make the
     * permission be recomputed. Sharing starts eagerly with null until every source has emitted
     * once.
     */
    val postFileActionPermissionStateFlow = postContext?.let { context ->
        flow {
            emitAll(
                combine(
                    _postEntry.flowOnPost(context.postId),
                    _channelEntry.flowOnChannel(context.channelId),
                    _licenseRepository.getUserLicenseMapStateFlow(),
                    _permissionRepository.isAllowDownloadStateFlow,
                    combine(
                        _permissionRepository.isAllowEditMessageStateFlow,
                        _permissionRepository.allowEditMessageInMinuteStateFlow
                    ) { isAllowEdit, minute -> }
                ) { post, channel, userLicenseMap, isAllowDownload, _ ->
                    PostFileActionPermission.newInstance(
                        post,
                        isAllowSharedAndDownload = isAllowDownload,
                        isAllowDelete = _postDeletePermissionHelper.isAllowPostDelete(post, channel, userLicenseMap)
                    )
                }
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    } ?: MutableStateFlow(null)

    /**
     * Whether the file can be opened in another app. Starts as `true` for
     * non-text-like files; for text-like files it resolves on IO whether an
     * app can open the text type.
     */
    val canOpenWithAppStateFlow: StateFlow<Boolean> = flow {
        // Non-text-like files count as openable without any lookup, while text-like files need a
        // resolvable text MIME type. The cheap half of that test is used as the initial value.
        val canOpen = withContext(Dispatchers.IO) {
            !FileUtil.isTextLikeFile(fileUri)
                || fileUri.resolveOpenableTextMimeType(_appContext) != null
        }
        emit(canOpen)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, !FileUtil.isTextLikeFile(fileUri))

    /**
     * Opening the file externally follows the download permission directly.
     */
    val canOpenExternallyStateFlow: StateFlow<Boolean> = _permissionRepository.isAllowDownloadStateFlow

    /**
     * Both child jobs run on IO in parallel because their checks query the content resolver.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            launch { updateFilename() }
            launch { updateHtmlUrl() }
        }
    }

    /**
     * Only the most recently assigned cache file is tracked and deleted.
     */
    override fun onCleared() {
        _renderedCacheFile?.delete()
        super.onCleared()
    }

    /**
     * When no filename is found, the flow keeps its empty or restored value.
     */
    private fun updateFilename() {
        FileUtil.getFilenameFromUri(fileUri)?.let { filename -> _filenameStateFlow.value = filename }
    }

    /**
     * Order matters in each branch. Without the viewer, markdown is tested before PDF and rendered
     * in-app. With the viewer, PDF goes first and markdown is sent to the viewer unless oversized.
     * For example, an oversized .md file becomes TooLarge on the viewer route.
     */
    private fun updateHtmlUrl() {
        if (AssetUtil.isUniversalViewerAvailable(_appContext).not()) {
            _htmlUrlEventStateFlow.value =
                when {
                    PreviewFileUtil.isMarkdownFile(_appContext, fileUri) -> renderMarkdownEvent()

                    // This is the only File event with JavaScript enabled; it points at the
                    // bundled PDF page instead of the raw file.
                    FileUtil.isPdfFile(_appContext, fileUri) -> HtmlUrlEvent.File(buildPdfHtmlUrl(), javaScriptEnabled = true, previewUri = fileUri)

                    // Audio and video are handed over by their original URI rather than rendered.
                    FileUtil.isVideoType(fileUri) || FileUtil.isAudioType(fileUri) -> HtmlUrlEvent.Stream(fileUri)

                    PreviewFileUtil.isWebviewSupportedFile(_appContext, fileUri) -> webviewSupportedFileEvent()

                    else -> HtmlUrlEvent.Unavailable
                }
            // Returns early so the viewer-route assignment below cannot overwrite this result.
            return
        }

        _htmlUrlEventStateFlow.value =
            when {
                FileUtil.isPdfFile(_appContext, fileUri) -> universalViewerEvent()

                PreviewFileUtil.isMarkdownFile(_appContext, fileUri) -> {
                    if (PreviewFileUtil.isOversizedTextPreview(_appContext, fileUri)) {
                        HtmlUrlEvent.TooLarge
                    } else {
                        universalViewerEvent()
                    }
                }

                FileUtil.isVideoType(fileUri) || FileUtil.isAudioType(fileUri) -> HtmlUrlEvent.Stream(fileUri)

                PreviewFileUtil.isWebviewSupportedFile(_appContext, fileUri) -> webviewSupportedFileEvent()

                PreviewFileUtil.isOfficeFile(_appContext, fileUri) -> universalViewerEvent()

                else -> HtmlUrlEvent.Unavailable
            }
    }

    /**
     * The size check comes first, so oversized text never reaches the asset preview.
     */
    private fun webviewSupportedFileEvent(): HtmlUrlEvent {
        return if (PreviewFileUtil.isOversizedTextPreview(_appContext, fileUri)) {
            HtmlUrlEvent.TooLarge
        } else {
            assetPreviewEvent(fileUri)
        }
    }

    /**
     * A missing name becomes an empty string, and an unknown size becomes 0.
     */
    private fun universalViewerEvent(): HtmlUrlEvent {
        return HtmlUrlEvent.UniversalViewer(
            name = FileUtil.getFilenameFromUri(_appContext, fileUri).orEmpty(),
            size = FileUtil.getFileSize(_appContext, fileUri) ?: 0
        )
    }

    /**
     * Streams the file through MarkdownHtmlWriter into a .html cache file. A null input stream
     * gives Unavailable, and input that is too large gives TooLarge. A parser I/O failure falls
     * back to the raw text copy, and any other IOException gives Unavailable. Every failure
     * deletes the partial file first.
     */
    private fun renderMarkdownEvent(): HtmlUrlEvent {
        val cacheFile = markdownCacheFile("html")
        return try {
            _appContext.contentResolver.openInputStream(fileUri)?.use { input ->
                val source = object : MarkdownSource {
                    // Passes InputStream.read through unchanged, including its -1 at end of
                    // stream.
                    override fun read(destination: ByteArray): Int = input.read(destination)
                }
                MarkdownSink.toFile(cacheFile.absolutePath).use { sink ->
                    MarkdownHtmlWriter().render(
                        source = source,
                        sink = sink
                    )
                }
            } ?: return HtmlUrlEvent.Unavailable

            // Recorded only after a successful render, so onCleared deletes exactly what the
            // preview is showing.
            _renderedCacheFile = cacheFile
            assetPreviewEvent(Uri.fromFile(cacheFile))
        } catch (e: MarkdownInputTooLargeException) {
            cacheFile.delete()
            HtmlUrlEvent.TooLarge
        } catch (e: MarkdownIoException) {
            cacheFile.delete()
            rawTextPreviewEvent()
        } catch (e: IOException) {
            cacheFile.delete()
            HtmlUrlEvent.Unavailable
        }
    }

    /**
     * Copies the bytes unchanged into a .txt cache file, so the preview shows unrendered text.
     * Because runCatching is inline, the return inside it exits this function.
     */
    private fun rawTextPreviewEvent(): HtmlUrlEvent {
        val cacheFile = markdownCacheFile("txt")
        return runCatching {
            _appContext.contentResolver.openInputStream(fileUri)?.use { inputStream ->
                cacheFile.outputStream().use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } ?: return HtmlUrlEvent.Unavailable

            // Replaces the reference; the .html file for the same URI was already deleted by the
            // caller's catch.
            _renderedCacheFile = cacheFile
            assetPreviewEvent(Uri.fromFile(cacheFile))
        }.getOrElse {
            cacheFile.delete()
            // runCatching catches everything, so cancellation is rethrown to keep coroutine
            // cancellation working.
            if (it is CancellationException) throw it
            HtmlUrlEvent.Unavailable
        }
    }

    /**
     * Every file gets the same URL; what differs between files travels in previewUri.
     */
    private fun assetPreviewEvent(previewUri: Uri): HtmlUrlEvent.File {
        return HtmlUrlEvent.File(
            url = "https://appassets.androidplatform.net/preview/file",
            javaScriptEnabled = false,
            previewUri = previewUri
        )
    }

    /**
     * The same URI always maps to the same name, so a recomputation overwrites the earlier file.
     * For example, hashCode 12345 gives markdown_preview_12345.html or markdown_preview_12345.txt.
     */
    private fun markdownCacheFile(extension: String): File {
        return File(_appContext.cacheDir, "$MARKDOWN_CACHE_PREFIX${fileUri.hashCode()}.$extension")
    }

    /**
     * Points the bundled PDF page at the same fixed preview URL through the file query parameter.
     */
    private fun buildPdfHtmlUrl(): String {
        val htmlAssetUri = AssetUtil.readWebViewAssetLoaderPath("pdf/pdf_preview.html")

        val parsedUri = htmlAssetUri.buildUpon()
            .appendQueryParameter(QUERY_PARAMETER_FILE, "https://appassets.androidplatform.net/preview/file")
            .build()

        return parsedUri.toString()
    }

    /**
     * Holds the injected dependencies and adds a per-instance SavedStateHandle taken from the
     * creation extras.
     */
    class Factory @Inject constructor(
        @ApplicationContext private val _appContext: Context,
        private val _permissionRepository: PermissionRepository,
        private val _postEntry: PostEntry,
        private val _channelEntry: ChannelEntry,
        private val _licenseRepository: LicenseRepository,
        private val _postDeletePermissionHelper: PostDeletePermissionHelper
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Builds a PreviewFileViewModel whatever modelClass is, casting it to T.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
            return PreviewFileViewModel(
                _appContext = _appContext,
                _permissionRepository = _permissionRepository,
                _postEntry = _postEntry,
                _channelEntry = _channelEntry,
                _licenseRepository = _licenseRepository,
                _postDeletePermissionHelper = _postDeletePermissionHelper,
                _savedStateHandle = extras.createSavedStateHandle()
            ) as T
        }
    }

    /**
     * Parcelable so the current event can be kept in the SavedStateHandle.
     */
    sealed interface HtmlUrlEvent : Parcelable {
        /** Default before [PreviewFileViewModel.updateHtmlUrl] has run. */
        @Parcelize
        data object Loading : HtmlUrlEvent

        /** The file is too large to preview. */
        @Parcelize
        data object TooLarge : HtmlUrlEvent

        /** No in-app preview is available for the file. */
        @Parcelize
        data object Unavailable : HtmlUrlEvent

        /**
         * Carries the URL to load, whether script runs, and the content the preview is built from.
         */
        @Parcelize
        data class File(val url: String, val javaScriptEnabled: Boolean, val previewUri: Uri) : HtmlUrlEvent

        /**
         * Plays audio or video straight from the file's URI.
         */
        @Parcelize
        data class Stream(val fileUri: Uri) : HtmlUrlEvent

        /**
         * Hands the file to the universal viewer using only its name and byte size.
         */
        @Parcelize
        data class UniversalViewer(val name: String, val size: Long) : HtmlUrlEvent
    }

    /**
     * The ARG_ keys are public because callers put the arguments under them, while the KEY_
     * entries name internal saved state.
     */
    companion object {
        const val ARG_FILE_URI = "file_uri"
        const val ARG_POST_CONTEXT = "post_context"
        private const val KEY_FILENAME = "filename"
        private const val KEY_HTML_URL_EVENT = "html_url_event"
        private const val QUERY_PARAMETER_FILE = "file"
        private const val MARKDOWN_CACHE_PREFIX = "markdown_preview_"
    }
}
