/*
 * Drives a vote screen for one post: it loads the post, keeps watching its local copy, and turns
 * user actions (picking choices, closing or deleting the vote, adding an option) into remote calls
 * through PostEntry. Each remote call runs in its own viewModelScope coroutine, and its outcome
 * becomes an Event pushed into one shared flow that the UI observes as LiveData. The post and
 * channel ids come from the fragment arguments. Until the collector started by fetchAndFlowOnPost
 * delivers a post, vote taps are handled as single choice.
 */
package com.zalvono.dschat.ui.viewmodel

import android.os.Bundle
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.zalvono.dschat.data.account.entry.PostEntry
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.account.repository.VoteRepository
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.getIntOrNull
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.injection.qualifier.FragmentArgument
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.adapter.VoteAdapter
import com.zalvono.dschat.ui.state.post.vote.VoteAvatarUiModel
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

@FragmentScope
class VoteViewModel(
    @FragmentArgument private val _arguments: Bundle,
    private val _postEntry: PostEntry,
    private val _permissionRepository: PermissionRepository,
    private val _preferencesHelper: PreferencesHelper,
    internal val _voteRepository: VoteRepository
) : ViewModel() {

    /**
     * Error carries any failure from the remote calls; each of the others is emitted by the method
     * of the matching action.
     */
    sealed interface Event {
        data class PostRetrieved(
            val post: ChatPostEntity,
            val voteAvatarUiModelListMap: Map<String, List<VoteAvatarUiModel>>
        ) : Event

        data object VoteClosed : Event

        data object VoteDeleted : Event

        data class AddOptionSuccess(val id: String) : Event

        data class Error(val ex: Throwable) : Event
    }

    class Factory @Inject constructor(
        @FragmentArgument private val _arguments: Bundle,
        private val _postEntry: PostEntry,
        private val _permissionRepository: PermissionRepository,
        private val _preferencesHelper: PreferencesHelper,
        internal val _voteRepository: VoteRepository
    ) : ViewModelProvider.NewInstanceFactory() {

        /**
         * Ignores modelClass and always builds a VoteViewModel, so the unchecked cast only holds
         * when this factory is asked for that class.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return VoteViewModel(
                _arguments,
                _postEntry,
                _permissionRepository,
                _preferencesHelper,
                _voteRepository
            ) as T
        }
    }

    /**
     * Set only by the post collector in fetchAndFlowOnPost, so it stays null until the first post
     * is emitted.
     */
    internal var _currentPost: ChatPostEntity? = null

    /**
     * Read lazily on first use, so a missing argument makes requireNotNull throw
     * IllegalArgumentException at that access rather than at construction.
     */
    val channelId: Int by unsafeLazy { requireNotNull(_arguments.getIntOrNull("channel_id")) {} }
    val postId: Long by unsafeLazy { requireNotNull(_arguments.getLongOrNull("post_id")) {} }

    /**
     * No replay and one extra buffer slot, so tryEmit never suspends; an event emitted while
     * nothing collects the flow is dropped, not delivered later.
     */
    internal val _eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = 1)
    val eventLiveData: LiveData<Event> = _eventFlow.asLiveData()

    /**
     * The whole current selection; each tap rebuilds it and the full set is sent, not a change.
     */
    internal var _selectedChoiceIdSet = setOf<String>()

    /**
     * Custom getters, so both values are read again from their sources on every access.
     */
    val isAllowDownload get() = _permissionRepository.isAllowDownload
    val myUserId get() = _preferencesHelper.getMyUserId()

    fun onVoting(action: VoteAdapter.Action.Voting) {
        // Only the first id of the action's set is used; an empty set ends the call without
        // sending anything.
        val choiceId = action.selectedChoiceIdSet.firstOrNull() ?: return
        val isMultipleChoice = _currentPost?.vote?.options?.isMultiple == true
        // Multiple choice toggles the tapped id: with {"a"}, tapping "b" gives {"a","b"} and
        // tapping "a" gives {}. Single choice replaces: with {"a"}, tapping "b" gives {"b"} and
        // tapping "a" clears it to {}.
        _selectedChoiceIdSet = when {
            isMultipleChoice -> {
                when {
                    choiceId in _selectedChoiceIdSet -> _selectedChoiceIdSet - choiceId
                    else -> _selectedChoiceIdSet + choiceId
                }
            }
            else -> {
                when {
                    choiceId in _selectedChoiceIdSet -> setOf()
                    else -> setOf(choiceId)
                }
            }
        }
        // An empty list is sent when the last choice is cleared.
        sendVote(_selectedChoiceIdSet.toList())
    }

    private fun sendVote(choiceIdList: List<String>) {
        viewModelScope.launch {
            // Cancellation is rethrown, every other failure becomes a failed Result
            val result = try {
                Result.success(
                    _postEntry.sendVote(postId, choiceIdList)
                        .oneshotAwait()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // Only failures produce an event; a successful vote emits nothing from this method.
            result.onFailure { e ->
                Log.e(TAG, "sendVote() failed: ", e)
                _eventFlow.tryEmit(Event.Error(e))
            }
        }
    }

    fun fetchAndFlowOnPost() {
        viewModelScope.launch {
            val result = try {
                Result.success(
                    _postEntry.fetchPost(channelId, postId)
                        .oneshotAwait()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // A failed fetch is reported but does not stop the coroutine, so the post is still
            // observed below.
            result.onFailure { e ->
                Log.e(TAG, "fetchAndFlowOnPost failed: ", e)
                _eventFlow.tryEmit(Event.Error(e))
            }
            // collect suspends for as long as viewModelScope lives, so this coroutine does not
            // finish on its own and each call adds another collector.
            _postEntry.flowOnPost(postId)
                .collect { post ->
                    _currentPost = post
                    // Each emission caches the post and pairs it with the repository's avatar
                    // models for its choice list; a post without a vote passes an empty list.
                    _eventFlow.tryEmit(
                        Event.PostRetrieved(post, _voteRepository.getOrBuildVoteAvatarUiModelListMap(post.postId, post.vote?.choiceList.orEmpty()))
                    )
                }
        }
    }

    fun closeVote() {
        viewModelScope.launch {
            val result = try {
                Result.success(
                    _postEntry.sendCloseVote(postId)
                        .oneshotAwait()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // VoteClosed is emitted only after the remote close call completes without throwing.
            result.onSuccess {
                _eventFlow.tryEmit(Event.VoteClosed)
            }.onFailure { e ->
                Log.e(TAG, "closeVote() failed: ", e)
                _eventFlow.tryEmit(Event.Error(e))
            }
        }
    }

    fun deleteVote() {
        viewModelScope.launch {
            val result = try {
                Result.success(
                    _postEntry.sendDeleteVote(postId)
                        .oneshotAwait()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // As with closing, VoteDeleted follows only a successful remote call.
            result.onSuccess {
                _eventFlow.tryEmit(Event.VoteDeleted)
            }.onFailure { e ->
                Log.e(TAG, "deleteVote() failed: ", e)
                _eventFlow.tryEmit(Event.Error(e))
            }
        }
    }

    fun createVoteOption(text: String) {
        viewModelScope.launch {
            val result = try {
                Result.success(
                    _postEntry.sendCreateVoteOption(postId, text)
                        .oneshotAwait()
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
            // The value returned by the create call becomes the event's id.
            result.onSuccess { id ->
                _eventFlow.tryEmit(Event.AddOptionSuccess(id))
            }.onFailure { e ->
                Log.e(TAG, "createVoteOption() failed: ", e)
                _eventFlow.tryEmit(Event.Error(e))
            }
        }
    }

    companion object {
        /**
         * orEmpty turns the nullable simpleName into a non-null log tag.
         */
        private val TAG = VoteViewModel::class.simpleName.orEmpty()
    }
}
