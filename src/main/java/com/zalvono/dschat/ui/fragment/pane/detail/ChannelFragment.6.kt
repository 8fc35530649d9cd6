package com.zalvono.dschat.ui.fragment.pane.detail

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.google.android.material.textfield.TextInputEditText
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.ChannelViewBinder
import com.zalvono.dschat.ui.adapter.recycler.ChannelAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.callback.LocalJumpEvent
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
import com.zalvono.dschat.util.SlashUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelFragment :
    BaseFragment(),
    IScrollMvpView,
    IResendFileMvpView,
    IChannelMvpView,
    IChatApiPresenterModule,
    ICommonPresenterHelperModule,
    IDeletePostMvpView,
    IMeetMvpView,
    IDeletePostPresenterModule,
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
    HashtagDialogFragment.Callback,
    MeetingRoomListDialogFragment.Callback,
    IImagePreviewCacheProvider {

    private var _scrollJob: Job? = null

    private var _threadId: Long? = null
    private var _jumpPostId: Long? = null

    private var _requestEnterNotJoinChannelId: Int? = null

    private var _channelViewBinder: ChannelViewBinder? = null

    private var _editFileNameTextInput: TextInputEditText? = null

    private val _uploadMode: FileUploadFragment.Mode.Channel

    interface Callback : LiveCallback {
        fun onChannelAction(action: Action)
    }

    override fun onJump(event: LocalJumpEvent) {
        // Jump events that arrive before the adapter exists or after it is released are ignored.
        val adapter = _adapter ?: return
        when (event) {
            is LocalJumpEvent.Jump -> {
                val jumpPostId = event.jumpPostId
                val cp = adapter.findLastPostById(jumpPostId)
                when (cp) {
                    null -> {
                        // The post is not loaded yet; load the list around it first.
                        _jumpPostId = jumpPostId
                        fetchPostListFromAnchorPost(jumpPostId)
                    }
                    else -> {
                        // Cancel any scroll still running so two jumps never move the list at the
                        // same time; the newest jump wins.
                        _scrollJob?.cancel()
                        _scrollJob =
                            lifecycleScope.launch {
                                // Read the adapter again inside the coroutine, because the view
                                // may be gone by the time it runs.
                                val ad = _adapter ?: return@launch
                                val index = ad.postCompoundList.indexOf(cp)
                                try {
                                    // indexOf gives -1 when the post found above is no longer in
                                    // the list, for example after a reload. Throwing sends that
                                    // case to the log below instead of scrolling to a bad
                                    // position.
                                    if (index == -1) {
                                        throw IllegalArgumentException("Position is $index")
                                    }

                                    val manager = _layoutManager ?: return@launch
                                    // The second argument tells the scroller whether the target is
                                    // the newest created post.
                                    repeatScrolling(manager, ad.latestCreatedPostCompound == cp, ad.latestAnchorIndex, index)

                                    ad.activate(cp)

                                    // Suspends until the lifecycle is at least STARTED and returns
                                    // at once if it already is.
                                    withStarted { }
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (t: Throwable) {
                                    Log.e(TAG, "internalScrollTo failed: ", t)
                                }
                            }
                    }
                }
            }

            is LocalJumpEvent.JumpThread -> {
                val jumpThreadId = event.jumpThreadId
                val jumpPostId = event.jumpPostId
                // Thread jumps always refetch around the anchor post, even when it is already
                // loaded.
                _threadId = jumpThreadId
                fetchPostListFromAnchorPost(jumpPostId)
            }
        }
    }

    override fun hintCannotJoin() {
        val activity = this.activity ?: return
        AlertDialogFragment.Builder(activity)
            .setMessage(R.string.access_denied_not_joined)
            .setPositiveButton(android.R.string.ok)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    override fun hintEnterNotJoin(channelId: Int, name: String) {
        // The channel id is stored before the activity check, so it is recorded even when the
        // dialog cannot be shown. The dialog itself carries only the request code and name.
        _requestEnterNotJoinChannelId = channelId
        val activity = this.activity ?: return
        AlertDialogFragment.Builder(activity, AlertRequestCode.ENTER_NOT_JOINED_CHANNEL)
            .setTitle(name)
            .setMessage(R.string.message_not_join_public_channel)
            .setPositiveButton(R.string.str_join)
            .setNegativeButton(R.string.str_cancel)
            .build()
            .tryShow(activity, childFragmentManager)
    }

    /**
     * A join that was sent selects the channel, and a leave closes it.
     */
    override fun onChannelJoinSent(channelId: Int) {
        _callback?.onChannelAction(Action.Select(channelId))
    }

    override fun onChannelLeaveSent(channelId: Int) {
        _callback?.onChannelAction(Action.Close(channelId))
    }

    override fun onStop() {
        super.onStop()
        _binding.typingDots.stopAnimation()

        _binding.connectImage.cancelAnimation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The post action helper keeps its state in the same bundle, so it can be restored with
        // the fragment.
        _postUiActionFragmentHelper.saveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        // The scroll job uses the layout manager and adapter, so stop it before the view is torn
        // down.
        _scrollJob?.cancel()
        _scrollJob = null

        // Runs before super.onDestroyView, while the view still exists.
        _talkFragmentHelper.hideKeyboard()

        super.onDestroyView()

        _channelViewBinder?.release()
        _channelViewBinder = null

        _talkFragmentHelper.detachView()

        // Drop the reference so the destroyed view's input field is not held past this point.
        _editFileNameTextInput = null
    }

    private fun createPost(spannedMessage: String, uploadedPendingFileMap: Map<Uri, FileInfo>) {
        // The empty check comes first, so blank input never reaches the slash parser. Conference
        // slash commands go to apiPresenter, and that branch does not pass uploadedPendingFileMap
        // on.
        if (spannedMessage.isNotEmpty() && SlashUtil.isConferenceSlashFormat(spannedMessage)) {
            apiPresenter.createConferenceSlashCommand(channelId, spannedMessage, _presenter.commonHelper.serverThread)
        } else {
            _presenter.commonHelper.createPost(
                channelId,
                spannedMessage = spannedMessage,
                uploadedPendingFileMap = uploadedPendingFileMap
            )
        }
    }

    override fun onClearMessageInput() {
        _talkFragmentHelper.clearInputMessage()
    }

    override fun onAddInputBottomSheetAction(action: AddInputActionBottomSheetDialogFragment.Action) {
        // The channel upload mode tells the helper where files picked from this sheet belong.
        _talkFragmentHelper.processAddInputActionSheet(_uploadMode, action)
    }

    override fun onPostActionBottomSheetAction(action: PostActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processPostActionBottomSheet(
            action,
            this,
            { _talkFragmentHelper.hideKeyboard() },
            { _talkFragmentHelper.clearInputMessage() }
        )
    }

    override fun onHashtagActionBottomSheetAction(action: HashtagActionBottomSheetDialogFragment.Action) {
        _postUiActionFragmentHelper.processHashtagActionBottomSheet(action, _mainViewModel, channelId)
    }

    override fun onResendPostActionBottomSheetAction(action: ResendPostActionBottomSheetDialogFragment.Action) {
        // Whether sending is allowed right now is passed along with the resend action.
        _postUiActionFragmentHelper.processResendPostActionBottomSheet(action, this, _talkFragmentHelper.isAllowSendMessage)
    }
}
