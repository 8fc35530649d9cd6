/*
 * Feeds a schedule-post dialog's view with a channel's hashtags and a send-permission flag, and
 * clears that channel's pending files. Each operation is a coroutine handed to cancelAndSet under
 * its own key. The two streams are launched in viewScope and collected through collectInLifecycle.
 * The clear job is launched in _lifecycle.scope, deletes stored entries and upload resources in
 * parallel, and only then tells the view.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.mvpview.fragment.ICreateSchedulePostMvpView
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.flowOn

class CreateSchedulePostPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _fileResourcesManager: FileResourcesManager,
    private val _channelHashtagRepository: ChannelHashtagRepository,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _channelPendingFileRepository: ChannelPendingFileRepository,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper
) : BaseFragmentPresenter<ICreateSchedulePostMvpView>() {
    /**
     * Keys for cancelAndSet, one per public method.
     */
    companion object {
        private const val JOB_FLOW_HASHTAG_LIST = "flow_hashtag_list"
        private const val JOB_IS_ALLOW_SEND_MESSAGE = "flow_is_allow_send_message"
        private const val JOB_CLEAR_PENDING_FILE_MAP = "clear_pending_file_map"
    }

    fun flowOnHashtagList(channelId: Int) {
        cancelAndSet(JOB_FLOW_HASHTAG_LIST, _lifecycle.viewScope.launch {
            // The Int channel id is widened to Long for the repository; if tryStateIn yields no
            // value, getOrNull returns null and nothing is collected, so showHashtags is never
            // called.
            _channelHashtagRepository.flowOnChannelHashtagList(channelId.toLong())
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(_lifecycle.lifecycle) {
                    mMvpView?.showHashtags(it)
                }
        })
    }
    fun flowOnIsAllowSendMessage(channelId: Int) = cancelAndSet(JOB_IS_ALLOW_SEND_MESSAGE, _lifecycle.viewScope.launch {
        _accountManager.channelEntry.flowOnChannel(channelId)
            .distinctUntilChangedBy { it.role }
            .combine(
                _channelPermissionRepository.flowOnChannelPermission(channelId.toLong())
            ) { channel, channelPermission ->
                _channelPostPermissionHelper.isAllowSendMessage(channel, channelPermission.permission)
            }
            .flowOn(Dispatchers.IO)
            .tryStateIn(this)
            .getOrNull()
            ?.collectInLifecycle(_lifecycle.lifecycle) {
                mMvpView?.onIsAllowSendMessageRetrieved(it)
            }
    })
    fun clearPendingFileMapAndResources(
        channelId: Int,
        pendingFileMap: Map<Uri, FileInfo>,
        clearedAction: CreateSchedulePostDialogFragment.Action
    ) = cancelAndSet(JOB_CLEAR_PENDING_FILE_MAP, _lifecycle.scope.launch {
        // Both deletions run as concurrent children and joinAll waits for both; if either child
        // fails, this job is cancelled and the view is never notified.
        listOf(
            launch {
                _channelPendingFileRepository.deletePendingFileMap(channelId.toLong())
            },
            launch(Dispatchers.IO) {
                // Only the URI keys are used and the FileInfo values are ignored; resources are
                // deleted one after another.
                pendingFileMap.keys.forEach { pendingFileUri ->
                    _fileResourcesManager.deleteUploadFileResources(pendingFileUri)
                }
            }
        ).joinAll()
        // Notify the view once the owner is at least started
        _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
            // withStateAtLeast suspends until STARTED and throws if the lifecycle is destroyed
            // first.
            mMvpView?.onPendingFileMapCleared(clearedAction)
        }
    })
}
