/*
 * Loads one chat post and its vote for a vote-result screen, and exposes the outcome as a
 * StateFlow. On construction, a coroutine reads the channel and post ids from the saved state and
 * queries or fetches the post through PostEntry. It then builds avatar lists per vote choice
 * through VoteRepository and publishes Success, or publishes Error on failure. The Factory
 * supplies the injected repositories and builds the SavedStateHandle from CreationExtras.
 */
package com.zalvono.dschat.ui.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.account.repository.VoteRepository
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarUiModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@FragmentScope
class VoteResultViewModel(
    private val _savedStateHandle: SavedStateHandle,
    private val _permissionRepository: PermissionRepository,
    private val _postEntry: PostEntry,
    private val _voteRepository: VoteRepository
) : ViewModel() {

    // region Nav Arguments
    val channelId by unsafeLazy { requireNotNull(_savedStateHandle.get<Int>("channel_id")) {} }
    /**
     * Both ids are read lazily. If an argument is missing, requireNotNull throws when that id is
     * first read, which first happens inside the coroutine started from init.
     */
    val postId by unsafeLazy { requireNotNull(_savedStateHandle.get<Long>("post_id")) {} }
    // endregion

    // region UI State
    sealed interface UiState {
        data object Init : UiState
        data class Error(val ex: Throwable) : UiState
        data class Success(
            val post: ChatPostEntity,
            val voteAvatarUiModelListMap: Map<String, List<VoteAvatarUiModel>>
        ) : UiState
    }

    /**
     * Starts at Init and is set exactly once, to Success or Error; nothing resets it.
     */
    private val _uiStateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Init)
    val uiStateFlow: StateFlow<UiState> = _uiStateFlow.asStateFlow()
    // endregion

    init {
        // Loading starts as soon as the Factory creates the model, so the ids must already be in
        // the saved state.
        launchQueryOrFetchPost()
    }

    // region Custom Functions
    fun isAllowDownload(): Boolean = _permissionRepository.isAllowDownload
    // endregion

    // region Private Functions
    private fun launchQueryOrFetchPost() {
        viewModelScope.launch {
            _postEntry.queryOrFetchPost(channelId, postId)
                .onSuccess { post ->
                    val voteAvatarUiModelListMap = _voteRepository.getOrBuildVoteAvatarUiModelListMap(
                        postId,
                        post.vote?.choiceList.orEmpty()
                    )
                    // The map holds one avatar list per String key. A post without a vote passes
                    // an empty choice list to the repository.
                    _uiStateFlow.value = UiState.Success(
                        post = post,
                        voteAvatarUiModelListMap = voteAvatarUiModelListMap
                    )
                }
                .onFailure { _uiStateFlow.value = UiState.Error(it) }
        }
    }
    // endregion

    class Factory @Inject constructor(
        private val _permissionRepository: PermissionRepository,
        private val _postEntry: PostEntry,
        private val _voteRepository: VoteRepository
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked because create returns a VoteResultViewModel whatever modelClass
         * asks for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
            VoteResultViewModel(
                _savedStateHandle = extras.createSavedStateHandle(),
                _permissionRepository = _permissionRepository,
                _postEntry = _postEntry,
                _voteRepository = _voteRepository
            ) as T
    }
}
