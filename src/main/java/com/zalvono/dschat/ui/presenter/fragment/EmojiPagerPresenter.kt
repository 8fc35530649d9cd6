/*
 * Loads recent emojis, one category's emoji list and skin-tone updates from the emoji repository
 * on the fragment's lifecycle scope, then hands each result to the attached view, if any. Each
 * request runs as a keyed job through cancelAndSet, and two of the three gate delivery on the
 * STARTED state.
 */
package com.zalvono.dschat.ui.presenter.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.repository.EmojiRepository
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IEmojiPagerMvpView
import javax.inject.Inject
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class EmojiPagerPresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _emojiRepository: EmojiRepository,
) : BaseFragmentPresenter<IEmojiPagerMvpView>() {

    fun queryEmojiRecent() {
        cancelAndSet(JOB_EMOJIS_RECENT, _lifecycle.scope.launch {
            val emojis = _emojiRepository.getV2RecentEmojiList()
            // Stops here if the job was cancelled during the repository call, so a superseded
            // request never reaches the view.
            ensureActive()
            // Waits until the owner is at least STARTED (its view attached) before delivering the result
            _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                mMvpView?.showEmojiRecent(emojis)
            }
        })
    }

    fun loadEmojiList(categoryId: Int) {
        // Uses the same job key as queryEmojiRecent, not a key of its own.
        cancelAndSet(JOB_EMOJIS_RECENT, _lifecycle.scope.launch {
            // If tryStateIn yields a failure, getOrNull gives null and the job ends without
            // updating the view.
            _emojiRepository.getV2EmojiListByCategoryFlow(categoryId)
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(_lifecycle.lifecycle) { emojis ->
                    mMvpView?.showEmojiList(emojis)
                }
        })
    }

    fun updateEmojiSkinRecent(emoji: ChatEmojiEntity) {
        cancelAndSet(JOB_UPDATE_EMOJI, _lifecycle.scope.launch {
            val updatedEmoji = _emojiRepository.updateEmojiSkinRecentAndGet(emoji)
            ensureActive()
            // Checks the state once rather than waiting, so a result that arrives while the
            // fragment is below STARTED is dropped.
            if (_lifecycle.isLifecycleAtLeast(Lifecycle.State.STARTED)) {
                mMvpView?.onEmojiSkinRecentUpdated(updatedEmoji)
            }
        })
    }

    companion object {
        private const val JOB_EMOJIS_RECENT = "emoji_recent"
        private const val JOB_UPDATE_EMOJI = "update_emoji"
    }
}
