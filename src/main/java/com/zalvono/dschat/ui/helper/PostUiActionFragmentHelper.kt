/*
 * Turns the post, file, vote, hashtag and resend menus of a chat fragment into dialogs, popups and
 * presenter calls. A show method opens a sheet or popup, and the user's choice comes back as an
 * Action that a process method or popup callback dispatches: it opens the next dialog, copies
 * text, emits an event or calls a presenter. Destructive choices take two steps. A private method
 * stores the target in a Payload and shows an alert, and later a confirmTo method reads and clears
 * that payload before acting. The payload survives recreation only if the host forwards
 * saveInstanceState and restoreInstanceState.
 */
package com.zalvono.dschat.ui.helper

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.exception.SendMessageException
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.data.model.Hashtag
import com.zalvono.dschat.ext.addOnDestroyViewCallback
import com.zalvono.dschat.ext.copyToClipboard
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.dialog.ApplyPostBookmarkDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CommentDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateReminderDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.CreateVoteDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.EditPostDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ForwardDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.HashtagDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.ReactionDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.modal.DownloadDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.HashtagActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.fragment.dialog.sheet.ResendPostActionBottomSheetDialogFragment
import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.presenter.IChatApiPresenterModule
import com.zalvono.dschat.ui.presenter.IDeletePostPresenterModule
import com.zalvono.dschat.ui.presenter.helper.ICommonPresenterHelperModule
import com.zalvono.dschat.ui.state.post.HashtagInfo
import com.zalvono.dschat.ui.state.post.ResendPostInfo
import com.zalvono.dschat.ui.state.post.action.HashtagAction
import com.zalvono.dschat.ui.state.post.action.HashtagActionPermission
import com.zalvono.dschat.ui.state.post.action.PostAction
import com.zalvono.dschat.ui.state.post.action.PostFileActionPermission
import com.zalvono.dschat.ui.state.post.action.ResendPostAction
import com.zalvono.dschat.ui.state.post.action.ResendPostActionPermission
import com.zalvono.dschat.ui.state.post.media.DataSource
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.udc.UdcValue
import com.zalvono.dschat.widget.popupmenu.PostFileOptionPopupMenu
import com.zalvono.dschat.widget.popupmenu.PostVoteOptionPopupMenu
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the fragment it serves, so every dialog and popup here is tied to that fragment's
 * lifecycle, child fragment manager and layout inflater. The application context is used only for
 * the clipboard.
 */
@FragmentScope
class PostUiActionFragmentHelper @Inject constructor(
        @param:ApplicationContext
        private val _appContext: Context,
        private val _fragment: Fragment,
        private val _spannableParser: SpannableParser,
        private val _licenseRepository: LicenseRepository,
        private val _channelPermissionRepository: ChannelPermissionRepository,
        private val _postUiActionPermissionHelper: PostUiActionPermissionHelper,
        private val _channelThreadSubscribeHelper: ChannelThreadSubscribeHelper
) {

    /**
     * Target of the confirmation alert now showing. Each show...AlertDialog method sets it, and
     * each confirmTo method reads and then clears it. It is null when no alert is pending.
     */
    private var _alertPayload: Payload? = null
    /**
     * Kept only so the popup can be dismissed when the fragment's view is destroyed. Each new show
     * call replaces it.
     */
    private var _postFileOptionPopupMenu: PostFileOptionPopupMenu? = null
    /**
     * Same role as the file popup reference, for the vote options popup.
     */
    private var _postVoteOptionPopupMenu: PostVoteOptionPopupMenu? = null

    init {
        // The fragment can outlive its view, for example on the back stack. The popups are
        // anchored to views of that view, so they are dismissed and the references dropped here.
        _fragment.addOnDestroyViewCallback {
            // disposes popup menu
            _postFileOptionPopupMenu?.dismiss()
            _postFileOptionPopupMenu = null
            _postVoteOptionPopupMenu?.dismiss()
            _postVoteOptionPopupMenu = null
        }
    }

    /**
     * Writes only when an alert is pending. Without this, a confirmation that arrives after
     * recreation would find no target and do nothing.
     */
    fun saveInstanceState(outState: Bundle) {
        _alertPayload?.let {
            outState.putParcelable(ARG_POST_UI_ACTION_FRAGMENT_HELPER, it)
        }
    }

    fun restoreInstanceState(savedInstanceState: Bundle?) {
        // Cleared first, so a null bundle or one without the key leaves no payload from before the
        // restore.
        _alertPayload = null
        savedInstanceState?.let {
            if (it.containsKey(ARG_POST_UI_ACTION_FRAGMENT_HELPER)) {
                _alertPayload = BundleCompat.getParcelable(it, ARG_POST_UI_ACTION_FRAGMENT_HELPER, Payload::class.java)
            }
        }
    }

    /*
     * Bottom Sheet
     */
    fun showPostActionBottomSheet(post: ChatPostEntity, channel: ChatChannelEntity): Job = _fragment.lifecycleScope.launch {
        // License map and channel permission load before the lifecycle check, so the sheet can
        // appear some time after the tap. The channel id is widened to Long. Permission is null
        // when no record comes back.
        val licenseMap = _licenseRepository.getUserLicenseMap()
        val permission = _channelPermissionRepository.getChannelPermission(channel.channelId.toLong())?.permission

        // withStarted waits until the fragment is at least STARTED, so the sheet is never
        // committed while it is stopped. If the lifecycle is destroyed first, the block does not
        // run.
        _fragment.lifecycle.withStarted {
            // PostAction.newInstance may return null, and then no sheet is shown. The returned Job
            // lets a caller cancel the whole load-and-show.
            _fragment.activity?.let { activity ->
                PostAction.newInstance(post, channel, permission, licenseMap, _postUiActionPermissionHelper, _channelThreadSubscribeHelper)?.let { action ->
                    PostActionBottomSheetDialogFragment.newInstance(action).tryShow(activity, _fragment.childFragmentManager)
                }
            }
        }
    }

    /**
     * Dispatches the choice made in the post action sheet. Subscribe and Unsubscribe hand the
     * callbacks to the API presenter. The other choices open a follow-up dialog, copy text or
     * start a download.
     */
    fun processPostActionBottomSheet(
            action: PostActionBottomSheetDialogFragment.Action,
            apiPresenterModule: IChatApiPresenterModule,
            onSubscribed: () -> Unit,
            onUnsubscribed: () -> Unit
    ) {
        val apiPresenter = apiPresenterModule.apiPresenter
        when (action) {
            is PostActionBottomSheetDialogFragment.Action.Reaction ->
                showReactionDialogFragment(action)
            is PostActionBottomSheetDialogFragment.Action.Hashtag ->
                showHashtagDialogFragment(action)
            is PostActionBottomSheetDialogFragment.Action.Reply ->
                showCommentDialogFragment(action)
            is PostActionBottomSheetDialogFragment.Action.Bookmark ->
                showApplyPostBookmarkDialogFragment(action)
            is PostActionBottomSheetDialogFragment.Action.CopyText ->
                clipText(action)
            is PostActionBottomSheetDialogFragment.Action.SelectText ->
                showTextSelectDialogFragment(action)
            is PostActionBottomSheetDialogFragment.Action.EditMessage ->
                showEditPostDialogFragment(action.channelId, action.postId, action.state)
            is PostActionBottomSheetDialogFragment.Action.DeleteMessage ->
                if (action.isThreadParent) {
                    // A thread parent gets the thread wording. isThreadParent true picks
                    // delete_thread_message with delete_thread_confirm, and false picks
                    // delete_message with delete_post_confirm. Either way the alert stores only
                    // the post id, which confirmToDeletePost later uses.
                    showDeleteMessageAlertDialog(action.postId, R.string.delete_thread_message, R.string.delete_thread_confirm)
                } else {
                    showDeleteMessageAlertDialog(action.postId, R.string.delete_message, R.string.delete_post_confirm)
                }
            is PostActionBottomSheetDialogFragment.Action.ForwardMessage ->
                showForwardDialogFragment(action)
            is PostActionBottomSheetDialogFragment.Action.Subscribe -> {
                // The click is recorded before the request is made, so it is counted regardless of
                // what the presenter does next.
                UdcHelper.recordUserClick(UdcValue.UserClick.PostActionSubscribe)
                apiPresenter.subscribePost(_fragment, action.postId, onSubscribed)
            }
            is PostActionBottomSheetDialogFragment.Action.Unsubscribe -> {
                UdcHelper.recordUserClick(UdcValue.UserClick.PostActionUnsubscribe)
                apiPresenter.unsubscribePost(_fragment, action.postId, onUnsubscribed)
            }
            is PostActionBottomSheetDialogFragment.Action.Remind ->
                showCreateReminderDialogFragment(action)
            PostActionBottomSheetDialogFragment.Action.PinMessage -> {
            }
            PostActionBottomSheetDialogFragment.Action.UnpinMessage -> {
            }
            is PostActionBottomSheetDialogFragment.Action.Download ->
                _fragment.activity?.let {
                    // A download from the sheet always builds a remote source from the file and
                    // post ids. The file popup instead passes on the source it was given.
                    val dataSource = DataSource.RemoteSource(action.fileId, action.postId)
                    val option = DownloadDialogFragment.Option.Download
                    DownloadDialogFragment.newInstance(dataSource, action.filename, option)
                            .tryShow(it, _fragment.childFragmentManager)
                }
        }
    }

    /**
     * Builds a fresh popup for one file of a post, set up with the permission, channel, post,
     * source and filename. Each choice comes back through the callback below.
     */
    fun showPostFileOptionPopupmenu(permission: PostFileActionPermission, post: ChatPostEntity, source: DataSource, filename: String, channelId: Int, anchorView: View) {
        val layoutInflater = _fragment.layoutInflater
        val callback = PostFileOptionPopupMenu.Callback { action ->
            when (action) {
                is PostFileOptionPopupMenu.Action.Share ->
                    showDownloadDialogFragment(action.source, action.filename, DownloadDialogFragment.Option.Share)
                is PostFileOptionPopupMenu.Action.Download ->
                    showDownloadDialogFragment(action.source, action.filename, DownloadDialogFragment.Option.Download)
                is PostFileOptionPopupMenu.Action.Delete ->
                    showDeletePostFileAlertDialog(action.postId, action.source)
                is PostFileOptionPopupMenu.Action.DeleteMessage ->
                    if (action.isThreadParent) {
                        // From the file menu a delete uses the no-content confirmation text. A
                        // thread parent gets thread_delete_no_content_confirm, and any other post
                        // gets message_delete_no_content_confirm.
                        showDeleteMessageAlertDialog(action.postId, R.string.delete_thread_message, R.string.thread_delete_no_content_confirm)
                    } else {
                        showDeleteMessageAlertDialog(action.postId, R.string.delete_message, R.string.message_delete_no_content_confirm)
                    }
            }
        }
        // The new popup replaces the stored reference, which the destroy-view callback uses to
        // dismiss it.
        _postFileOptionPopupMenu = PostFileOptionPopupMenu(layoutInflater, callback)
        _postFileOptionPopupMenu?.setup(permission, channelId, post, source, filename)
        _postFileOptionPopupMenu?.show(anchorView)
    }

    /**
     * Shows the options popup for a vote post. Edit opens the vote editor in edit mode, while
     * Close and Delete store the post id and ask for confirmation first.
     */
    fun showVoteMoreOptionPopupMenu(channelId: Int, post: ChatPostEntity, anchorView: View) {
        val layoutInflater = _fragment.layoutInflater
        val callback = PostVoteOptionPopupMenu.Callback { action ->
            when (action) {
                is PostVoteOptionPopupMenu.Action.Edit -> {
                    showCreateVoteDialogFragment(channelId, action.postId)
                }
                is PostVoteOptionPopupMenu.Action.Close -> {
                    // Close and Delete take the id from the post passed in, while Edit takes it
                    // from the action.
                    showCloseVoteAlertDialog(post.postId)
                }
                is PostVoteOptionPopupMenu.Action.Delete -> {
                    showDeleteVoteAlertDialog(post.postId)
                }
            }
        }
        _postVoteOptionPopupMenu = PostVoteOptionPopupMenu(layoutInflater, callback)
        _postVoteOptionPopupMenu?.setup(channelId, post)
        _postVoteOptionPopupMenu?.show(anchorView)
    }

    /**
     * Opens the vote editor in Edit mode for the given post. Nothing happens when the fragment is
     * detached.
     */
    private fun showCreateVoteDialogFragment(channelId: Int, postId: Long) {
        val activity = _fragment.activity
        if (activity == null) return

        CreateVoteDialogFragment
                .newInstance(channelId, CreateVoteDialogFragment.Mode.Edit(postId))
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Wraps the hashtag info and permission in one HashtagAction for the sheet. Skipped when there
     * is no activity.
     */
    fun showHashtagActionBottomSheet(info: HashtagInfo, permission: HashtagActionPermission) {
        _fragment.activity?.let { activity ->
            HashtagActionBottomSheetDialogFragment.newInstance(HashtagAction(info, permission))
                    .tryShow(activity, _fragment.childFragmentManager)
        }
    }

    /**
     * Delete asks for confirmation first. Search closes dialogs and emits a search event on
     * MainViewModel, limited to the given channel.
     */
    fun processHashtagActionBottomSheet(action: HashtagActionBottomSheetDialogFragment.Action, mainViewModel: MainViewModel, channelId: Int) {
        when (action) {
            is HashtagActionBottomSheetDialogFragment.Action.Delete ->
                showDeleteHashtagAlertDialog(action.postId, action.hashtag)
            is HashtagActionBottomSheetDialogFragment.Action.Search -> {
                // Dismisses every dialog that is a direct child of this fragment, which includes
                // the hashtag dialog. If this fragment is itself a CommentDialogFragment, it is
                // dismissed as well.
                closeAllDialogFragments(_fragment) // close hashtag dialog
                (_fragment as? CommentDialogFragment)?.dismissAllowingStateLoss()

                // Starts from the empty search entity and narrows it to one channel and one
                // hashtag. Channel 7 with hashtag x gives inChannelIdList [7] and hashtagList [x],
                // and all other fields stay as in EMPTY.
                val entity = ChatSearchEntity.EMPTY
                val channelIds = listOf(channelId)
                val hashtags = listOf(action.hashtag.hashtag)
                mainViewModel.emitEvent(MainViewModel.Event.SearchHashtag(entity.copy(inChannelIdList = channelIds, hashtagList = hashtags)))
            }
        }
    }

    /*
     * UI Action
     */
    fun showResendActionBottomSheet(postToResend: ChatPostEntity) {
        // Returns without showing anything when the fragment is detached or the post has no
        // channel id.
        val activity = _fragment.activity ?: return
        val channelId = postToResend.channelId ?: return
        val postId = postToResend.postId
        // Stickers get sticker info with no text. Other posts get text info carrying the parsed
        // spannable. The permission flags of the two cases differ only in the second value.
        val (info, permission) = if (postToResend.isSticker()) {
            ResendPostInfo.Sticker(channelId, postId) to ResendPostActionPermission(true, false, true)
        } else {
            ResendPostInfo.Text(channelId, postId, postToResend.getSpannable(_spannableParser)) to ResendPostActionPermission(true, true, true)
        }
        val action = ResendPostAction(info, permission)
        ResendPostActionBottomSheetDialogFragment.newInstance(action).tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Resend goes through only when isAllowSendMessage is true; otherwise the host is told of
     * NoSendPermission. Edit reuses the edit dialog. Delete stores the post id and shows the plain
     * delete alert.
     */
    fun processResendPostActionBottomSheet(action: ResendPostActionBottomSheetDialogFragment.Action, commonPresenterHelperModule: ICommonPresenterHelperModule, isAllowSendMessage: Boolean) {
        val commonPresenterHelper = commonPresenterHelperModule.getCommonPresenterHelper()
        when (action) {
            is ResendPostActionBottomSheetDialogFragment.Action.Resend ->
                if (isAllowSendMessage) {
                    commonPresenterHelper.resendPost(action.postId)
                } else {
                    showNoSendPermissionAlertDialog()
                }
            is ResendPostActionBottomSheetDialogFragment.Action.Edit ->
                showEditPostDialogFragment(action.channelId, action.postId, 2)
            is ResendPostActionBottomSheetDialogFragment.Action.Delete ->
                showDeleteMessageAlertDialog(action.postId, R.string.delete, R.string.delete_post_confirm)
        }
    }

    /**
     * Shared pattern of every confirmTo method: read what the alert stored, clear it at once so a
     * second call does nothing, and act only when the needed fields exist. They check fields, not
     * which alert set them, so the host must call the method matching the alert it showed.
     */
    fun confirmToDeletePost(deletePostPresenterModule: IDeletePostPresenterModule) {
        val postId = _alertPayload?.postId
        resetAlertDialogRecord()
        if (postId == null) {
            return
        }
        deletePostPresenterModule.deletePostPresenter.deletePost(_fragment, postId)
    }

    /**
     * Same pattern as confirmToDeletePost, but it asks the presenter to close the vote rather than
     * delete the post.
     */
    fun confirmToClosePostVote(module: IDeletePostPresenterModule) {
        val postId = _alertPayload?.postId
        resetAlertDialogRecord()
        if (postId == null) {
            return
        }

        module.deletePostPresenter.closePostVote(_fragment, postId)
    }

    fun confirmToDeletePostVote(module: IDeletePostPresenterModule) {
        val postId = _alertPayload?.postId
        resetAlertDialogRecord()
        if (postId == null) {
            return
        }

        module.deletePostPresenter.deletePostVote(_fragment, postId)
    }

    /**
     * Needs both the post id and the data source, and only showDeletePostFileAlertDialog stores a
     * source. A payload left by a message, vote or hashtag alert has no source, so this returns
     * without acting.
     */
    fun confirmToDeletePostFile(module: IDeletePostPresenterModule, channelId: Int) {
        val postId = _alertPayload?.postId
        val dataSource = _alertPayload?.source
        resetAlertDialogRecord()
        if (postId == null || dataSource == null) {
            return
        }

        module.deletePostPresenter.deletePostSource(_fragment, channelId, postId, dataSource)
    }

    /**
     * Needs the hashtag, which only showDeleteHashtagAlertDialog stores. Unlike the other
     * confirmations, the request goes to the API presenter.
     */
    fun confirmToDeleteHashtag(module: IChatApiPresenterModule) {
        val postId = _alertPayload?.postId
        val hashTag = _alertPayload?.hashtag
        resetAlertDialogRecord()
        if (postId == null || hashTag == null) {
            return
        }

        module.apiPresenter.deletePostHashtag(postId, hashTag)
    }

    /*
     * DialogFragments / AlertDialogs
     */
    private fun showReactionDialogFragment(action: PostActionBottomSheetDialogFragment.Action.Reaction) {
        // Each show method below returns quietly when the fragment has no activity. It shows on
        // the child fragment manager, so the dialog belongs to this fragment and
        // closeAllDialogFragments can reach it.
        val activity = _fragment.activity ?: return
        ReactionDialogFragment.newInstance(action.postId)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    private fun showHashtagDialogFragment(action: PostActionBottomSheetDialogFragment.Action.Hashtag) {
        val activity = _fragment.activity ?: return
        // The hashtag dialog takes the channel id as Long, so the Int from the action is widened.
        HashtagDialogFragment.newInstance(action.channelId.toLong(), action.postId)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    private fun showCommentDialogFragment(action: PostActionBottomSheetDialogFragment.Action.Reply) {
        val activity = _fragment.activity ?: return
        CommentDialogFragment.newInstance(action.channelId, action.postId, null, true)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    private fun showApplyPostBookmarkDialogFragment(action: PostActionBottomSheetDialogFragment.Action.Bookmark) {
        val activity = _fragment.activity ?: return
        ApplyPostBookmarkDialogFragment.newInstance(action.channelId, action.postId, action.threadId, action.bookmarkIdList)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Parsing and copying run in the fragment's lifecycleScope, so they are cancelled if the
     * fragment is destroyed first. The copy goes through the application context, so it does not
     * need the activity.
     */
    private fun clipText(action: PostActionBottomSheetDialogFragment.Action.CopyText) {
        _fragment.lifecycleScope.launch {
            val parsedText = _spannableParser.parseValidAtTagOnly(action.message)
            _appContext.copyToClipboard(parsedText)
        }
    }

    private fun showTextSelectDialogFragment(action: PostActionBottomSheetDialogFragment.Action.SelectText) {
        val activity = _fragment.activity ?: return
        TextSelectDialogFragment
                .newInstance(action.message)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Used by the post sheet, which passes the action's state, and by the resend sheet, which
     * passes a fixed value. isQuickSend is always false from here.
     */
    private fun showEditPostDialogFragment(channelId: Int, postId: Long, state: Int) {
        val activity = _fragment.activity ?: return
        EditPostDialogFragment
                .newInstance(channelId, postId, state, isQuickSend = false)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * The payload is set before the alert is shown, so confirmToClosePostVote finds it when the
     * user confirms.
     */
    private fun showCloseVoteAlertDialog(postId: Long) {
        val activity = _fragment.activity ?: return
        _alertPayload = Payload(postId = postId)
        AlertDialogFragment.TemplateBuilder(activity).buildCloseVote()
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Pairs with confirmToDeletePostVote, which reads the post id stored here.
     */
    private fun showDeleteVoteAlertDialog(postId: Long) {
        val activity = _fragment.activity ?: return
        _alertPayload = Payload(postId = postId)
        AlertDialogFragment.TemplateBuilder(activity).buildDeleteVote()
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Only the post id is stored. The title and message resources let callers vary the wording for
     * thread parents, file menus and resends.
     */
    private fun showDeleteMessageAlertDialog(postId: Long, titleResId: Int, messageResId: Int) {
        val activity = _fragment.activity ?: return
        _alertPayload = Payload(postId)
        AlertDialogFragment.TemplateBuilder(activity).buildDeleteMessage(titleResId, messageResId)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    private fun showForwardDialogFragment(action: PostActionBottomSheetDialogFragment.Action.ForwardMessage) {
        val activity = _fragment.activity ?: return
        ForwardDialogFragment.newInstance(action.postId, action.channelId)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    private fun showCreateReminderDialogFragment(action: PostActionBottomSheetDialogFragment.Action.Remind) {
        val activity = _fragment.activity ?: return
        CreateReminderDialogFragment.newInstance(action.postId, CreateReminderDialogFragment.Mode.Create)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Other helper methods
     */
    private fun showDeletePostFileAlertDialog(postId: Long, source: DataSource) {
        // The source is stored with the post id because confirmToDeletePostFile passes it on to
        // deletePostSource.
        val activity = _fragment.activity ?: return
        _alertPayload = Payload(postId, source)
        AlertDialogFragment.TemplateBuilder(activity).buildDeletePostFile()
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Used by both Share and Download in the file popup, which differ only in the option passed.
     */
    private fun showDownloadDialogFragment(source: DataSource, filename: String, option: DownloadDialogFragment.Option) {
        val activity = _fragment.activity ?: return
        DownloadDialogFragment.newInstance(source, filename, option).tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * Stores the hashtag with a null source. The alert text is built from the same hashtag.
     */
    private fun showDeleteHashtagAlertDialog(postId: Long, hashtag: Hashtag) {
        val activity = _fragment.activity ?: return
        _alertPayload = Payload(postId, null, hashtag)
        AlertDialogFragment.TemplateBuilder(activity).buildDeleteHashtag(hashtag)
                .tryShow(activity, _fragment.childFragmentManager)
    }

    /**
     * No alert is built here. The error reaches the host only if it implements IMvpViewError, and
     * is dropped otherwise.
     */
    private fun showNoSendPermissionAlertDialog() {
        (_fragment as? IMvpViewError)?.onError(SendMessageException.NoSendPermission)
    }

    private fun resetAlertDialogRecord() {
        _alertPayload = null
    }

    /**
     * Only direct children are examined, and fragments that are not dialogs are left in place.
     * dismissAllowingStateLoss avoids the exception a plain dismiss can throw after state is
     * saved.
     */
    private fun closeAllDialogFragments(target: Fragment) {
        target.childFragmentManager.fragments.forEach {
            if (it is DialogFragment) it.dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Bundle key under which the pending payload is saved and restored.
         */
        private const val ARG_POST_UI_ACTION_FRAGMENT_HELPER = "post_ui_action_fragment_helper"
    }

    /**
     * Record of an alert's target. postId is always set. source is set only for file deletes, and
     * hashtag only for hashtag deletes.
     */
    private data class Payload(
            val postId: Long,
            val source: DataSource? = null,
            val hashtag: Hashtag? = null
    ) : Parcelable {

        /**
         * 0 because no file descriptors are written.
         */
        override fun describeContents(): Int = 0

        /**
         * Writes postId, source and hashtag in that order. createFromParcel reads them in the same
         * order; a mismatch would mix up the fields. Both DataSource and Hashtag must be
         * Parcelable for writeParcelable.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(postId)
            dest.writeParcelable(source, flags)
            dest.writeParcelable(hashtag, flags)
        }

        /**
         * Android looks up the creator through a static field named CREATOR, which a companion
         * object of that name provides.
         */
        companion object CREATOR : Parcelable.Creator<Payload> {

            /**
             * Reads with this class's class loader so the DataSource and Hashtag classes can be
             * found. A null written for either field reads back as null.
             */
            override fun createFromParcel(parcel: Parcel) = Payload(
                    parcel.readLong(),
                    parcel.readParcelable(Payload::class.java.classLoader),
                    parcel.readParcelable(Payload::class.java.classLoader)
            )

            /**
             * Required by Parcelable.Creator. Every entry of the new array starts as null.
             */
            override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
        }
    }
}
