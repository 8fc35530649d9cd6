/*
 * A bottom sheet that lists the actions allowed on one post, built from a PostAction read from the
 * fragment arguments. onCreateView inflates the binding and then sets up the title, the post
 * buttons and three content groups in that order. Each group is hidden as a whole, together with
 * one divider, when none of its permission flags is set. Otherwise each button follows its own
 * flag, narrowed further by the post's kind and state. A click builds an Action, passes it to the
 * resolved Callback and dismisses the sheet, and a one-shot layout listener sets the peek height
 * from the visible content items.
 */
package com.zalvono.dschat.ui.fragment.dialog.sheet

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.databinding.FragmentPostActionBottomSheetBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.viewBinding
import com.zalvono.dschat.ui.callback.LiveCallback
import com.zalvono.dschat.ui.state.post.PostInfo
import com.zalvono.dschat.ui.state.post.action.PostAction
import com.zalvono.dschat.ui.state.post.action.PostActionPermission
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.udc.UdcValue
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.launch

/**
 * Build instances through newInstance so the PostAction argument is present; without it, the first
 * read of _postAction throws.
 */
class PostActionBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Implemented by the parent fragment or by the host context, and receives one Action per click
     * just before the sheet is dismissed.
     */
    interface Callback : LiveCallback {

        fun onPostActionBottomSheetAction(action: Action)
    }

    /**
     * Each click handler builds one of these values from the post's fields; PinMessage and
     * UnpinMessage carry no data at all.
     */
    sealed interface Action {

        data class Reaction(
            val postId: Long
        ) : Action

        data class Hashtag(
            val postId: Long,
            val channelId: Int
        ) : Action

        data class Reply(
            val postId: Long,
            val channelId: Int
        ) : Action

        /**
         * threadId may be null, and bookmarkIdList is empty whenever the post is not
         * PostInfo.Normal.
         */
        data class Bookmark(
            val postId: Long,
            val threadId: Long?,
            val channelId: Int,
            val bookmarkIdList: List<Long>
        ) : Action

        data class CopyText(
            val message: String
        ) : Action

        data class SelectText(
            val message: String
        ) : Action

        data class EditMessage(
            val postId: Long,
            val channelId: Int,
            val state: Int
        ) : Action

        /**
         * isThreadParent is copied from the post info for every post kind.
         */
        data class DeleteMessage(
            val postId: Long,
            val isThreadParent: Boolean
        ) : Action

        data class Subscribe(
            val postId: Long
        ) : Action

        data class Unsubscribe(
            val postId: Long
        ) : Action

        data class Remind(
            val postId: Long
        ) : Action

        data class ForwardMessage(
            val postId: Long,
            val channelId: Int
        ) : Action

        data object PinMessage : Action

        data object UnpinMessage : Action

        /**
         * Built only for voice messages, since only PostInfo.VoiceMessage supplies fileId and
         * filename here.
         */
        data class Download(
            val postId: Long,
            val fileId: String,
            val filename: String
        ) : Action
    }

    /**
     * Assigned once in onCreateView; all setup methods and the layout listener read it only after
     * that assignment.
     */
    private var _binding: FragmentPostActionBottomSheetBinding by viewBinding()

    /**
     * Read lazily on first use; requireNotNull throws IllegalArgumentException if the arguments
     * are missing, lack the key, or do not hold a PostAction.
     */
    private val _postAction by unsafeLazy {
        requireNotNull(
            arguments?.let {
                // A missing key yields null directly, so it ends in the same requireNotNull
                // failure as an unreadable value.
                if (it.containsKey(ARG_POST_ACTION)) {
                    BundleCompat.getParcelable(it, ARG_POST_ACTION, PostAction::class.java)
                } else {
                    null
                }
            }
        ) { }
    }

    // Resolves the callback from the parent fragment first, then from the host context.
    private val _callback: Callback? by object : ReadOnlyProperty<Fragment, Callback?> {

        override fun getValue(thisRef: Fragment, property: KProperty<*>): Callback? {
            // The getter runs on every access, so the callback is looked up at click time rather
            // than cached when the fragment is created.
            return parentFragment?.validate() as? Callback
                ?: context as? Callback
        }
    }

    /**
     * Must be set before the title coroutine runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var _spannableParser: SpannableParser

    /**
     * Removes itself first, so the peek height is computed only after the first layout pass, when
     * the item positions are known.
     */
    private val _globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            _binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val peekHeight = getPeekHeight(_binding)
            // Null when fewer than PEEK_HEIGHT_SIZE content items are visible; the behavior's peek
            // height is then left as it was, and nothing happens either if mSheetBehavior is null.
            if (null != peekHeight) {
                mSheetBehavior?.peekHeight = peekHeight.roundToInt()
            }
        }
    }

    companion object {

        private const val ARG_POST_ACTION = "post_action"

        /**
         * One-based position among the visible content items; 5 selects the item at index 4.
         */
        private const val PEEK_HEIGHT_SIZE = 5

        fun newInstance(
            postAction: PostAction
        ) = PostActionBottomSheetDialogFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_POST_ACTION, postAction)
            }
        }
    }

    private fun getPostButtonList(binding: FragmentPostActionBottomSheetBinding) = listOf(
        binding.reaction,
        binding.hashtag,
        binding.reply,
        binding.bookmark
    )

    private fun getContentPrimaryList(binding: FragmentPostActionBottomSheetBinding) = listOf(
        binding.copyText,
        binding.selectText,
        binding.editMessage,
        binding.deleteMessage,
        binding.forwardMessage
    )

    private fun getContentSecondaryList(binding: FragmentPostActionBottomSheetBinding) = listOf(
        binding.subscribe,
        binding.unsubscribe,
        binding.remind,
        binding.pinMessage,
        binding.unpinMessage
    )

    private fun getContentTertiaryList(binding: FragmentPostActionBottomSheetBinding) = listOf(
        binding.download
    )

    // Peek height reaches the vertical center of the PEEK_HEIGHT_SIZE-th visible content item.
    private fun getPeekHeight(binding: FragmentPostActionBottomSheetBinding): Float? {
        // The lists are joined primary, secondary, then tertiary, and hidden items are dropped.
        // For example, copy, select and delete plus unsubscribe and remind give remind as the
        // fifth; if its hit rect spans 400 to 480 in its parent's coordinates, the result is 440f,
        // which the listener rounds to 440.
        return (getContentPrimaryList(binding) + getContentSecondaryList(binding) + getContentTertiaryList(binding))
            .filter { it.isVisible }
            .getOrNull(PEEK_HEIGHT_SIZE - 1)
            ?.let { set ->
                val rect = Rect()
                set.getHitRect(rect)
                // This return leaves getPeekHeight itself with the center value.
                return rect.exactCenterY()
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: setTitle sets dividerTitle from the title's visibility, and
        // setPostButtons may later hide it when no post button is allowed.
        _binding = FragmentPostActionBottomSheetBinding.inflate(inflater, container, false).apply {
            setTitle(this)
            setPostButtons(this)
            setContentPrimary(this)
            setContentSecondary(this)
            setContentTertiary(this)
        }
        // Registered after every visibility change above, so the first layout measures the final
        // set of visible items.
        _binding.root.viewTreeObserver.addOnGlobalLayoutListener(_globalListener)
        return _binding.root
    }

    private fun setTitle(binding: FragmentPostActionBottomSheetBinding) {
        // Exhaustive over the three post kinds; only Normal posts can show a title.
        when (val postInfo = _postAction.info) {
            is PostInfo.Normal -> {
                // A blank message hides the title, but the parse is still launched and sets the
                // text on the hidden view.
                binding.title.isVisible = postInfo.message.isNotBlank()
                launchParseTitleIfText(binding, postInfo)
            }
            is PostInfo.Sticker, is PostInfo.VoiceMessage -> {
                binding.title.isVisible = false
            }
        }
        // The title divider mirrors the title; hidePostButtons may still hide it afterwards.
        binding.dividerTitle.isGone = binding.title.isGone
    }

    private fun launchParseTitleIfText(binding: FragmentPostActionBottomSheetBinding, postInfo: PostInfo.Normal) {
        // The parse suspends in the fragment's lifecycleScope, and withStarted applies the result
        // only once the lifecycle is at least STARTED.
        lifecycleScope.launch {
            val spannable = _spannableParser.parseSuspend(
                postInfo.message,
                postInfo.isOldChatPost
            )
            withStarted {
                binding.title.setText(spannable)
            }
        }
    }

    private fun setPostButtons(binding: FragmentPostActionBottomSheetBinding) {
        val postInfo = _postAction.info
        val permission = _postAction.permission
        // With none of the four flags set, all post buttons are hidden and the rest of this setup
        // is skipped.
        if (!isDisplayPostButtons(permission)) {
            return hidePostButtons(binding)
        }
        binding.reaction.isVisible = permission.isAllowReaction
        binding.hashtag.isVisible = permission.isAllowHashTag
        binding.reply.isVisible = permission.isAllowReply
        binding.bookmark.isVisible = permission.isAllowBookmark
        binding.reaction.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionReaction)
            _callback?.actionAndDismiss(Action.Reaction(postId = postInfo.postId))
        }
        binding.hashtag.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionHashtag)
            _callback?.actionAndDismiss(Action.Hashtag(postId = postInfo.postId, channelId = postInfo.channelId))
        }
        binding.reply.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionReply)
            _callback?.actionAndDismiss(Action.Reply(postId = postInfo.postId, channelId = postInfo.channelId))
        }
        // The label comes from the string resource rather than from the post's bookmark state.
        val string = getString(R.string.apply_bookmark)
        binding.bookmark.name = string
        binding.bookmark.setOnClickListener {
            // Only Normal posts carry bookmark ids; every other kind sends an empty list.
            val bookmarkIdList = when (postInfo) {
                is PostInfo.Normal -> postInfo.bookmarkIdList
                else -> emptyList()
            }
            _callback?.actionAndDismiss(
                Action.Bookmark(
                    postId = postInfo.postId,
                    threadId = postInfo.threadId,
                    channelId = postInfo.channelId,
                    bookmarkIdList = bookmarkIdList
                )
            )
        }
    }

    private fun setContentPrimary(binding: FragmentPostActionBottomSheetBinding) {
        val permission = _postAction.permission
        // Returns early with all five buttons hidden when no primary permission is granted.
        if (!isDisplayContentPrimary(permission)) {
            return hideContentPrimary(binding)
        }
        binding.copyText.isVisible = permission.isAllowCopy
        binding.selectText.isVisible = permission.isAllowSelect
        binding.editMessage.isVisible = permission.isAllowEdit
        binding.deleteMessage.isVisible = permission.isAllowDelete
        binding.forwardMessage.isVisible = permission.isAllowForward
        val postInfo = _postAction.info
        // Copy, select and edit listeners are attached only for Normal posts; voice and sticker
        // posts get no listener for those buttons from this method.
        when (postInfo) {
            is PostInfo.Normal -> {
                setContentPrimaryListenerNormal(binding, postInfo)
            }

            is PostInfo.VoiceMessage -> {
            }

            is PostInfo.Sticker -> {
            }
        }
        // Forward and delete listeners are attached for every post kind.
        binding.forwardMessage.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionForwardMessage)
            _callback?.actionAndDismiss(Action.ForwardMessage(postId = postInfo.postId, channelId = postInfo.channelId))
        }
        binding.deleteMessage.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionDeleteMessage)
            val isThreadParent = postInfo.isThreadParent
            _callback?.actionAndDismiss(Action.DeleteMessage(postInfo.postId, isThreadParent = isThreadParent))
        }
    }

    private fun setContentPrimaryListenerNormal(binding: FragmentPostActionBottomSheetBinding, postInfo: PostInfo.Normal) {
        binding.copyText.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionCopyText)
            _callback?.actionAndDismiss(Action.CopyText(message = postInfo.message))
        }
        binding.selectText.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionSelectText)
            _callback?.actionAndDismiss(Action.SelectText(message = postInfo.message))
        }
        binding.editMessage.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.PostActionEditMessage)
            _callback?.actionAndDismiss(Action.EditMessage(postId = postInfo.postId, channelId = postInfo.channelId, state = postInfo.state))
        }
    }

    private fun setContentSecondary(binding: FragmentPostActionBottomSheetBinding) {
        val postInfo = _postAction.info
        val permission = _postAction.permission
        if (!isDisplayContentSecondary(permission)) {
            return hideContentSecondary(binding)
        }
        // Both buttons of each pair follow the same flag; hideSubscribeBy and hidePinBy then hide
        // one of them by state. For example, with subscribe allowed and isSubscribed true, only
        // unsubscribe stays visible.
        binding.unsubscribe.isVisible = permission.isAllowSubscribe
        binding.subscribe.isVisible = permission.isAllowSubscribe
        binding.remind.isVisible = permission.isAllowRemind
        binding.unpinMessage.isVisible = permission.isAllowPin
        binding.pinMessage.isVisible = permission.isAllowPin
        when (postInfo) {
            is PostInfo.Normal -> {
                binding.hideSubscribeBy(postInfo.isSubscribed)
                binding.hidePinBy(postInfo.isPinned)
            }
            is PostInfo.VoiceMessage -> {
                binding.hideSubscribeBy(postInfo.isSubscribed)
                binding.hidePinBy(postInfo.isPinned)
            }
            is PostInfo.Sticker -> {
            }
        }
        binding.subscribe.setOnClickListener {
            _callback?.actionAndDismiss(
                Action.Subscribe(postInfo.postId)
            )
        }
        binding.unsubscribe.setOnClickListener {
            _callback?.actionAndDismiss(
                Action.Unsubscribe(postInfo.postId)
            )
        }
        binding.remind.setOnClickListener {
            _callback?.actionAndDismiss(
                Action.Remind(postInfo.postId)
            )
        }
        binding.pinMessage.setOnClickListener {
            _callback?.actionAndDismiss(
                Action.PinMessage
            )
        }
        binding.unpinMessage.setOnClickListener {
            _callback?.actionAndDismiss(
                Action.UnpinMessage
            )
        }
    }

    /**
     * Only ever hides: true hides subscribe, false hides unsubscribe, and the other button keeps
     * its earlier visibility.
     */
    private fun FragmentPostActionBottomSheetBinding.hideSubscribeBy(boolean: Boolean) {
        when (boolean) {
            true -> subscribe.isVisible = false
            else -> unsubscribe.isVisible = false
        }
    }

    /**
     * Same rule for pinning: true hides pinMessage, false hides unpinMessage.
     */
    private fun FragmentPostActionBottomSheetBinding.hidePinBy(boolean: Boolean) {
        when (boolean) {
            true -> pinMessage.isVisible = false
            else -> unpinMessage.isVisible = false
        }
    }

    private fun setContentTertiary(binding: FragmentPostActionBottomSheetBinding) {
        val postInfo = _postAction.info
        // Download needs both the permission and a voice message; the negated is-check smart-casts
        // postInfo so the listener can read fileId and filename.
        if (!isDisplayContentTertiary(_postAction.permission) || postInfo !is PostInfo.VoiceMessage) {
            return hideContentTertiary(binding)
        }
        binding.download.setOnClickListener {
            UdcHelper.recordUserClick(UdcValue.UserClick.FileActionDownload)
            _callback?.actionAndDismiss(
                Action.Download(
                    postId = postInfo.postId,
                    fileId = postInfo.fileId,
                    filename = postInfo.filename
                )
            )
        }
    }

    /**
     * Each hide routine clears its group's buttons plus one specific divider; this one clears the
     * title divider, overriding the value setTitle set.
     */
    private fun hidePostButtons(binding: FragmentPostActionBottomSheetBinding) {
        binding.dividerTitle.isVisible = false
        getPostButtonList(binding).forEach { view ->
            view.isVisible = false
        }
    }

    /**
     * Hides dividerPostButtons along with the five primary buttons.
     */
    private fun hideContentPrimary(binding: FragmentPostActionBottomSheetBinding) {
        binding.dividerPostButtons.isVisible = false
        getContentPrimaryList(binding).forEach { view ->
            view.isVisible = false
        }
    }

    /**
     * Hides dividerForwardMessage along with the five secondary buttons.
     */
    private fun hideContentSecondary(binding: FragmentPostActionBottomSheetBinding) {
        binding.dividerForwardMessage.isVisible = false
        getContentSecondaryList(binding).forEach { view ->
            view.isVisible = false
        }
    }

    /**
     * Hides dividerUnpinMessage along with the download button.
     */
    private fun hideContentTertiary(binding: FragmentPostActionBottomSheetBinding) {
        binding.dividerUnpinMessage.isVisible = false
        getContentTertiaryList(binding).forEach { view ->
            view.isVisible = false
        }
    }

    /**
     * True when any one of the four flags is set; only then are the post buttons shown at all.
     */
    private fun isDisplayPostButtons(permission: PostActionPermission): Boolean {
        return with(permission) {
            isAllowReaction
                    || isAllowHashTag
                    || isAllowReply
                    || isAllowBookmark
        }
    }

    /**
     * True when any one of the five primary flags is set.
     */
    private fun isDisplayContentPrimary(permission: PostActionPermission): Boolean {
        return with(permission) {
            isAllowCopy
                    || isAllowSelect
                    || isAllowEdit
                    || isAllowDelete
                    || isAllowForward
        }
    }

    /**
     * True when any one of the subscribe, remind or pin flags is set.
     */
    private fun isDisplayContentSecondary(permission: PostActionPermission): Boolean {
        return with(permission) {
            isAllowSubscribe
                    || isAllowRemind
                    || isAllowPin
        }
    }

    /**
     * Download alone decides this group, although setContentTertiary also requires a voice
     * message.
     */
    private fun isDisplayContentTertiary(permission: PostActionPermission): Boolean {
        return with(permission) {
            isAllowDownload
        }
    }

    /**
     * Reports first, then dismisses even if state has already been saved. Callers use _callback?.,
     * so with no callback found, neither the report nor the dismissal happens and the sheet stays
     * open.
     */
    private fun Callback.actionAndDismiss(action: Action) {
        this.onPostActionBottomSheetAction(action)
        dismissAllowingStateLoss()
    }
}
