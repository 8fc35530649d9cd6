package com.zalvono.dschat.ui.fragment.pane.detail

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.ChannelPostItem
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
import com.zalvono.dschat.ui.fragment.dialog.ChannelSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ConversationSettingDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateSchedulePostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.MeetingRoomListDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.audio.VoiceMessageDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.EditScannedFilenameDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddInputActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.IDeletePostMvpView
import com.zalvono.dschat.ui.mvpview.IMeetMvpView
import com.zalvono.dschat.ui.mvpview.IResendFileMvpView
import com.zalvono.dschat.ui.mvpview.IScrollMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.user.MentionUserListPayload
import com.zalvono.dschat.util.alert.AlertDialogFragment
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelFragment : BaseFragment(), IScrollMvpView, IResendFileMvpView,
                             IChannelMvpView, IChatApiPresenterModule, ICommonPresenterHelperModule,
                             IDeletePostMvpView, IMeetMvpView, IDeletePostPresenterModule,
                             ChannelAdapter.Callbacks,
                             EditPostDialogFragment.Callback,
                             CreateSchedulePostDialogFragment.Callback,
                             EmojiPagerFragment.Callback,
                             AlertDialogFragment.ClickCallbacks,
                             StickerPagerFragment.Callback,
                             AutocompleteAdapter.CallBacks,
                             FileUploadFragment.Callback,
                             AddInputActionBottomSheetDialogFragment.Callback,
                             AlertDialogFragment.DismissCallbacks,
                             PostActionBottomSheetDialogFragment.Callback,
                             HashtagActionBottomSheetDialogFragment.Callback,
                             ResendPostActionBottomSheetDialogFragment.Callback,
                             ForwardDialogFragment.Callback,
                             ChannelSettingDialogFragment.Callback,
                             ConversationSettingDialogFragment.Callback,
                             EditScannedFilenameDialogFragment.Callback,
                             MultimediaAdapter.Callback,
                             CreateReminderDialogFragment.Callback,
                             VoiceMessageDialogFragment.Callback,
                             CreateVoteDialogFragment.Callback,
                             ReactionDialogFragment.Callback,
                             HashtagDialogFragment.Callback, MeetingRoomListDialogFragment.Callback, IImagePreviewCacheProvider {

    // The scroll job currently running, if any. Only one runs at a time, because each new scroll
    // request cancels the previous one before starting.
    private var _scrollJob: Job? = null

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    override fun onConferenceSlashCommandListRetrieved(conferenceSlashCommands: List<ChatUserEntity>?) {
        // A null or empty list leaves the slash commands the adapter already holds unchanged.
        if(!conferenceSlashCommands.isNullOrEmpty()) {
            _autocompleteAdapter?.setConferenceSlashCommands(conferenceSlashCommands)
        }
    }

    // After the command is sent, the input box is cleared and the view is set to follow the latest
    // post.
    override fun onConferenceSlashCommandCreateSent(channelId: Int, message: String) {
        _talkFragmentHelper.clearInputMessage()
        _presenter.alwaysTraceLatestPost()
    }

    private fun onMentionUserListPayloadRetrieved(payload: MentionUserListPayload) {
        _autocompleteAdapter?.setActivatedHumanList(
            payload.userMentionList,
            payload.notInChannelUserIdList
        )
    }

    override fun pinPostSuccess(compound: ChatUserPostCompound) {
        Toast.makeText(context, getString(R.string.tip_msg_pinned), Toast.LENGTH_SHORT).show()
    }

    override fun unpinPostSuccess(compound: ChatUserPostCompound) {
        Toast.makeText(context, getString(R.string.tip_msg_unpinned), Toast.LENGTH_SHORT).show()
    }

    // The post is matched by its server id or by its temporary id, so a post that has been sent
    // but not yet confirmed can still be found. If nothing matches, no scroll starts, but the
    // latest post is still traced at the end.
    override fun scheduleScrollTo(postId: Long) {
        super.scheduleScrollTo(postId)
        _adapter
            ?.getPostCompoundList()
            ?.firstOrNull { it.post.postId == postId || it.post.tmpPostId == postId }
            ?.also{ postCompound ->
                _scrollJob?.cancel()
                // The position is looked up again inside the coroutine because the list can change
                // between launching the job and running it.
                _scrollJob = lifecycleScope.launch {
                    _adapter
                        ?.let { adapter ->
                            val position = adapter.getPostCompoundList().indexOf(postCompound)

                            // runCatching also catches CancellationException, so onFailure
                            // rethrows it. Without that, a job cancelled by a newer scroll would
                            // look like it finished normally.
                            runCatching {
                                // indexOf returns -1 when the post was removed after launch; in
                                // that case the failure is logged and no scroll happens.
                                if(position == -1) throw IllegalArgumentException("Position is -1")

                                // With no layout manager, nothing scrolls and nothing is logged.
                                _layoutManager?.let { layoutManager ->
                                    layoutManager.repeatScrolling(
                                        adapter.getLatestCreatedPostCompound() == postCompound,
                                        adapter.getLatestAnchorIndex(),
                                        position
                                    )

                                    // Wait until the fragment is at least started
                                    withStarted { }
                                }
                            }.onFailure { th ->
                                when (th) {
                                    is CancellationException -> throw th
                                    else -> {
                                        Log.e(TAG, "internalScrollTo failed: ", th)
                                    }
                                }
                            }
                        }
                }
            }

        _presenter.alwaysTraceLatestPost()
    }

    // onBeforeScroll and onAfterScroll run only when a post with that id, or that temporary id, is
    // in the adapter. Otherwise the call does nothing.
    private fun selectItemToScroll(
        postId: Long,
        isHighlight: Boolean = false,
        onBeforeScroll: () -> Unit = {},
        onAfterScroll: () -> Unit = {}
    ) {
        _adapter
            ?.getPostCompoundList()
            ?.firstOrNull { it.post.postId == postId || it.post.tmpPostId == postId }
            ?.also { postCompound ->
                onBeforeScroll()

                internalScrollTo(
                    postCompound,
                    isHighlight,
                    onAfterScroll
                )
            }
    }

    // Uses the same rule as scheduleScrollTo: a new scroll cancels the pending one, so a cancelled
    // scroll never runs its onAfterScroll.
    private fun internalScrollTo(
        postCompound: ChannelPostItem,
        isHighlight: Boolean,
        onAfterScroll: () -> Unit = {}
    ) {
        _scrollJob?.cancel()
        _scrollJob = lifecycleScope.launch {
            _adapter
                ?.let { adapter ->
                    val position = adapter.getPostCompoundList().indexOf(postCompound)

                    runCatching {
                        if(position == -1) throw IllegalArgumentException("Position is -1")

                        // If there is no layout manager, the post is not highlighted and
                        // onAfterScroll does not run.
                        _layoutManager?.let { layoutManager ->
                            layoutManager.repeatScrolling(
                                adapter.getLatestCreatedPostCompound() == postCompound,
                                adapter.getLatestAnchorIndex(),
                                position
                            )

                            // The highlight is set right after the scroll and before waiting for
                            // the started state.
                            if(isHighlight) {
                                adapter.activate(postCompound)
                            }
                            // Runs the follow-up once the fragment is at least started
                            withStarted {
                                // onAfterScroll is skipped when the post is missing, when
                                // scrolling throws, or when the job is cancelled while waiting.
                                onAfterScroll()
                            }
                        }
                    }.onFailure { th ->
                        when (th) {
                            is CancellationException -> throw th
                            else -> {
                                Log.e(TAG, "internalScrollTo failed: ", th)
                            }
                        }
                    }
                }
        }
    }
}
