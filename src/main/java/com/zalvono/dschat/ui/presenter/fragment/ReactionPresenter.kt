/*
 * Loads emoji data from EmojiRepository in coroutines on the fragment lifecycle scope and pushes
 * results to the attached IReactionMvpView. Each coroutine is registered through cancelAndSet
 * under a string key. The recent-list and category loads share one key, and emoji selection uses
 * its own.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IReactionMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ReactionPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _emojiRepository: EmojiRepository
) : BaseFragmentPresenter<IReactionMvpView>(),
    IRxDisposable by RxDisposableProvider() {

    fun flowOnEmojiRecent() {
        cancelAndSet(JOB_EMOJIS_RECENT, _lifecycle.scope.launch {
            val recentEmojiList = _emojiRepository.getV2RecentEmojiList()
            // Throws if this job was cancelled during the fetch, so a superseded result never
            // reaches the view.
            ensureActive()
            // Deliver the list once the owner's lifecycle is at least STARTED: the fetch may end
            // while the view is still being created, before the view is attached
            _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.showEmojiRecent(recentEmojiList)
            }
        })
    }

    fun loadEmojiList(categoryId: Int) {
        // Uses the same key as flowOnEmojiRecent, so both loads are registered under one name.
        cancelAndSet(JOB_EMOJIS_RECENT, _lifecycle.scope.launch {
            _emojiRepository.getV2EmojiListByCategoryFlow(categoryId)
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(_lifecycle.lifecycle) {
                    mMvpView?.showEmojiList(it)
                }
        })
    }

    fun selectEmoji(emoji: ChatEmojiEntity) {
        cancelAndSet(JOB_UPDATE_EMOJI, _lifecycle.scope.launch {
            val updated = _emojiRepository.updateEmojiSkinRecentAndGet(emoji)
            ensureActive()
            // Unlike flowOnEmojiRecent, this checks the state once and drops the result instead of
            // waiting for STARTED.
            if (_lifecycle.isLifecycleAtLeast(Lifecycle.State.STARTED)) {
                mMvpView?.onEmojiSkinRecentUpdated(updated)
            }
        })
    }

    companion object {
        private const val JOB_EMOJIS_RECENT = "emojis_recent"

        private const val JOB_UPDATE_EMOJI = "update_emoji"
    }
}
