/*
 * Renders a post and its comment thread in a RecyclerView: content rows for the parent post and
 * its child comments, plus a "more comments" row and a latest-anchor row. getItemViewType picks a
 * holder type from each post's own viewType, and onCreateViewHolder inflates the matching holder.
 * The full bind first runs the common steps (avatar, header, message, urls, chips, attachments,
 * state, reply count) and then a type-specific step. The partial bind reads Bundle payload keys
 * and redraws only the region each key names. User gestures become Action values sent to the
 * fragment's Callback, and holders that subscribe to audio or meeting updates keep their
 * Disposable or Job in two maps, which rebinding, dispose and disposeAll release.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.BundleCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.compound.ChatUserPostCompound
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding
import com.zalvono.dschat.databinding.CommentLayoutBinding
import com.zalvono.dschat.databinding.ItemMoreCommentBinding
import com.zalvono.dschat.databinding.ItemPostAudioMessageBinding
import com.zalvono.dschat.databinding.ItemPostBinding
import com.zalvono.dschat.databinding.ItemPostLatestAnchorBinding
import com.zalvono.dschat.databinding.ItemPostMeetBinding
import com.zalvono.dschat.databinding.ItemPostMultimediaBinding
import com.zalvono.dschat.databinding.ItemPostStickerBinding
import com.zalvono.dschat.databinding.ItemPostVoteBinding
import com.zalvono.dschat.databinding.NameLayoutExclBinding
import com.zalvono.dschat.ext.getQuantityString
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper
import com.zalvono.dschat.ui.adapter.recycler.viewholder.BaseMessageHolder
import com.zalvono.dschat.ui.adapter.recycler.viewholder.ChatRecyclerViewHolder
import com.zalvono.dschat.ui.adapter.recycler.viewholder.IViewHolderSubscribable
import com.zalvono.dschat.ui.state.post.CommentInfo
import com.zalvono.dschat.util.LoggerUtil
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.widget.ChipsView
import com.zalvono.dschat.widget.RecyclerViewClickListener
import com.zalvono.dschat.widget.UrlsView
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job

/**
 * The item type is CommentInfo, and the view holders are created and bound by type below. fragment
 * and userEntry satisfy FragmentUserAvatarLoadable, and the remaining constructor values are
 * shared by every holder this adapter creates.
 */
class CommentAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _preferencesHelper: PreferencesHelper,
    private val _parser: SpannableParser,
    private val _commonViewBinder: CommonViewBinder,
    private val _mediaPlayerManager: ChatMediaPlayerManager,
    internal val _changePayloadHelper: UserAndPostChangePayloadHelper,
) : BaseRecyclerAdapter<RecyclerView.ViewHolder, CommentInfo>(), FragmentUserAvatarLoadable {

    /**
     * The fragment receives actions only if the result of validate() on it can be cast to this
     * interface. Otherwise validCallback is null and each safe call below sends nothing.
     */
    fun interface Callback {
        fun onCommentAdapterAction(action: Action)
    }

    /**
     * Each gesture or binder callback is turned into one of these values. LoadMoreComment carries
     * the postId of the first Child in list order. ShowPostVoteAction carries the clicked button
     * view along with the post.
     */
    sealed interface Action {
        data class GetJoinMeetingLink(val meetingId: String, val isMeetingCall: Boolean) : Action
        data class EndMeetingRoom(val meetingId: String) : Action
        data class CopyMeetingRoomUrl(val meetingId: String) : Action
        data class AddReaction(val postId: Long, val reaction: Reaction) : Action
        data class DeleteReaction(val postId: Long, val reaction: Reaction) : Action
        data class LoadMoreComment(val oldestChildPostId: Long) : Action
        data class ShowReactionMember(val reaction: Reaction) : Action
        data class ShowResendPostAction(val post: ChatPostEntity) : Action
        data class ShowPostAction(val post: ChatPostEntity) : Action
        data class ShowProfile(val userId: Int) : Action
        data class ShowVote(val post: ChatPostEntity) : Action
        data class ShowPostVoteAction(val post: ChatPostEntity, val anchorView: View) : Action
    }

    /**
     * This is evaluated again on each access, so every action is checked against the fragment's
     * state at the moment of the click.
     */
    private val Fragment.validCallback get() = this.validate() as? Callback

    /**
     * Holds the postId whose voice toggle last started playback. It is null until the first play,
     * and AudioMessageHolder compares the tapped row's postId with it to choose between
     * controlling the current playback and starting a new one.
     */
    private var _playingPostId: Long? = null

    /**
     * Returns the post of the first Parent item that has a post, or null when the list holds no
     * such item.
     */
    val parentPost: ChatPostEntity? get() {
        return mOriginItemList.filterIsInstance<CommentInfo.Parent>()
            .mapNotNull { it.compound?.post }
            .firstOrNull()
    }

    /**
     * Scans Child items from the end, so it returns the last created child in list order. For
     * example, with children [A created, B created, C failed], the result is B.
     */
    val latestCreatedChildPost: ChatPostEntity? get() {
        return mOriginItemList.filterIsInstance<CommentInfo.Child>()
            .asReversed()
            .mapNotNull { it.compound?.post }
            .firstOrNull { it.isCreated() }
    }

    /**
     * Returns failed child posts in list order. The list is empty when no child has failed.
     */
    val failedChildPostList: List<ChatPostEntity> get() {
        return mOriginItemList.filterIsInstance<CommentInfo.Child>()
            .mapNotNull { it.compound?.post }
            .filter { it.isFailed() }
    }

    /**
     * Unlike latestCreatedChildPost, this tests isCreatedSupportType and returns the whole Child
     * item instead of just its post.
     */
    val latestCreatedChildInfo: CommentInfo.Child? get() {
        return mOriginItemList.filterIsInstance<CommentInfo.Child>()
            .asReversed()
            .firstOrNull { it.compound.post.isCreatedSupportType() }
    }

    /**
     * Compares by equals against the LatestAnchor object and keeps the last match. The -1 that
     * lastIndexOf returns for "absent" becomes null.
     */
    val latestAnchorIndex: Int? get() {
        val target = CommentInfo.LatestAnchor
        return mOriginItemList.lastIndexOf(target).takeIf { it >= 0 }
    }

    /**
     * Includes every Content item, parent and children alike, in list order.
     */
    val compoundList: List<ChatUserPostCompound> get() {
        return mOriginItemList.filterIsInstance<CommentInfo.Content>().map { it.compound }
    }

    /**
     * Cancels every meeting Job and disposes every audio subscription, then empties both maps so
     * that later dispose calls find nothing. No other code here clears the maps as a whole.
     */
    fun disposeAll() {
        _viewHolderJobMap.forEach { (_, job) -> job.cancel() }
        _viewHolderJobMap.clear()

        _viewHolderSubMap.forEach { (_, d) -> d.dispose() }
        _viewHolderSubMap.clear()
    }

    /**
     * Maps a post id to a list index and then to an on-screen holder. The lookup returns false if
     * the post is missing, the item has no index, no holder is currently laid out at that
     * position, or the holder is not a multimedia row.
     */
    fun tryToggleOpenFileOrImage(postId: Long, recyclerView: RecyclerView): Boolean {
        val targetInfo = findLastByPostId(postId) ?: return false
        val index = indexOfLast(targetInfo) ?: return false
        val targetHolder = recyclerView.findViewHolderForAdapterPosition(index) ?: return false

        return if (targetHolder is MultimediaHolder) {
            targetHolder.tryOpenFirstFileOrImage()
        } else {
            false
        }
    }

    /**
     * Matches either postId or tmpPostId and searches from the end, so the last matching content
     * item wins when duplicates exist.
     */
    fun findLastByPostId(postId: Long): CommentInfo.Content? {
        return mOriginItemList.filterIsInstance<CommentInfo.Content>()
            .asReversed()
            .firstOrNull { it.compound.post.let { entity -> entity.postId == postId || entity.tmpPostId == postId } }
    }

    /**
     * Uses equals, so an equal but distinct CommentInfo resolves to the last equal item. It
     * returns null instead of -1 when nothing matches.
     */
    fun indexOfLast(info: CommentInfo): Int? {
        return mOriginItemList.lastIndexOf(info).takeIf { it >= 0 }
    }

    /**
     * Only content rows can be activated. The KEY_ACTIVATE payload is handled in the partial bind,
     * which calls triggerActivated on the row's root view.
     */
    fun activate(comment: CommentInfo) {
        val index = mOriginItemList.indexOf(comment).takeIf { it >= 0 } ?: return
        if (comment !is CommentInfo.Content) return

        val payloads = Bundle().apply { putBoolean(KEY_ACTIVATE, true) }
        notifyItemChanged(index, payloads)
    }

    /**
     * Sends the same event to every voice-message row, not only the one that is playing. Each
     * row's voice player view receives it through the KEY_AUDIO_CHANGED branch of the partial
     * bind.
     */
    fun updateMediaPlayerEvent(event: ChatMediaPlayerManager.Event) {
        mOriginItemList.forEachIndexed { index, item ->
            if (item is CommentInfo.Content && item.compound.post.isVoiceMessage()) {
                val payloads = Bundle().apply { putParcelable(KEY_AUDIO_CHANGED, event) }
                notifyItemChanged(index, payloads)
            }
        }
    }

    override fun applyDiff(
        oldList: List<CommentInfo>, newList: List<CommentInfo>,
    ): BaseDiffUtilCallback<CommentInfo> {
        return CommentAdapterDiffCallback(oldList, newList, this)
    }

    /**
     * These optional capability interfaces let the bind helpers accept a nullable holder and skip
     * holders that have no urls, chips or attachment area.
     */
    private interface IUrlsViewProvider {
        val urlsView: UrlsView
    }

    private interface IChipsViewProvider {
        val chipsView: ChipsView
    }

    private interface IAttachmentViewProvider {
        val attachmentLayout: ViewGroup
        val attachmentRecyclerView: RecyclerView
    }

    /**
     * Content rows keep the post's viewType only for the five special types, and any other value
     * falls back to TYPE_CONTENT. For example, a post viewType of 211 gives TYPE_VOTE, while an
     * unlisted value such as 207 gives 200. A position with no item is logged and returns -1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val info = get(position)) {
            is CommentInfo.Content -> info.compound.post.viewType.let { viewType ->
                when (viewType) {
                    ViewType.TYPE_STICKER,
                    ViewType.TYPE_MULTI_MEDIA,
                    ViewType.TYPE_VOTE,
                    ViewType.TYPE_MEET,
                    ViewType.TYPE_AUDIO,
                    -> viewType

                    else -> ViewType.TYPE_CONTENT // 預設為 common message 類型
                }
            }

            CommentInfo.MoreComment -> ViewType.TYPE_MORE_COMMENT
            CommentInfo.LatestAnchor -> ViewType.TYPE_LATEST_ANCHOR
            null -> {
                LoggerUtil.e(TAG, IllegalArgumentException("Unexpected -1 in $position ViewType"))
                ViewType.TYPE_UNKNOWN
            }
        }
    }

    /**
     * Any type not matched here, including TYPE_CONTENT and TYPE_UNKNOWN, gets a NormalHolder. The
     * latest-anchor row is a plain binding holder that the bind methods never fill.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ViewType.TYPE_AUDIO -> AudioMessageHolder(ItemPostAudioMessageBinding.inflate(inflater, parent, false))
            ViewType.TYPE_MULTI_MEDIA -> MultimediaHolder(ItemPostMultimediaBinding.inflate(inflater, parent, false))
            ViewType.TYPE_STICKER -> StickerHolder(ItemPostStickerBinding.inflate(inflater, parent, false))
            ViewType.TYPE_VOTE -> VoteHolder(ItemPostVoteBinding.inflate(inflater, parent, false))
            ViewType.TYPE_MEET -> MeetHolder(ItemPostMeetBinding.inflate(inflater, parent, false))
            ViewType.TYPE_LATEST_ANCHOR -> ChatRecyclerViewHolder.Binding(
                ItemPostLatestAnchorBinding.inflate(
                    inflater, parent, false
                )
            )
            ViewType.TYPE_MORE_COMMENT -> MoreHolder(ItemMoreCommentBinding.inflate(inflater, parent, false))
            else -> NormalHolder(ItemPostBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * dispose runs before anything else so that a recycled audio holder drops its previous
     * subscription before it can be bound to another post. The more-comments and anchor rows stop
     * after that step.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dispose(holder)

        val content = get(position) as? CommentInfo.Content ?: return
        val validMessageHolder = holder as? MessageHolder<*> ?: return

        // Common regions are bound first, and the type-specific step after them may overwrite
        // parts of the same layout.
        bindMessageHolder(content, validMessageHolder)

        when (validMessageHolder) {
            is StickerHolder -> bindSticker(content, validMessageHolder)
            is AudioMessageHolder -> bindAudioMessage(content, validMessageHolder)
            is MultimediaHolder -> bindMultimedia(content, validMessageHolder)
            is VoteHolder -> bindVote(content, validMessageHolder)
            is MeetHolder -> bindMeet(content, validMessageHolder)
            is NormalHolder -> {
                // 沒有需要做其它區域的 view provider，不需處理
            }
        }
    }

    /**
     * Each payload key redraws one region of an already bound row. Keys are handled in the order
     * keySet yields them.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, bundle: Bundle) {
        // Same reset as the full bind when the payload rebinds the audio file and replaces the
        // subscription.
        if (bundle.containsKey(KEY_FILES)) dispose(holder)

        val validMessageHolder = holder as? MessageHolder<*> ?: return
        val content = get(position) as? CommentInfo.Content
        // If the row is no longer a content item, the payload is dropped.
        if (content == null) return

        bundle.keySet().forEach { key ->
            when (key) {
                KEY_COMMENT_COUNT -> bindComment(content, validMessageHolder)
                KEY_MESSAGE -> {
                    // Stickers have no message text view (bindMessage would return early for
                    // them), so a message change redraws the sticker image instead.
                    if (holder is StickerHolder) bindSticker(content, holder)
                    else bindMessage(content, validMessageHolder)
                }

                KEY_POST_AVATAR -> bindUserAvatar(content, validMessageHolder)
                KEY_POST_HEADER -> bindPostHeader(content, validMessageHolder)
                // Holders that do not implement the provider interface give null here, and the
                // bind helper then does nothing.
                KEY_CHIPS -> bindChips(content, validMessageHolder as? IChipsViewProvider)
                KEY_URLS -> bindUrls(content, validMessageHolder as? IUrlsViewProvider)
                KEY_ATTACHMENT -> bindAttachments(content, validMessageHolder as? IAttachmentViewProvider)
                KEY_STATE -> bindState(content, validMessageHolder)

                KEY_FILES -> {
                    if (validMessageHolder is MultimediaHolder) bindMultimedia(content, validMessageHolder)
                    else if (validMessageHolder is AudioMessageHolder) bindAudioMessage(content, validMessageHolder)
                }

                KEY_VOTE -> {
                    if (validMessageHolder is VoteHolder) bindVote(content, validMessageHolder)
                }

                // Set only by activate in this class.
                KEY_ACTIVATE -> validMessageHolder.binding.root.let(_commonViewBinder::triggerActivated)

                KEY_AUDIO_CHANGED -> {
                    if (validMessageHolder is AudioMessageHolder) {
                        // If the event cannot be read from the bundle, return@forEach moves on to
                        // the next key rather than leaving the whole bind.
                        val event =
                            bundle.takeIf { it.containsKey(KEY_AUDIO_CHANGED) }
                                ?.let { source ->
                                    BundleCompat.getParcelable(
                                        source,
                                        KEY_AUDIO_CHANGED,
                                        ChatMediaPlayerManager.Event::class.java
                                    )
                                } ?: return@forEach
                        _commonViewBinder.bindAudioMessageVoicePlayerEvent(event, validMessageHolder.binding.voicePlayerView)
                    }
                }

                KEY_MEET -> {
                    if (holder is MeetHolder) bindMeet(content, holder)
                }
            }
        }
    }

    /**
     * The full common bind, in this order. bindComment runs last and decides whether the
     * reply-count layout is shown, based on whether the item is a Parent.
     */
    private fun bindMessageHolder(info: CommentInfo.Content, holder: MessageHolder<*>) {
        bindUserAvatar(info, holder)
        bindPostHeader(info, holder)
        bindMessage(info, holder)
        bindUrls(info, holder as? IUrlsViewProvider)
        bindChips(info, holder as? IChipsViewProvider)
        bindAttachments(info, holder as? IAttachmentViewProvider)
        bindState(info, holder)
        bindComment(info, holder)
    }

    /**
     * Passes the item's file-action permission so the multimedia binder can allow or block file
     * actions for this post.
     */
    private fun bindMultimedia(info: CommentInfo.Content, holder: MultimediaHolder) {
        val post = info.compound.post
        val postAction = info.postFileActionPermission
        with(holder.binding.multimediaLayout) { _commonViewBinder.bindMultimedia(post, postAction, this) }
    }

    /**
     * The binder may return a subscription, which is stored under this holder and released on the
     * next bind, by a KEY_FILES payload or by disposeAll. The lambda gives the binder a way to
     * release this holder's entry itself.
     */
    private fun bindAudioMessage(info: CommentInfo.Content, holder: AudioMessageHolder) {
        val post = info.compound.post
        _commonViewBinder.bindAudioMessageVoicePlayerFile(post, holder.binding.voicePlayerView) {
            dispose(holder)
        }?.let { _viewHolderSubMap[holder] = it }
    }

    private fun bindSticker(info: CommentInfo.Content, holder: StickerHolder) {
        val post = info.compound.post
        val imageView = holder.binding.stickerLayout.sticker
        _commonViewBinder.bindSticker(post, imageView)
    }

    /**
     * Meeting callbacks from the chunk binder are forwarded to the fragment as GetJoinMeetingLink,
     * EndMeetingRoom and CopyMeetingRoomUrl actions.
     */
    private fun bindMeet(info: CommentInfo.Content, holder: MeetHolder) {
        val meet = info.compound.post.meet
        val meetLayout = holder.binding.meetLayout
        _viewHolderJobMap.remove(holder)?.cancel()
        val job = _commonViewBinder.bindMeetChunk(
            meet,
            meetLayout,
            { id, isMeetingCall ->
                fragment.validCallback?.onCommentAdapterAction(Action.GetJoinMeetingLink(id, isMeetingCall))
            },
            { fragment.validCallback?.onCommentAdapterAction(Action.EndMeetingRoom(it)) },
            { fragment.validCallback?.onCommentAdapterAction(Action.CopyMeetingRoomUrl(it)) },
        )

        // Rebinding the same holder cancels the earlier job before the new one is stored. disposeAll
        // cancels the remaining jobs.
        job?.also { _viewHolderJobMap[holder] = it }
    }

    /**
     * The shared RecyclerViewClickListener is created once per holder and passed in on every bind.
     * The vote callback opens ShowVote only for a vote that is not deleted.
     */
    private fun bindVote(info: CommentInfo.Content, holder: VoteHolder) {
        val post = info.compound.post
        val messageView = holder.binding.message
        val parent = holder.binding.voteLayout
        _commonViewBinder.bindVoteMessageAndChunk(post, messageView, parent, holder.recyclerViewClickListener) { votePost, vote ->
            if (!vote.isDelete) fragment.validCallback?.onCommentAdapterAction(Action.ShowVote(votePost))
        }
    }

    /**
     * Skips the avatar entirely when validate() on the fragment returns null.
     */
    private fun bindUserAvatar(info: CommentInfo.Content, holder: MessageHolder<*>) {
        fragment.validate() ?: return
        val user = info.compound.user
        val licenseMap = info.licenseMap
        val layoutAvatar = holder.userBinding.layoutAvatar
        _commonViewBinder.bindChannelAvatar(user, licenseMap, layoutAvatar)
    }

    private fun bindPostHeader(info: CommentInfo.Content, holder: MessageHolder<*>) {
        val postHeaderView = holder.userBinding.layoutName.postHeader
        val user = info.compound.user
        val post = info.compound.post
        val bookmarkList = info.bookmarkList
        _commonViewBinder.bindPostHeader(postHeaderView, user, post, bookmarkList)
    }

    /**
     * Meet rows show the meeting event text rather than the post's spannable message, and return
     * without it when there is no meet. Sticker and audio rows have no message view, so they
     * return too.
     */
    private fun bindMessage(info: CommentInfo.Content, holder: MessageHolder<*>) {
        val entity = info.compound.post
        val textView = when (holder) {
            is MeetHolder -> {
                val meet = entity.meet ?: return
                holder.binding.meetLayout.meetingEvent.also { _commonViewBinder.bindMessageMeetEvent(meet, it) }
                return
            }
            is NormalHolder -> holder.binding.messageLayout.message
            is MultimediaHolder -> holder.binding.multimediaLayout.message
            is VoteHolder -> holder.binding.message
            else -> return
        }

        // The post parses its own text through the shared SpannableParser before the binder sets
        // it on the view.
        _commonViewBinder.bindMessage(entity.getSpannable(_parser), textView)
    }

    private fun bindUrls(info: CommentInfo.Content, holder: IUrlsViewProvider?) {
        val entity = info.compound.post
        val urlsView = holder?.urlsView ?: return
        // isHidePostUrlPreview lets the item suppress the link preview for this post.
        _commonViewBinder.bindUrlOg(entity, urlsView, info.isHidePostUrlPreview)
    }

    private fun bindAttachments(info: CommentInfo.Content, holder: IAttachmentViewProvider?) {
        if (holder == null) return
        val entity = info.compound.post
        _commonViewBinder.bindAttachments(entity, holder.attachmentLayout, holder.attachmentRecyclerView)
    }

    /**
     * Tapping a chip toggles the current user's reaction, and the second callback opens the list
     * of members who reacted.
     */
    private fun bindChips(info: CommentInfo.Content, holder: IChipsViewProvider?) {
        val entity = info.compound.post
        val reactionMaps = info.reactionEmojiMap
        val chipsView = holder?.chipsView ?: return

        _commonViewBinder.bindChips(
            entity, reactionMaps, chipsView,
            { p, r -> toggleReaction(p, r) },
            { fragment.validCallback?.onCommentAdapterAction(Action.ShowReactionMember(it)) },
        )
    }

    /**
     * The binder styles the whole row and the exclamation mark in the name layout according to the
     * post's state.
     */
    private fun bindState(info: CommentInfo.Content, holder: MessageHolder<*>) {
        val entity = info.compound.post
        val postView = holder.binding.root
        val exclamation = holder.userBinding.layoutName.exclamation
        _commonViewBinder.bindState(entity, postView, exclamation)
    }

    /**
     * Only the Parent row shows a reply count, while child rows hide the layout. For example, a
     * totalCommentCount of 3 selects the plural form for 3 and formats 3 into it.
     */
    private fun bindComment(info: CommentInfo, holder: MessageHolder<*>) {
        val layoutComment = holder.layoutComment
        if (info !is CommentInfo.Parent) {
            layoutComment.root.isVisible = false
            return
        }
        layoutComment.root.isVisible = true

        val context = holder.binding.root.context
        val totalCount = info.totalCommentCount
        layoutComment.comment.text = context.getQuantityString(R.plurals.reply_count, totalCount, totalCount)
    }

    /**
     * The default row for text posts. It supports urls, chips and attachments.
     */
    private inner class NormalHolder(binding: ItemPostBinding) : MessageHolder<ItemPostBinding>(
        binding, binding.avatarLayout,
        binding.nameLayout, binding.commentLayout, binding.messageLayout.message,
    ), IUrlsViewProvider, IChipsViewProvider, IAttachmentViewProvider {
        override val urlsView: UrlsView = binding.messageLayout.urls
        override val chipsView: ChipsView = binding.chips
        override val attachmentLayout = binding.attachmentLayout
        override val attachmentRecyclerView = binding.attachmentRecyclerView
    }

    /**
     * Has no message view (null is passed), so bindMessage does nothing for it and KEY_MESSAGE
     * redraws the sticker instead.
     */
    private inner class StickerHolder(binding: ItemPostStickerBinding) : MessageHolder<ItemPostStickerBinding>(
        binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, null
    )

    /**
     * Implements IViewHolderSubscribable so its file subscription can be stored in
     * _viewHolderSubMap. Listeners are wired once per holder in init, and the current post is
     * looked up at click time through bindingAdapterPosition.
     */
    private inner class AudioMessageHolder(binding: ItemPostAudioMessageBinding) : MessageHolder<ItemPostAudioMessageBinding>(
        binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, null
    ), IViewHolderSubscribable, IUrlsViewProvider, IChipsViewProvider {
        override val urlsView: UrlsView = binding.urls
        override val chipsView: ChipsView = binding.chips

        init {
            binding.voicePlayerView.setSeekBarUserChangedListener { uri, pos -> _mediaPlayerManager.seekTo(uri, pos) }
            binding.voicePlayerView.setOnToggleClickListener { uri ->
                val postId = (get(bindingAdapterPosition) as? CommentInfo.Content)?.compound?.post?.postId
                    ?: return@setOnToggleClickListener

                // Tapping the row that is already tracked controls the current playback, while
                // tapping any other row starts that row's audio.
                when (postId) {
                    _playingPostId -> toggleOnSameItem(uri)
                    else -> toggleOnNewItem(postId, uri)
                }
            }
        }

        /**
         * Chooses the action from the player's current state. Playing pauses, Paused resumes,
         * Completed rewinds and then starts, Error releases and then prepares again, and None
         * prepares and starts.
         */
        private fun toggleOnSameItem(uri: Uri) {
            when (_mediaPlayerManager.eventStateFlow.value) {
                is ChatMediaPlayerManager.Event.Prepared.Playing -> _mediaPlayerManager.pause()
                is ChatMediaPlayerManager.Event.Prepared.Paused -> _mediaPlayerManager.start()
                is ChatMediaPlayerManager.Event.Prepared.Completed -> {
                    _mediaPlayerManager.seekToFirst(uri)
                    _mediaPlayerManager.start()
                }
                is ChatMediaPlayerManager.Event.Error -> {
                    _mediaPlayerManager.release()
                    _mediaPlayerManager.prepareAndStartAsync(uri)
                }
                ChatMediaPlayerManager.Event.None -> _mediaPlayerManager.prepareAndStartAsync(uri)
            }
        }

        /**
         * The id is recorded before preparing, so the next tap on this row goes to
         * toggleOnSameItem.
         */
        private fun toggleOnNewItem(postId: Long, uri: Uri) {
            _playingPostId = postId
            _mediaPlayerManager.prepareAndStartAsync(uri)
        }
    }

    private inner class MultimediaHolder(binding: ItemPostMultimediaBinding) : MessageHolder<ItemPostMultimediaBinding>(
        binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, binding.multimediaLayout.message
    ), IUrlsViewProvider, IChipsViewProvider, IAttachmentViewProvider {
        override val urlsView: UrlsView = binding.multimediaLayout.urls
        override val chipsView: ChipsView = binding.chips
        override val attachmentLayout = binding.attachmentLayout
        override val attachmentRecyclerView = binding.attachmentRecyclerView

        /**
         * Returns false when the media list's adapter is not a MultimediaAdapter. Otherwise it
         * returns that adapter's own result.
         */
        fun tryOpenFirstFileOrImage(): Boolean {
            return binding.multimediaLayout.mediaRecyclerView.let { it.adapter as? MultimediaAdapter }?.tryOpenFirstFileOrImage()
                ?: return false
        }
    }

    /**
     * The touch listener is added once in init, which keeps rebinding from stacking listeners on
     * the vote list.
     */
    private inner class VoteHolder(binding: ItemPostVoteBinding) : MessageHolder<ItemPostVoteBinding>(
        binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, binding.message
    ), IChipsViewProvider {
        override val chipsView: ChipsView = binding.chips
        val recyclerViewClickListener = RecyclerViewClickListener(binding.root.context)

        init {
            binding.voteLayout.recyclerView.addOnItemTouchListener(recyclerViewClickListener)
            // The more button reports the post and the clicked view, and ignores taps on rows that
            // are no longer content items.
            binding.voteLayout.more.setOnClickListener { btnView ->
                val entity = (get(bindingAdapterPosition) as? CommentInfo.Content)?.compound?.post ?: return@setOnClickListener
                fragment.validCallback?.onCommentAdapterAction(Action.ShowPostVoteAction(entity, btnView))
            }
        }
    }

    /**
     * Implements IViewHolderSubscribable so bindMeet can key its Job by this holder.
     */
    private inner class MeetHolder(binding: ItemPostMeetBinding) : MessageHolder<ItemPostMeetBinding>(
        binding, binding.avatarLayout,
        binding.nameLayout, binding.commentLayout, binding.meetLayout.meetingEvent,
    ), IChipsViewProvider, IViewHolderSubscribable {
        override val chipsView: ChipsView = binding.chips
    }

    /**
     * Asks for older comments using the first Child in list order. Nothing is sent if there are no
     * child comments yet.
     */
    inner class MoreHolder(binding: ItemMoreCommentBinding) : ChatRecyclerViewHolder.Binding<ItemMoreCommentBinding>(binding) {
        init {
            binding.moreComments.setOnClickListener {
                val postId = mOriginItemList.filterIsInstance<CommentInfo.Child>().firstOrNull()?.compound?.post?.postId
                    ?: return@setOnClickListener
                fragment.validCallback?.onCommentAdapterAction(Action.LoadMoreComment(postId))
            }
        }
    }

    /**
     * The shared base for every content row. init restyles the reused comment layout once per
     * holder: it removes the background, anchors it to the parent start, clears its drawables,
     * sets the text style and hides the latest-comment avatar, time and mention markers.
     */
    private abstract inner class MessageHolder<T : ViewBinding>(
        binding: T, layoutAvatar: AvatarConversationSmallBinding, layoutName: NameLayoutExclBinding,
        val layoutComment: CommentLayoutBinding, message: TextView?,
    ) : BaseMessageHolder<T>(binding, layoutAvatar, layoutName, message) {

        init {
            layoutComment.root.run {
                background = null
                // The cast throws if the layout's parent does not supply ConstraintLayout params.
                layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { startToStart = ConstraintLayout.LayoutParams.PARENT_ID }
            }
            layoutComment.comment.run {
                setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                setTextAppearance(R.style.TextAppearance_Material3_BodyMedium)
                setTextColorByRes(R.color.colorOnSurface)
            }

            layoutComment.latestCommentAvatarLayout.root.isGone = true
            layoutComment.latestCommentCreateTime.isGone = true
            layoutComment.mentionYou.isGone = true
        }

        /**
         * Avatar taps on meet rows are ignored, and a profile opens only for a user whose isHuman
         * is true.
         */
        override fun onAvatarClicked(view: View) {
            if (this is MeetHolder) {
                return
            }

            val user = (get(bindingAdapterPosition) as? CommentInfo.Content)?.compound?.user ?: return
            if (user.isHuman) {
                fragment.validCallback?.onCommentAdapterAction(Action.ShowProfile(user.userId))
            }
        }

        /**
         * A short tap matters only for failed posts, which get the resend action.
         */
        override fun onPostClicked(view: View) {
            (get(bindingAdapterPosition) as? CommentInfo.Content)?.compound?.post?.let { post ->
                if (post.isFailed()) fragment.validCallback?.onCommentAdapterAction(Action.ShowResendPostAction(post))
            }
        }

        /**
         * A long tap opens the post menu only for created posts. It returns true in every case, so
         * the long press is always consumed.
         */
        override fun onPostLongClicked(view: View): Boolean {
            (get(bindingAdapterPosition) as? CommentInfo.Content)?.compound?.post?.let { post ->
                if (post.isCreated()) fragment.validCallback?.onCommentAdapterAction(Action.ShowPostAction(post))
            }
            return true
        }
    }

    /**
     * Adds or removes the current user depending on whether the id is already listed. For example,
     * with userIdList [5, 9] and myUserId 5, the result of deleteUserId(5) is sent in
     * DeleteReaction, while with myUserId 7 the result of addUserId(7) is sent in AddReaction.
     */
    private fun toggleReaction(postId: Long, reaction: Reaction) {
        val myUserId = _preferencesHelper.myUserId
        when (myUserId in reaction.userIdList) {
            true -> reaction.deleteUserId(myUserId).also { fragment.validCallback?.onCommentAdapterAction(Action.DeleteReaction(postId, it)) }
            false -> reaction.addUserId(myUserId).also { fragment.validCallback?.onCommentAdapterAction(Action.AddReaction(postId, it)) }
        }
    }

    /**
     * Only subscribable holders have an entry here. Removing the entry before disposing makes a
     * second call a no-op. Meeting jobs are not touched here: bindMeet and disposeAll handle them.
     */
    private fun dispose(holder: RecyclerView.ViewHolder) {
        (holder as? IViewHolderSubscribable)?.run { _viewHolderSubMap.remove(this)?.dispose() }
    }

    /**
     * Each map holds one entry per holder. Jobs come from bindMeet and Disposables from
     * bindAudioMessage.
     */
    private val _viewHolderJobMap = mutableMapOf<IViewHolderSubscribable, Job>()
    private val _viewHolderSubMap = mutableMapOf<IViewHolderSubscribable, Disposable>()

    companion object {
        // For content rows these values are compared with post.viewType, so the post's type
        // numbers must match them.
        object ViewType {
            const val TYPE_UNKNOWN = -1
            const val TYPE_CONTENT = 200
            const val TYPE_STICKER = 201
            const val TYPE_MULTI_MEDIA = 203
            const val TYPE_MORE_COMMENT = 205
            const val TYPE_VOTE = 211
            const val TYPE_MEET = 212
            const val TYPE_LATEST_ANCHOR = 215
            const val TYPE_AUDIO = 216
        }

        private val TAG = CommentAdapter::class.simpleName ?: ""

        // These are the payload keys the partial bind reads. Of them, only KEY_ACTIVATE and
        // KEY_AUDIO_CHANGED are written in this class.
        private const val KEY_COMMENT_COUNT = "comment_count"

        private const val KEY_MESSAGE = "message"
        private const val KEY_POST_AVATAR = "post_avatar"
        private const val KEY_POST_HEADER = "post_header"
        private const val KEY_FILES = "files"
        private const val KEY_CHIPS = "chips"
        private const val KEY_URLS = "urls"
        private const val KEY_ATTACHMENT = "attachment"
        private const val KEY_STATE = "state"

        private const val KEY_VOTE = "vote"
        private const val KEY_MEET = "meet"

        private const val KEY_ACTIVATE = "activate"
        private const val KEY_AUDIO_CHANGED = "audio_changed"
    }
}
