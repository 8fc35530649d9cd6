/*
 * Tracks whether a post being edited has changed, and exposes the permissions and mention list the
 * edit screen needs. The message and file-ID flows, and their original values, come through the
 * two delegated dirty-check interfaces. Those flows are combined into a single edit state, which
 * isDirty reads. Upload and edit permissions come from PermissionRepository. On creation, it
 * starts collecting mention candidates for the channel taken from the fragment arguments.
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

@FragmentScope
class EditPostViewModel(
    @FragmentArgument private val _arguments: Bundle,
    private val _permissionRepository: PermissionRepository,
    private val _userMentionViewModelHelper: UserMentionViewModelHelper
) : ViewModel()
        , MessageDirtyCheck by MessageDirtyCheckDelegate()
        , UploadFileDirtyCheck by UploadFileDirtyCheckDelegate()
        , IAllowUploadProvider {

    /**
     * Resolved on first access, which init triggers, so the arguments must hold "channel_id" when
     * the view model is built.
     */
    val channelId by unsafeLazy { _arguments.getIntOrNull("channel_id").require() }

    /**
     * Shared only while subscribed, stopping 5 seconds after the last collector leaves. The
     * initial value is NoChange, so isDirty returns false until a combined value arrives.
     */
    val editStateFlow = combine(messageStateFlow, fileIdSetStateFlow) { message, fileIdSet ->
        val messageEmpty = message.isEmpty() && fileIdSet.isEmpty()
        // Empty is checked before unchanged. If the original post was also empty and everything is
        // cleared, the result is Empty, not NoChange.
        val messageUnchanged = message == originMessage && fileIdSet == originFileIdSet

        when {
            messageEmpty -> EditState.Empty
            messageUnchanged -> EditState.NoChange
            else -> EditState.Dirty
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), EditState.NoChange)

    override val isAllowUploadStateFlow = _permissionRepository.isAllowUploadStateFlow

    private val _isAllowEditMessageFlow = MutableStateFlow(false)
    /**
     * Editing is allowed only when both the flag set through setIsAllowEditMessage, false by
     * default, and the repository permission are true.
     */
    val isAllowEditMessage
        get() = _isAllowEditMessageFlow.value && _permissionRepository.isAllowEditMessage

    val mentionListPayloadLiveData: LiveData<MentionUserListPayload> =
        _userMentionViewModelHelper.mentionUserListPayloadLiveData

    init {
        // Hands the helper this child coroutine of viewModelScope, running on the IO dispatcher,
        // so it is cancelled with the view model.
        viewModelScope.launch(Dispatchers.IO) {
            _userMentionViewModelHelper.launchCollectMentionUserList(this, channelId)
        }
    }

    /**
     * Reads the cached state without waiting, and Empty counts as not dirty.
     */
    override fun isDirty(): Boolean {
        return editStateFlow.value is EditState.Dirty
    }

    override fun isAllowUpload(): Boolean {
        return _permissionRepository.isAllowUpload
    }

    fun setIsAllowEditMessage(value: Boolean) {
        _isAllowEditMessageFlow.value = value
    }

    var alertDismissPayload: AlertDismissPayload? = null

    data class AlertDismissPayload(
        val isSendIgnoreFailedFiles: Boolean = false,
        val isDeleteOnEmpty: Boolean = false
    )

    sealed interface EditState {
        data object NoChange : EditState
        data object Dirty : EditState
        data object Empty : EditState
    }

    class Factory @Inject constructor(
        @FragmentArgument private val _arguments: Bundle,
        private val _permissionRepository: PermissionRepository,
        private val _userMentionViewModelHelper: UserMentionViewModelHelper
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds an EditPostViewModel, so the cast is unchecked.
            return EditPostViewModel(_arguments, _permissionRepository, _userMentionViewModelHelper) as T
        }
    }
}
