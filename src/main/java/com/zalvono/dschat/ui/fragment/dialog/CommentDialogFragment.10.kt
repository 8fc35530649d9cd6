package com.zalvono.dschat.ui.fragment.dialog

import android.os.Bundle
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.ext.putNotNullLong
import com.zalvono.dschat.ui.adapter.AutocompleteAdapter
import com.zalvono.dschat.ui.adapter.recycler.CommentAdapter
import com.zalvono.dschat.ui.adapter.recycler.MultimediaAdapter
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.fragment.BaseDialogFragment
import com.zalvono.dschat.ui.fragment.EmojiPagerFragment
import com.zalvono.dschat.ui.fragment.FileUploadFragment
import com.zalvono.dschat.ui.fragment.IImagePreviewCacheProvider
import com.zalvono.dschat.ui.fragment.StickerPagerFragment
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
import com.zalvono.dschat.ui.mvpview.fragment.ICommentMvpView
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.util.alert.AlertDialogFragment
import kotlin.jvm.JvmStatic

/**
 * The fragment implements these callbacks itself so its child dialogs, adapters and pagers can
 * report back to it.
 */
class CommentDialogFragment : BaseDialogFragment(),
    IScrollMvpView,
    IResendFileMvpView,
    IDeletePostMvpView,
    IDeletePostPresenterModule,
    ICommentMvpView,
    IChatApiPresenterModule,
    ICommonPresenterHelperModule,
    CommentAdapter.Callback,
    EditPostDialogFragment.Callback,
    EmojiPagerFragment.Callback,
    StickerPagerFragment.Callback,
    AutocompleteAdapter.CallBacks,
    FileUploadFragment.Callback,
    AlertDialogFragment.ClickCallbacks,
    AddInputActionBottomSheetDialogFragment.Callback,
    AlertDialogFragment.DismissCallbacks,
    PostActionBottomSheetDialogFragment.Callback,
    HashtagActionBottomSheetDialogFragment.Callback,
    ResendPostActionBottomSheetDialogFragment.Callback,
    ForwardDialogFragment.Callback,
    EditScannedFilenameDialogFragment.Callback,
    MultimediaAdapter.Callback,
    CreateReminderDialogFragment.Callback,
    VoiceMessageDialogFragment.Callback,
    IMeetMvpView,
    ReactionDialogFragment.Callback,
    HashtagDialogFragment.Callback,
    IImagePreviewCacheProvider {

    sealed interface Action {
        /**
         * Both posts are nullable, so receivers must handle an update with no parent or no latest
         * child. failedChildPostList may be empty.
         */
        data class Update(
            val parent: ChatPostEntity?,
            val latestChild: ChatPostEntity?,
            val failedChildPostList: List<ChatPostEntity>,
        ) : Action
    }

    interface Callback : LiveCallback {
        fun onCommentDialogAction(action: Action)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(channelId: Int, threadId: Long,
                        jumpPostId: Long? = null,
                        isRequestKeyboardFocus: Boolean = false,
                        isOpenFile: Boolean = false): CommentDialogFragment {
            val fragment = CommentDialogFragment()
            // Values go into the arguments Bundle rather than fields because Android keeps
            // fragment arguments when the fragment is recreated.
            fragment.arguments = Bundle().apply {
                putInt("channel_id", channelId)
                putLong("thread_id", threadId)
                putBoolean("requestKeyboardFocus", isRequestKeyboardFocus)
                putBoolean("is_open_file", isOpenFile)
                // The same jumpPostId is written under both "jump_post_id" and "post_id", so code
                // reading either key gets the same value.
                putNotNullLong("jump_post_id", jumpPostId)
                putNotNullLong("post_id", jumpPostId)
            }
            return fragment
        }
    }
}
