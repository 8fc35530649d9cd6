/*
 * Sends a request to open a post attachment to the right viewer, dialog or external app. Local
 * files go through PreviewFileUtil, which picks either an in-app preview or an external open.
 * Remote files are sorted by filename into pictures, streaming media and other files. Each group
 * then goes to an image pager, a streaming player or a DownloadDialogFragment, with options set by
 * the caller's permissions. Every path that shows UI first checks the fragment's activity, and
 * does nothing if it is null. The helper keeps no state of its own beyond the injected fragment,
 * account manager and preferences.
 */
package com.zalvono.dschat.ui.helper

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.ext.openFileExternally
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.fragment.dialog.ImagePagerDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.state.upload.UploadSource
import com.zalvono.dschat.ui.viewmodel.PreviewFileViewModel
import com.zalvono.dschat.util.AssetUtil
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.PreviewFileUtil
import com.zalvono.dschat.util.VideoUtil
import com.zalvono.sylibx.sycertificatemanager.CertificateStorageManager
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Scoped to one fragment and holding a reference to it, so each fragment's dialogs are attached to
 * that fragment's child fragment manager.
 */
@FragmentScope
class PostFileActionHelper @Inject constructor(
    private val _fragment: Fragment,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
) {

    /**
     * @see [PostFileActionPermission]
     */
    fun openChannelOrCommentFileOrImage(channelId: Int, action: MultimediaAdapter.Action.OpenFileOrImage, prepareImagePreview: suspend () -> Unit) {
        // Runs in the fragment's lifecycleScope, so the work is cancelled if the fragment is
        // destroyed while prepareImagePreview is still suspended. The file is only opened after
        // that preparation returns.
        _fragment.lifecycleScope.launch {
            prepareImagePreview()

            openChannelOrCommentFile(
                channelId = channelId,
                postId = action.postId,
                threadId = action.threadId,
                dataSource = action.source,
                filename = action.filename,
                isRemoteSnippet = action.isRemoteSnippet,
                permission = action.permission,
            )
        }
    }

    private fun openChannelOrCommentFile(
        channelId: Int,
        postId: Long,
        threadId: Long?,
        dataSource: DataSource,
        filename: String,
        isRemoteSnippet: Boolean,
        permission: PostFileActionPermission,
    ) {
        // Remote sources go through the filename classification; local sources already have a Uri
        // and only need a preview or external-open decision.
        when (dataSource) {
            is DataSource.Remote -> {
                // Download and share must both be allowed for the remote path to open files
                // directly. For example, download allowed but share denied gives false, so the
                // user is limited to preview-only dialogs.
                openRemoteFile(
                    postId = postId,
                    threadId = threadId,
                    source = dataSource,
                    filename = filename,
                    isRemoteSnippet = isRemoteSnippet,
                    openRemotePictureMode = OpenRemotePictureMode.ChannelOrComment(channelId),
                    isAllowDownloadAndShare = permission.isAllowDownload && permission.isAllowShare,
                )
            }

            is DataSource.Local -> {
                // Local files also get a PostContext, so the preview dialog knows which channel
                // and post the file belongs to.
                openLocalDataSource(
                    fileUri = dataSource.fileUri,
                    filename = filename,
                    permission = permission,
                    postContext = PreviewFileViewModel.PostContext(channelId, postId, dataSource),
                )
            }
        }
    }

    private fun openLocalDataSource(fileUri: Uri, filename: String, permission: PostFileActionPermission, postContext: PreviewFileViewModel.PostContext) {
        // The routing uses the filename, the combined download-and-share permission and whether an
        // Office preview is available, and returns either PREVIEW or OPEN_EXTERNAL.
        when (
            PreviewFileUtil.resolvePreviewRouting(
                filename,
                permission.isAllowDownload && permission.isAllowShare,
                isOfficePreviewable(filename),
            )
        ) {
            PreviewFileUtil.PreviewRouting.PREVIEW -> previewFile(fileUri, postContext)
            PreviewFileUtil.PreviewRouting.OPEN_EXTERNAL -> openLocalFile(fileUri)
        }
    }

    private fun isOfficePreviewable(filename: String): Boolean {
        // A detached fragment has no context, so the file is treated as not Office previewable.
        return _fragment.context?.let { AssetUtil.isOfficePreviewable(it, filename) } ?: false
    }

    /**
     * Opens a file attached to an upload. There is no thread here, so threadId is always null and
     * pictures use the upload mode rather than the image pager.
     */
    fun openUploadRemoteFile(
        source: UploadSource.Remote,
        isAllowDownloadAndShare: Boolean,
    ) {
        openRemoteFile(
            postId = source.postId,
            threadId = null,
            source = if (source.postId != null) {
                // A post id means the file belongs to an existing post. Without one, it is
                // addressed only by file id as a scheduled-post file.
                DataSource.RemoteSource(
                    postId = source.postId!!,
                    fileId = source.postFile.fileId,
                )
            } else {
                DataSource.RemoteSchedulePostSource(
                    fileId = source.postFile.fileId,
                )
            },
            filename = source.postFile.name,
            isRemoteSnippet = source.postFile.isSnippet,
            openRemotePictureMode = OpenRemotePictureMode.UploadRemoteSource,
            isAllowDownloadAndShare = isAllowDownloadAndShare,
        )
    }

    fun openLocalFile(
        fileUri: Uri,
        specifyMimeType: String? = null,
    ) {
        // Does nothing when the fragment is not attached to an activity.
        val host = _fragment.activity ?: return
        fileUri.openFileExternally(host, specifyMimeType)
    }

    fun previewFile(fileUri: Uri, postContext: PreviewFileViewModel.PostContext? = null) {
        val host = _fragment.activity ?: return
        val newInstance = PreviewFileDialogFragment.newInstance(fileUri, postContext)
        // This dialog goes on the activity's supportFragmentManager, while the remote dialogs
        // below use the fragment's childFragmentManager.
        newInstance.tryShow(host, host.supportFragmentManager)
    }

    // ======================================== Private ========================================

    private fun openRemoteFile(
        postId: Long?,
        threadId: Long?,
        source: DataSource.Remote,
        filename: String,
        isRemoteSnippet: Boolean,
        openRemotePictureMode: OpenRemotePictureMode,
        isAllowDownloadAndShare: Boolean,
    ) {
        val fileId = source.fileId
        val isChannelOrComment = openRemotePictureMode is OpenRemotePictureMode.ChannelOrComment
        // A PostContext is built only for channel or comment files with a post id and a
        // RemoteSource. Upload and scheduled-post files get null, so their dialogs carry no post
        // context.
        val context = if (isChannelOrComment && postId != null && source is DataSource.RemoteSource) {
            PreviewFileViewModel.PostContext(openRemotePictureMode.channelId, postId, source)
        } else {
            null
        }
        // The three lambdas are inlined into openRemoteFileWithCondition, which calls exactly one
        // of them based on the filename.
        openRemoteFileWithCondition(
            postId = postId,
            fileId = fileId,
            filename = filename,
            isPictureAction = {
                when (openRemotePictureMode) {
                    is OpenRemotePictureMode.ChannelOrComment -> openRemoteChannelOrCommentPicture(
                        channelId = openRemotePictureMode.channelId,
                        postId = requireNotNull(postId) {},
                        threadId = threadId,
                        fileId = source.fileId,
                    )

                    // Upload pictures cannot use the image pager, which needs a channel and post,
                    // so they open through a download dialog instead.
                    OpenRemotePictureMode.UploadRemoteSource -> openRemoteUploadSourcePicture(
                        filename,
                        source,
                        isAllowDownloadAndShare,
                    )
                }
            },
            isStreamAction = { streamType ->
                if (streamType == StreamType.Cache) {
                    // For cached media, streaming or opening happens only when download and share
                    // are both allowed. Otherwise a Preview download dialog is shown, carrying the
                    // post context when there is one.
                    if (isAllowDownloadAndShare) {
                        openRemoteStream(streamType, source, filename)
                    } else {
                        _fragment.activity?.let {
                            DownloadDialogFragment.newInstance(
                                source,
                                filename,
                                DownloadDialogFragment.Option.Preview,
                                context,
                            ).tryShow(it, _fragment.childFragmentManager)
                        }
                    }
                } else {
                    // Remote streams follow the same permission rule as cached media. Only the
                    // stream type passed on to openRemoteStream differs.
                    if (isAllowDownloadAndShare) {
                        openRemoteStream(streamType, source, filename)
                    } else {
                        _fragment.activity?.let {
                            DownloadDialogFragment.newInstance(
                                source,
                                filename,
                                DownloadDialogFragment.Option.Preview,
                                context,
                            ).tryShow(it, _fragment.childFragmentManager)
                        }
                    }
                }
            },
            isDownloadAndOpenAction = {
                _fragment.activity?.let {
                    // The dialog option comes from the filename, whether external opening is
                    // allowed, whether the file is a snippet, and whether it can be previewed as
                    // an Office file.
                    DownloadDialogFragment.newInstance(
                        source,
                        filename,
                        DownloadDialogFragment.Option.forRemoteFile(
                            filename = filename,
                            isExternalAllowed = isAllowDownloadAndShare,
                            isRemoteSnippet = isRemoteSnippet,
                            isOfficePreviewable = isOfficePreviewable(filename),
                        ),
                        context,
                    ).tryShow(it, _fragment.childFragmentManager)
                }
            },
        )
    }

    /**
     * Opens channel or comment pictures in an image pager, using channel, post, thread and file
     * ids to locate the image.
     */
    private fun openRemoteChannelOrCommentPicture(
        channelId: Int,
        postId: Long,
        threadId: Long?,
        fileId: String,
    ) {
        val host = _fragment.activity ?: return
        ImagePagerDialogFragment.newInstance(
            channelId = channelId,
            postId = postId,
            threadId = threadId,
            fileId = fileId,
        ).tryShow(host, _fragment.childFragmentManager)
    }

    private fun openRemoteUploadSourcePicture(
        filename: String,
        source: DataSource.Remote,
        isAllowDownloadAndShare: Boolean,
    ) {
        val host = _fragment.activity ?: return
        DownloadDialogFragment.newInstance(
            source,
            filename,
            if (isAllowDownloadAndShare) {
                // With download and share allowed, the picture is downloaded and opened. Otherwise
                // it is shown with the Preview option.
                DownloadDialogFragment.Option.Open(false)
            } else {
                // not allow download and share, let it preview file
                DownloadDialogFragment.Option.Preview
            },
        ).tryShow(host, _fragment.childFragmentManager)
    }

    private fun openRemoteStream(type: StreamType, source: DataSource.Remote, filename: String) {
        when (type) {
            is StreamType.Remote -> {
                // When the server uses HTTPS with a certificate that CertificateStorageManager
                // rejects, streaming is handed to VideoUtil's illegal-certificate handling
                // together with the preferences. Otherwise streaming opens directly with the
                // account manager.
                if (type.isHttpsCertIllegal) {
                    _fragment.activity?.let { activity ->
                        VideoUtil.handleIllegalCertificateStreaming(
                            activity,
                            _fragment.childFragmentManager,
                            source,
                            filename,
                            _preferencesHelper,
                        )
                    }
                } else {
                    _fragment.activity?.let { activity ->
                        VideoUtil.openStreaming(activity, _accountManager, source, filename)
                    }
                }
            }

            // A cached file is opened through a download dialog with the Open option, which passes
            // no post context.
            StreamType.Cache -> {
                _fragment.activity?.let { activity ->
                    DownloadDialogFragment.newInstance(
                        source,
                        filename,
                        DownloadDialogFragment.Option.Open(false),
                    ).tryShow(activity, _fragment.childFragmentManager)
                }
            }
        }
    }

    /**
     * The checks run in order, picture first and then streaming. A filename that matches both is
     * treated as a picture, and anything matching neither goes to the download-and-open action.
     */
    private inline fun openRemoteFileWithCondition(
        postId: Long?,
        fileId: String,
        filename: String,
        isPictureAction: () -> Unit,
        isStreamAction: (streamType: StreamType) -> Unit,
        isDownloadAndOpenAction: () -> Unit,
    ) {
        when {
            FileUtil.isPicture(filename) -> isPictureAction()

            FileUtil.isStreaming(filename) -> {
                // The cache lookup is keyed by the possibly null post id, the file id and the
                // current account. A hit skips the certificate check entirely.
                if (VideoUtil.isExistsInDownloadCache(postId, fileId, _accountManager)) {
                    isStreamAction(StreamType.Cache)
                } else {
                    // Missing login data gives an empty address and account. Because isHttps is
                    // compared with != false, a null value counts as HTTPS. For example, with no
                    // login data, isHttps is true and the certificate is still checked.
                    val bizLoginData = _preferencesHelper.loginData
                    val inputField = InputField(
                        bizLoginData?.userInputAddress ?: "",
                        bizLoginData?.account ?: "",
                        bizLoginData?.isHttps != false,
                    )
                    // Only HTTPS connections can be flagged. A plain HTTP login never yields an
                    // illegal-certificate stream.
                    val isHttpsCertIllegal = inputField.isHttps && !CertificateStorageManager.isLegalCertificate()
                    isStreamAction(StreamType.Remote(isHttpsCertIllegal))
                }
            }

            else -> isDownloadAndOpenAction()
        }
    }

    /**
     * Cache means the media is already in the download cache. Remote means it must be streamed,
     * and it carries whether the HTTPS certificate failed validation.
     */
    private sealed interface StreamType {
        data object Cache : StreamType
        data class Remote(val isHttpsCertIllegal: Boolean) : StreamType
    }

    /**
     * Decides how remote pictures open. Channel or comment mode also enables the PostContext,
     * while upload mode falls back to download dialogs.
     */
    private sealed interface OpenRemotePictureMode {
        data class ChannelOrComment(val channelId: Int) : OpenRemotePictureMode
        data object UploadRemoteSource : OpenRemotePictureMode
    }
}
