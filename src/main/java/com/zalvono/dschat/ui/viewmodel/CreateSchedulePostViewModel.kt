/*
 * Backs a screen for writing a scheduled post in one channel and reports whether the draft text
 * and attached files differ from their starting values. The message and file-id flows from the two
 * delegated dirty-check helpers are merged into editStateFlow, which isDirty reads synchronously.
 * Upload permission comes straight from the permission repository. Mention suggestions come from a
 * helper whose collection starts in init for the channel id taken from the fragment arguments.
 */
package com.zalvono.dschat.ui.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.FragmentArgument
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.state.post.schedule.ScheduleSelection
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.ui.viewmodel.delegate.IAllowUploadProvider
import com.zalvono.dschat.ui.viewmodel.delegate.MessageDirtyCheck
import com.zalvono.dschat.ui.viewmodel.delegate.MessageDirtyCheckDelegate
import com.zalvono.dschat.ui.viewmodel.delegate.UploadFileDirtyCheck
import com.zalvono.dschat.ui.viewmodel.delegate.UploadFileDirtyCheckDelegate
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper
import com.zalvono.sylibx.webapi.extension.require
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@FragmentScope
class CreateSchedulePostViewModel(
    @FragmentArgument private val _arguments: Bundle,
    private val _permissionRepository: PermissionRepository,
    private val _userMentionViewModelHelper: UserMentionViewModelHelper
) : ViewModel(),
    MessageDirtyCheck by MessageDirtyCheckDelegate(),
    UploadFileDirtyCheck by UploadFileDirtyCheckDelegate(),
    IAllowUploadProvider {

    /**
     * Read from the fragment arguments on first access, which happens inside the init coroutine on
     * the IO dispatcher; require() is applied to the nullable result of getIntOrNull.
     */
    val channelId: Int by unsafeLazy { _arguments.getIntOrNull("channel_id").require() }

    // Compares the current message and attached files against their original values
    val editStateFlow: StateFlow<EditState> = combine(
        messageStateFlow,
        fileIdSetStateFlow
    ) { messageStr, fileIdSet ->
        val isEmpty = messageStr.isEmpty() and fileIdSet.isEmpty()
        val isOriginMessageUnchanged = messageStr == originMessage
        val isOriginFileIdSetUnchanged = fileIdSet == originFileIdSet

        // Empty is checked first, so a draft with no text and no files reports Empty even when the
        // original was also empty. For example, with original "hi" and files {1}, a current "hi"
        // with {1} gives NoChange and a current "hey" gives Dirty.
        when {
            isEmpty -> EditState.Empty
            isOriginMessageUnchanged and isOriginFileIdSetUnchanged -> EditState.NoChange
            else -> EditState.Dirty
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), EditState.NoChange)

    override fun isDirty(): Boolean {
        // Until a collector subscribes, value stays the initial NoChange, so this returns false
        // before any observation. Once no subscriber has been present for 5000 ms, value keeps the
        // last computed state.
        return editStateFlow.value == EditState.Dirty
    }

    override val isAllowUploadStateFlow: StateFlow<Boolean> = _permissionRepository.isAllowUploadStateFlow

    override fun isAllowUpload(): Boolean {
        return _permissionRepository.isAllowUpload
    }

    val mentionListPayloadLiveData: LiveData<MentionUserListPayload> =
        _userMentionViewModelHelper.mentionUserListPayloadLiveData

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // The helper gets this coroutine's scope, so its collection is cancelled along with
            // viewModelScope when the view model is cleared.
            _userMentionViewModelHelper.launchCollectMentionUserList(this, channelId)
        }
    }

    sealed interface EditState {
        data object NoChange : EditState

        data object Empty : EditState

        data object Dirty : EditState
    }

    data class AlertDismissPayload(
        val isSendIgnoreFailedFiles: Boolean
    )

    /**
     * This and sendPayload are plain holders with no logic in this class; each stays null until a
     * caller assigns it.
     */
    var alertDismissPayload: AlertDismissPayload? = null

    data class SendPayload(
        val selection: ScheduleSelection,
        val sendAt: Long
    )

    var sendPayload: SendPayload? = null

    class Factory @Inject constructor(
        @FragmentArgument private val _arguments: Bundle,
        private val _permissionRepository: PermissionRepository,
        private val _userMentionViewModelHelper: UserMentionViewModelHelper
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked; every request returns this view model built from the
            // injected dependencies and cast to T.
            return CreateSchedulePostViewModel(
                _arguments = _arguments,
                _permissionRepository = _permissionRepository,
                _userMentionViewModelHelper = _userMentionViewModelHelper
            ) as T
        }
    }
}
