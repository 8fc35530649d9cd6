/*
 * Feeds a channel's chat posts into a RecyclerView, choosing one holder class per post kind and
 * one sticky date header per calendar day. The rows live in mOriginItemList from the base adapter.
 * applyDiff compares old and new lists, and getChangedPayload turns each detected change into
 * Bundle flags, so the payload onBindViewHolder redraws only the affected parts instead of
 * rebinding the whole row. Setter methods such as setThreadCountData first push shared state into
 * ChannelViewBinder and then post the same kind of flag bundles for the rows that depend on it.
 * Holders forward clicks to the fragment through Callbacks, and audio holders share one
 * ChatMediaPlayerManager plus _playingPostId to decide between resuming and starting playback.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.SpannableParser
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.Reaction
import com.zalvono.dschat.data.model.ViewType
import com.zalvono.dschat.databinding.AvatarConversationSmallBinding
import com.zalvono.dschat.databinding.CommentLayoutBinding
import com.zalvono.dschat.databinding.ItemDateBinding
import com.zalvono.dschat.databinding.ItemPostAudioMessageBinding
import com.zalvono.dschat.databinding.ItemPostBinding
import com.zalvono.dschat.databinding.ItemPostLatestAnchorBinding
import com.zalvono.dschat.databinding.ItemPostMeetBinding
import com.zalvono.dschat.databinding.ItemPostMultimediaBinding
import com.zalvono.dschat.databinding.ItemPostNewMessageBinding
import com.zalvono.dschat.databinding.ItemPostStickerBinding
import com.zalvono.dschat.databinding.ItemPostSystemBinding
import com.zalvono.dschat.databinding.ItemPostVoteBinding
import com.zalvono.dschat.databinding.ItemPostWelcomeMessageBinding
import com.zalvono.dschat.databinding.NameLayoutExclBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ui.adapter.ChannelViewBinder
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper
import com.zalvono.dschat.ui.adapter.recycler.viewholder.BaseMessageHolder
import com.zalvono.dschat.ui.adapter.recycler.viewholder.ChatRecyclerViewHolder
import com.zalvono.dschat.ui.adapter.recycler.viewholder.IViewHolderSubscribable
import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.FileUtil
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.widget.ChipsView
import com.zalvono.dschat.widget.RecyclerViewClickListener
import com.zalvono.dschat.widget.UrlsView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import org.apache.commons.lang3.builder.HashCodeBuilder
import java.util.Calendar

/**
 * Constructor dependencies are held for the adapter's lifetime. It is both the row adapter and the
 * sticky header adapter, with DateHolder as the header holder type.
 */
class ChannelAdapter(private val _fragment: Fragment, private val _viewBinder: ChannelViewBinder, private val _parser: SpannableParser, private val _commonViewBinder: CommonViewBinder, private val _mediaPlayerManager: ChatMediaPlayerManager, private val _changePayloadHelper: UserAndPostChangePayloadHelper) : BaseRecyclerAdapter<RecyclerView.ViewHolder, ChannelPostItem>(), StickyRecyclerHeadersAdapter<ChannelAdapter.DateHolder> {

    /**
     * Post id of the voice message whose play toggle last started a new file. It is shared by
     * every AudioMessageHolder of this adapter, so a second tap on the same post pauses, resumes
     * or restarts instead of loading the file again.
     */
    private var _playingPostId: Long? = null

    /**
     * Resolved on each access rather than stored. When the result of validate() on the fragment
     * does not implement Callbacks, this is null and every _callback?. call becomes a no-op.
     */
    private val _callback: ChannelAdapter.Callbacks?
        get() {
            val fragment = _fragment.validate()
            return if (fragment is ChannelAdapter.Callbacks) {
                fragment
            } else null
        }

    /**
     * Returns mOriginItemList as it is, typed as a read-only List.
     */
    val postCompoundList: List<ChannelPostItem>
        get() = mOriginItemList

    /**
     * Scans from the end of the list backwards and returns the last item whose post passes
     * isCreatedSupportType. It returns null when none does, for example on an empty list.
     */
    val latestCreatedPostCompound: ChannelPostItem?
        get() {
            val size = mOriginItemList.size
            var item: ChannelPostItem
            val iterator = mOriginItemList.listIterator(size)

            while (iterator.hasPrevious()) {
                item = iterator.previous()

                if (item.post.isCreatedSupportType()) {
                    return item
                }
            }

            return null
        }

    /**
     * Searches backwards for the last post of type latest_anchor. After previous() returns an
     * element, nextIndex() is that element's own index. With five items and the anchor at index 3,
     * the loop reads 4, then 3, and reports 3. It returns null when no anchor exists.
     */
    val latestAnchorIndex: Int?
        get() {
            val size = mOriginItemList.size
            var index = -1
            var item: ChannelPostItem
            val iterator = mOriginItemList.listIterator(size)

            while (iterator.hasPrevious()) {
                item = iterator.previous()
                if (item.post.type == "latest_anchor") {
                    index = iterator.nextIndex()
                    break
                }
            }

            return if (index != -1) index else null
        }

    init {
        // Stable ids let RecyclerView match rows by getItemId across notifies, which relies on
        // each row's postId being unique in the list.
        setHasStableIds(true)
    }

    /**
     * Finds the first row whose postId or tmpPostId matches, so a post still under its temporary
     * id is found too, and uses that list index as the adapter position. It returns false when no
     * row matches, when that position has no laid-out holder, or when the holder is not a
     * MultimediaHolder.
     */
    fun tryToggleOpenFileOrImage(postId: Long, recyclerView: RecyclerView): Boolean {
        val index = mOriginItemList
            .indexOfFirst { it.post.postId == postId || it.post.tmpPostId == postId }
            .takeIf { it != -1 } ?: return false

        return (recyclerView.findViewHolderForAdapterPosition(index) as? MultimediaHolder)
            ?.tryOpenFirstFileOrImage() == true

    }

    /**
     * Uses the same id matching as tryToggleOpenFileOrImage, but walks a reversed view of the
     * list, so the last matching row wins when the id appears more than once.
     */
    fun findLastPostById(postId: Long): ChannelPostItem? {
        var item: ChannelPostItem

        val iterator = mOriginItemList
            .asReversed()
            .iterator()

        while (iterator.hasNext()) {
            item = iterator.next()

            if (item.post.postId == postId || item.post.tmpPostId == postId) {
                return item
            }
        }

        return null
    }

    // Walks back from the given position to the nearest created post.
    fun getCreatedPostCompound(position: Int): ChannelPostItem? {
        var compound: ChannelPostItem

        // The range test ends the walk instead of clamping the position. A position past the end,
        // such as 7 in a five-item list, fails on the first pass and returns null, and a negative
        // position skips the loop entirely. The row at the given position itself counts if it
        // passes isCreatedSupportType.
        for (index in position downTo 0) {
            if (index >= 0 && index < mOriginItemList.size) {
                compound = mOriginItemList[index]

                if (compound.post.isCreatedSupportType()) {
                    return compound
                }
            } else {
                break
            }
        }

        return null
    }

    /**
     * Hands the full bookmark list to the binder, then asks for a header-only rebind with
     * KEY_USERS_CHANGE for each row whose post carries bookmark ids. Rows without bookmark ids get
     * no notify.
     */
    fun setAllBookmarkList(allBookmarkList: List<BookmarkInfo>) {
        _viewBinder.setAllBookmarkList(allBookmarkList)

        mOriginItemList.forEachIndexed { index, item ->
            val bookmarkList = item.post.bookmarkIdList

            if (bookmarkList.isNotEmpty()) {
                val bundle = Bundle()
                bundle.putBoolean(KEY_USERS_CHANGE, true)
                notifyItemChanged(index, bundle)
            }
        }
    }

    /**
     * The three thread maps are stored in the binder before any notify is sent, because the
     * KEY_COMMENT_COUNT rebind calls bindComment on that binder. Only thread parents with a
     * positive comment count are refreshed.
     */
    fun setThreadCountData(threadCountData: IChannelMvpView.ThreadCountData) {
        _viewBinder.setUnreadThreadMap(threadCountData.unreadThreadMap)
        _viewBinder.setUnreadThreadMentionMap(threadCountData.unreadThreadMentionMap)
        _viewBinder.setFailedThreadMap(threadCountData.failedThreadMap)

        mOriginItemList.forEachIndexed { index, item ->
            val post = item.post

            if (post.isThreadParent() && post.commentCount.orZero() > 0) {
                val bundle = Bundle()
                bundle.putBoolean(KEY_COMMENT_COUNT, true)
                notifyItemChanged(index, bundle)
            }
        }
    }

    /**
     * Sends the same player event as a Parcelable payload to every voice message row. Each
     * AudioMessageHolder's voice player view is redrawn from that event.
     */
    fun updateMediaPlayerEvent(event: ChatMediaPlayerManager.Event) {
        mOriginItemList.forEachIndexed { index, item ->
            if (item.post.isVoiceMessage()) {
                val bundle = Bundle()
                bundle.putParcelable(KEY_AUDIO_CHANGED, event)

                notifyItemChanged(index, bundle)
            }
        }
    }

    /**
     * Rows that have URLs are refreshed only when the binder's setter returns true; a false result
     * leaves every row alone.
     */
    fun setIsHidePostUrlPreview(isHidePostUrlPreview: Boolean) {
        if (_viewBinder.setIsHidePostUrlPreview(isHidePostUrlPreview)) {
            mOriginItemList.forEachIndexed { index, item ->

                if (item.post.urlList.isNotEmpty()) {
                    val bundle = Bundle()
                    bundle.putBoolean(KEY_URLS, true)
                    notifyItemChanged(index, bundle)
                }
            }
        }
    }

    /**
     * Follows the same pattern as setIsHidePostUrlPreview, but a true result refreshes rows
     * through notifyFileChangeIfPostHasNonImage, so only posts holding a non-image file are
     * redrawn.
     */
    fun setIsAllowDownload(isAllowDownload: Boolean) {
        if (_viewBinder.setIsAllowDownload(isAllowDownload)) {
            mOriginItemList.forEachIndexed { index, item ->
                notifyFileChangeIfPostHasNonImage(index, item.post)
            }
        }
    }

    /**
     * The binder returns a collection of post ids. Only rows whose postId is in it and that hold a
     * non-image file get a KEY_FILES rebind, and an empty result sends no notify at all.
     */
    fun setIsAllowDeletePostMap(isAllowDeletePostMap: Map<Long, Boolean>) {
        val postsChanged = _viewBinder.setIsAllowDeletePostMap(isAllowDeletePostMap)!!

        if (postsChanged.isNotEmpty()) {
            mOriginItemList.forEachIndexed { index, item ->
                val post = item.post

                if (postsChanged.contains(post.postId)) {
                    notifyFileChangeIfPostHasNonImage(index, post)
                }
            }
        }
    }

    /**
     * The binder returns a collection of user ids, and every row authored by one of them gets a
     * header rebind. The row's userId is widened to Long to match those ids, so user 42 matches
     * 42L.
     */
    fun setLicenseMap(licenseMap: Map<Long, ILicenseType>) {
        val userIdsChanged = _viewBinder.setLicenseMap(licenseMap)!!

        if (userIdsChanged.isNotEmpty()) {
            mOriginItemList.forEachIndexed { index, compound ->
                val userId = compound.user.userId.toLong()

                if (userIdsChanged.contains(userId)) {
                    val bundle = Bundle().apply { putBoolean(KEY_USERS_CHANGE, true) }
                    notifyItemChanged(index, bundle)
                }
            }
        }
    }

    /**
     * Posts not yet created are checked through the Uri keys of tmpFileMap with
     * FileUtil.isImageType; created posts are checked through the isImage flag of each file in
     * fileList. One non-image file among three images is enough to set KEY_FILES. A post with only
     * images, or with no files, leaves the bundle empty, and no notify is sent.
     */
    private fun notifyFileChangeIfPostHasNonImage(index: Int, post: ChatPostEntity) {
        val bundle = Bundle()

        if (!post.isCreated()) {
            val isTmpFileListNotEmptyAndHasNonImage = post.tmpFileMap
                .takeIf { it.isNotEmpty() }
                ?.any { (uri, _) -> !FileUtil.isImageType(uri) }
                ?: false

            if (isTmpFileListNotEmptyAndHasNonImage) {
                bundle.putBoolean(KEY_FILES, true)
            }
        } else {
            val isPostFileListNotEmptyAndHasNonImage = post.fileList
                .takeIf { it.isNotEmpty() }
                ?.any { file -> !file.isImage }
                ?: false

            if (isPostFileListNotEmptyAndHasNonImage) {
                bundle.putBoolean(KEY_FILES, true)
            }
        }

        if (!bundle.isEmpty) {
            notifyItemChanged(index, bundle)
        }
    }

    /**
     * Returns a BaseDiffUtilCallback over the two lists; its three overrides decide identity,
     * equality and the partial payload.
     */
    override fun applyDiff(oldList: List<ChannelPostItem>, newList: List<ChannelPostItem>): BaseDiffUtilCallback<ChannelPostItem> {
        return object : BaseDiffUtilCallback<ChannelPostItem>(oldList, newList) {
            /**
             * Identity is decided by the post alone, so a row keeps its identity when only the
             * author, grouping or reactions change.
             */
            override fun areItemsTheSame(oldItem: ChannelPostItem, newItem: ChannelPostItem): Boolean {
                return oldItem.post == newItem.post
            }

            override fun areContentsTheSame(oldItem: ChannelPostItem, newItem: ChannelPostItem): Boolean {
                // Contents match only if the post content, the author's post-related fields, the
                // grouping flag and the reaction map are all equal. Any difference leads DiffUtil
                // to ask getChangePayload for a partial payload.
                return (oldItem.post.equalsWithSameContent(newItem.post)
                        && oldItem.user.equalsWithSameContentInPost(newItem.user)
                        && oldItem.isNeedGroup == newItem.isNeedGroup
                        && oldItem.reactionEmojiMap == newItem.reactionEmojiMap)
            }

            /**
             * Fills the bundle supplied by the base callback with per-part flags, which later
             * arrive in the payload onBindViewHolder.
             */
            override fun getChangePayload(oldItem: ChannelPostItem, newItem: ChannelPostItem, bundle: Bundle) =
                getChangedPayload(oldItem, newItem, bundle)
        }
    }

    /**
     * Looks the item up by equality and swaps the stored entry for the new instance without
     * running a diff. It then sends a KEY_ACTIVATE payload so triggerActivated runs on the row's
     * root view. An item not found in the list is ignored.
     */
    fun activate(newItem: ChannelPostItem) {
        val index = mOriginItemList.indexOf(newItem)

        if (index >= 0) {
            mOriginItemList[index] = newItem

            val bundle = Bundle()
            bundle.putBoolean(KEY_ACTIVATE, true)

            notifyItemChanged(index, bundle)
        }
    }

    /*************************************************** StickyRecyclerHeadersAdapter ***************************************************/

    override fun getHeaderId(position: Int): Long {
        // A missing row and the welcome message both return -1, so the sticky header adapter sees
        // the same value for them.
        val compound = get(position) ?: return -1
        val postEntity = compound.post ?: return -1

        // Welcome message has no date header
        if (postEntity.viewType == ViewType.COMMENT_WELCOME_MESSAGE) {
            return -1
        }

        // The header id is a hash of the local calendar day of createAt, so every post from the
        // same day shares one header; hour and minute are ignored.
        val filterValues = arrayOfNulls<Any>(3)

        // Calendar.getInstance uses the device's default time zone and locale, so the day boundary
        // follows local time.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = postEntity.createAt.orZero()

        filterValues[0] = calendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so March is 2. The value is only hashed here, so the
        // offset does not change the grouping.
        filterValues[1] = calendar[Calendar.MONTH]
        filterValues[2] = calendar[Calendar.DAY_OF_MONTH]

        // HashCodeBuilder(17, 31) folds the three values in order: starting from 17, each step
        // multiplies the running total by 31 and adds the value. The resulting Int is then widened
        // to Long.
        return HashCodeBuilder(17, 31)
            .apply {
                filterValues.forEach {
                    // All three values come from Calendar as Ints, so the else branch appends
                    // them. The CharSequence branch would hash text by its string contents.
                    when (it) {
                        is CharSequence -> append(it.toString())
                        else -> append(it)
                    }
                }
            }
            .build()
            .toLong()
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): DateHolder {
        val binding = ItemDateBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DateHolder(binding)
    }

    /**
     * Shows the localized today string for posts created today and DateTimeUtil.getDate otherwise.
     * It reads the same createAt as getHeaderId, so the label follows the same value the grouping
     * uses.
     */
    override fun onBindHeaderViewHolder(holder: DateHolder, position: Int) {
        val compound = get(position) ?: return
        val postEntity = compound.post ?: return
        val time = postEntity.createAt.orZero()
        val context = holder.itemView.context

        if (DateTimeUtil.isToday(time)) {
            holder.binding.date.text = context.getString(R.string.str_today)
        } else {
            holder.binding.date.text = DateTimeUtil.getDate(time)
        }
    }

    /*************************************************** RecyclerView.Adapter ***************************************************/

    override fun getItemId(position: Int): Long {
        // The stable id is the row's postId; tmpPostId is not consulted here, and a missing row
        // reports NO_ID.
        val compound = get(position) ?: return RecyclerView.NO_ID
        val postEntity = compound.post ?: return RecyclerView.NO_ID
        return postEntity.postId
    }

    override fun getItemViewType(position: Int): Int {
        // A missing row returns -1, which onCreateViewHolder sends to NormalHolder through its
        // else branch.
        val compound = get(position) ?: return -1
        val postEntity = compound.post ?: return -1

        val commentCount = postEntity.commentCount
        // A null commentCount counts as zero, so only posts with at least one comment switch to
        // the reply variant.
        val isThreadParent = commentCount != null && commentCount > 0

        // Posts with comments use the 3xx variant of their view type
        return when (postEntity.viewType) {
            ViewType.COMMENT_NORMAL -> if (isThreadParent) ViewType.COMMENT_REPLY_NORMAL else ViewType.COMMENT_NORMAL
            ViewType.COMMENT_STICKER -> if (isThreadParent) ViewType.COMMENT_REPLY_STICKER else ViewType.COMMENT_STICKER
            ViewType.COMMENT_FILE -> if (isThreadParent) ViewType.COMMENT_REPLY_FILE else ViewType.COMMENT_FILE
            ViewType.COMMENT_VOTE -> if (isThreadParent) ViewType.COMMENT_REPLY_VOTE else ViewType.COMMENT_VOTE
            ViewType.COMMENT_MEET -> if (isThreadParent) ViewType.COMMENT_REPLY_MEET else ViewType.COMMENT_MEET
            ViewType.COMMENT_AUDIO_MESSAGE -> if (isThreadParent) ViewType.COMMENT_REPLY_AUDIO_MESSAGE else ViewType.COMMENT_AUDIO_MESSAGE
            else -> postEntity.viewType
        }
    }

    /**
     * Each plain type and its reply variant share one holder class, but as separate view types
     * RecyclerView keeps them in separate pools. Every unlisted type, including -1, inflates
     * ItemPostBinding as a NormalHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            ViewType.COMMENT_STICKER, ViewType.COMMENT_REPLY_STICKER -> StickerHolder(ItemPostStickerBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_FILE, ViewType.COMMENT_REPLY_FILE -> MultimediaHolder(ItemPostMultimediaBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_SYSTEM, ViewType.COMMENT_REMINDER -> SystemHolder(ItemPostSystemBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_VOTE, ViewType.COMMENT_REPLY_VOTE -> VoteHolder(ItemPostVoteBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_MEET, ViewType.COMMENT_REPLY_MEET -> MeetHolder(ItemPostMeetBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_WELCOME_MESSAGE -> WelcomeMessageHolder(ItemPostWelcomeMessageBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_UNREAD_MESSAGE -> NewMessageHolder(ItemPostNewMessageBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_LATEST_ANCHOR -> LatestAnchorHolder(ItemPostLatestAnchorBinding.inflate(inflater, parent, false))
            ViewType.COMMENT_AUDIO_MESSAGE, ViewType.COMMENT_REPLY_AUDIO_MESSAGE -> AudioMessageHolder(ItemPostAudioMessageBinding.inflate(inflater, parent, false))
            else -> NormalHolder(ItemPostBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Branches on the stored viewType rather than the adapter view type, so both variants are
     * listed. The is-checks skip binding when the holder does not fit. New-message and
     * latest-anchor rows have no branch and keep their inflated layout unchanged.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = get(position) ?: return
        val post = item.post

        // Releases any subscription left from the holder's previous row before the binder calls
        // below attach new ones.
        cancelSubscription(holder)

        when (post.viewType) {
            ViewType.COMMENT_NORMAL, ViewType.COMMENT_REPLY_NORMAL -> if (holder is NormalHolder) bindNormalHolder(holder, item)
            ViewType.COMMENT_STICKER, ViewType.COMMENT_REPLY_STICKER -> if (holder is StickerHolder) bindStickerHolder(holder, item)
            ViewType.COMMENT_FILE, ViewType.COMMENT_REPLY_FILE -> if (holder is MultimediaHolder) bindMultimediaHolder(holder, item)
            ViewType.COMMENT_SYSTEM, ViewType.COMMENT_REMINDER -> if (holder is SystemHolder) bindSystemHolder(holder, item, post.viewType)
            ViewType.COMMENT_AUDIO_MESSAGE, ViewType.COMMENT_REPLY_AUDIO_MESSAGE -> if (holder is AudioMessageHolder) bindAudioMessageHolder(holder, item)
            ViewType.COMMENT_VOTE, ViewType.COMMENT_REPLY_VOTE -> if (holder is VoteHolder) bindVoteHolder(holder, item)
            ViewType.COMMENT_MEET, ViewType.COMMENT_REPLY_MEET -> if (holder is MeetHolder) bindMeetHolder(holder, item)
            ViewType.COMMENT_WELCOME_MESSAGE -> if (holder is WelcomeMessageHolder) holder.binding.title.text = post.message
        }
    }

    private fun cancelSubscription(holder: RecyclerView.ViewHolder) {
        if (holder is IViewHolderSubscribable) {
            _viewBinder.release(holder)
        }
    }

    /**
     * On the payload path, each key in the bundle redraws one part, and several keys can be
     * present at once. Holders that are not a MessageHolder get no payload work.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, bundle: Bundle) {

        // Subscriptions are released only where the part that owns them is rebound below.

        if (holder is MessageHolder<*>) {
            val item = get(position) ?: return
            val compound = item.compound
            val post = item.post

            if (bundle.containsKey(KEY_MESSAGE)) {
                // Parts that a holder type lacks come back null, so the matching key is silently
                // skipped for that holder.
                holder.message?.let {
                    _commonViewBinder.bindMessage(post.getSpannable(_parser), it)
                }
            }

            if (bundle.containsKey(KEY_URLS)) {
                holder.urls?.let {
                    _viewBinder.bindUrls(post, it)
                }
            }

            if (bundle.containsKey(KEY_CHIPS)) {
                holder.chips?.let {
                    _viewBinder.bindChips(post, item.reactionEmojiMap, it)
                }
            }

            if (bundle.containsKey(KEY_ACTIVATE)) {
                _commonViewBinder.triggerActivated(holder.binding.root)
            }

            if (bundle.containsKey(KEY_STATE)) {
                _commonViewBinder.bindState(
                    post = post,
                    postLayout = holder.binding.root,
                    exclamation = holder.userBinding.layoutName.exclamation
                )
            }

            if (bundle.containsKey(KEY_USERS_CHANGE)) {
                // KEY_USERS_CHANGE rebinds the header and the latest comment only when the holder
                // has a comment layout. SystemHolder passes null there, so it skips this key.
                holder.layoutComment?.let { layoutComment ->
                    _viewBinder.bindAvatarAndPostHeader(holder, compound, item.isNeedGroup)
                    _viewBinder.bindLatestComment(post, layoutComment)
                }
            }

            // The vote key also requires a VoteHolder, since only that holder owns the click
            // listener and the vote layout.
            if (bundle.containsKey(KEY_VOTE) && holder is VoteHolder) {
                _viewBinder.bindVoteMessageAndChunk(
                    holder.message,
                    holder.binding.voteLayout,
                    holder.recyclerViewClickListener,
                    compound.post
                )
            }

            if (bundle.containsKey(KEY_COMMENT_COUNT)) {
                holder.layoutComment?.let { layoutComment ->
                    _viewBinder.bindComment(post, layoutComment)
                }
            }

            if (bundle.containsKey(KEY_ATTACHMENT)) {
                bindAttachments(holder, post)
            }

            if (bundle.containsKey(KEY_SYSTEM) && holder is SystemHolder) {
                cancelSubscription(holder)
                _viewBinder.bindSystemEvent(holder, post)
            }

            if (bundle.containsKey(KEY_FILES) && holder is MultimediaHolder) {
                _viewBinder.bindMultimedia(post, holder.binding.multimediaLayout, false)
            }

            // The event is read back with BundleCompat.getParcelable as a
            // ChatMediaPlayerManager.Event. If no Event can be read, nothing is redrawn.
            if (bundle.containsKey(KEY_AUDIO_CHANGED) && holder is AudioMessageHolder) {
                val mediaPlayerManagerEvent = if (bundle.containsKey(KEY_AUDIO_CHANGED)) {
                    BundleCompat.getParcelable(bundle, KEY_AUDIO_CHANGED, ChatMediaPlayerManager.Event::class.java)
                } else {
                    null
                }

                if (mediaPlayerManagerEvent != null) {
                    _viewBinder.bindAudioMessageVoicePlayerEvent(mediaPlayerManagerEvent, holder.binding.voicePlayerView)
                }
            }

            if (bundle.containsKey(KEY_MEET) && holder is MeetHolder) {
                // A post whose meet is null is skipped entirely, so the previous meet views and
                // subscription stay in place.
                compound.post.meet?.let { meet ->
                    cancelSubscription(holder)
                    _viewBinder.bindMessageMeetEvent(meet, holder.binding.meetLayout.meetingEvent)

                    _viewBinder.bindMeetChunk(
                        holder,
                        meet,
                        holder.binding.meetLayout,
                        { meetingId, isMeetingCall ->
                            _callback?.onMeetChipClicked(meetingId, isMeetingCall)
                        },
                        { _callback?.onMeetPhoneCallDeclineClicked(it) },
                        { _callback?.onCopyMeetingRoomUrl(it) }
                    )
                }
            }
        }

    }

    /*************************************************** Binder ***************************************************/

    private fun bindMessageHolder(item: ChannelPostItem, holder: MessageHolder<*>) {
        // This is the shared full bind for every message holder. It binds the header first, then
        // the message, URLs, chips, attachments and comment layout, and calls bindState last.
        val post = item.post

        bindUser(holder, item)

        holder.message?.let {

            // Meet holders use the meeting-event view as their message view, so it receives the
            // meet event instead of the parsed spannable. A null meet leaves that view untouched.
            if (holder is MeetHolder) {
                post.meet?.let { meet ->
                    _viewBinder.bindMessageMeetEvent(meet, it)
                }
            } else {
                _viewBinder.bindMessageChunk(post.getSpannable(_parser), post.updateAt, it)
            }
        }

        holder.urls?.let {
            _viewBinder.bindUrls(post, it)
        }

        holder.chips?.let {
            _viewBinder.bindChips(post, item.reactionEmojiMap, it)
        }

        bindAttachments(holder, post)

        holder.layoutComment?.let {
            _viewBinder.bindComment(post, it)
        }

        _commonViewBinder.bindState(
            post = post,
            postLayout = holder.binding.root,
            exclamation = holder.userBinding.layoutName.exclamation
        )
    }

    /**
     * Attachments are bound only for holders that expose both the frame and its RecyclerView,
     * which among these holders are only NormalHolder and MultimediaHolder.
     */
    private fun bindAttachments(holder: MessageHolder<*>, post: ChatPostEntity) {
        val attachmentLayout = holder.attachmentLayout
        val attachmentRecyclerView = holder.attachmentRecyclerView

        if (attachmentLayout != null && attachmentRecyclerView != null) {
            _viewBinder.bindAttachments(attachmentLayout, attachmentRecyclerView, post)
        }
    }

    private fun bindUser(holder: MessageHolder<*>, item: ChannelPostItem) {
        _viewBinder.bindAvatarAndPostHeader(holder, item.compound, item.isNeedGroup)
    }

    private fun bindNormalHolder(holder: ChannelAdapter.NormalHolder, item: ChannelPostItem) {
        bindMessageHolder(item, holder)
    }

    /**
     * Passes false as the third argument to bindMultimedia, the same value the KEY_FILES payload
     * rebind uses.
     */
    private fun bindMultimediaHolder(holder: ChannelAdapter.MultimediaHolder, item: ChannelPostItem) {
        bindMessageHolder(item, holder)
        _viewBinder.bindMultimedia(item.post, holder.binding.multimediaLayout, false)
    }

    private fun bindSystemHolder(holder: ChannelAdapter.SystemHolder, item: ChannelPostItem, viewType: Int) {
        // viewType is the stored type passed from onBindViewHolder, so it is either the system or
        // the reminder type.
        bindMessageHolder(item, holder)

        // 210 is the reminder view type
        if (viewType == ViewType.COMMENT_REMINDER) {
            _viewBinder.bindReminderContent(holder, item.post)
        } else {
            _viewBinder.bindSystemEvent(holder, item.post)
        }

        // The message is made visible after the binder calls, so it shows regardless of what
        // visibility those calls left.
        holder.message?.visibility = View.VISIBLE
    }

    private fun bindStickerHolder(holder: ChannelAdapter.StickerHolder, item: ChannelPostItem) {
        bindMessageHolder(item, holder)
        _viewBinder.bindStickerChunk(item.post, holder.binding.stickerLayout.sticker)
    }

    private fun bindAudioMessageHolder(holder: AudioMessageHolder, item: ChannelPostItem) {
        bindMessageHolder(item, holder)
        _viewBinder.bindAudioMessageVoicePlayerFile(item.post, holder, holder.binding.voicePlayerView)
    }

    private fun bindVoteHolder(holder: VoteHolder, item: ChannelPostItem) {
        bindMessageHolder(item, holder)

        // The full bind passes binding.message, the same view given to MessageHolder as message,
        // which the KEY_VOTE payload rebind passes instead.
        _viewBinder.bindVoteMessageAndChunk(
            holder.binding.message,
            holder.binding.voteLayout,
            holder.recyclerViewClickListener,
            item.post
        )
    }

    private fun bindMeetHolder(holder: MeetHolder, item: ChannelPostItem) {
        bindMessageHolder(item, holder)

        // Without a meet, only the shared message parts are bound.
        val meet = item.post.meet ?: return

        // The click lambdas resolve _callback when invoked, so clicks reach whatever fragment
        // state exists at that moment.
        _viewBinder.bindMeetChunk(
            holder,
            meet,
            holder.binding.meetLayout,
            { meetingId, isMeetingCall ->
                _callback?.onMeetChipClicked(meetingId, isMeetingCall)
            },
            { _callback?.onMeetPhoneCallDeclineClicked(it) },
            { _callback?.onCopyMeetingRoomUrl(it) }
        )
    }

    /**
     * Each helper check sets its own flag independently. Author, header, bookmark and grouping
     * changes all map to KEY_USERS_CHANGE, and a reaction map change is folded into KEY_CHIPS. If
     * no check fires, the bundle is returned as it was received.
     */
    private fun getChangedPayload(
        oldItem: ChannelPostItem,
        newItem: ChannelPostItem,
        bundle: Bundle
    ): Bundle {
        val oldPost = oldItem.post
        val newPost = newItem.post
        val oldUser = oldItem.user
        val newUser = newItem.user

        if (_changePayloadHelper.isPostAvatarChanged(oldUser, newUser)
            || _changePayloadHelper.isPostHeaderChanged(oldUser, newUser)
            || _changePayloadHelper.isPostBookmarkChanged(oldPost, newPost)
            || oldItem.isNeedGroup != newItem.isNeedGroup
        ) {
            bundle.putBoolean(KEY_USERS_CHANGE, true)
        }

        if (_changePayloadHelper.isPostMessageChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_MESSAGE, true)
        }

        if (_changePayloadHelper.isPostFileChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_FILES, true)
        }

        if (_changePayloadHelper.isPostUrlChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_URLS, true)
        }

        if (_changePayloadHelper.isPostChipChanged(oldPost, newPost)
            || oldItem.reactionEmojiMap != newItem.reactionEmojiMap
        ) {
            bundle.putBoolean(KEY_CHIPS, true)
        }

        if (_changePayloadHelper.isPostStateChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_STATE, true)
        }

        if (_changePayloadHelper.isPostVoteChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_VOTE, true)
        }

        if (_changePayloadHelper.isPostAttachmentChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_ATTACHMENT, true)
        }

        if (_changePayloadHelper.isPostCommentCountChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_COMMENT_COUNT, true)
        }

        if (_changePayloadHelper.isPostMeetChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_MEET, true)
        }

        if (_changePayloadHelper.isPostSystemChanged(oldPost, newPost)) {
            bundle.putBoolean(KEY_SYSTEM, true)
        }

        return bundle
    }

    /*************************************************** ViewHolder ***************************************************/

    inner class NormalHolder(binding: ItemPostBinding) :
        MessageHolder<ItemPostBinding>(binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, binding.messageLayout.message) {

        /**
         * NormalHolder exposes every optional part, so the full bind and the payload path redraw
         * all of them.
         */
        override val urls: UrlsView
            get() = binding.messageLayout.urls

        override val chips: ChipsView
            get() = binding.chips

        override val attachmentLayout: android.widget.FrameLayout
            get() = binding.attachmentLayout

        override val attachmentRecyclerView: RecyclerView
            get() = binding.attachmentRecyclerView
    }

    /**
     * Besides the common parts, this holder keeps the media grid whose adapter can open the first
     * file or image.
     */
    inner class MultimediaHolder(binding: ItemPostMultimediaBinding) :
        MessageHolder<ItemPostMultimediaBinding>(binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, binding.multimediaLayout.message) {

        override val urls: UrlsView
            get() = binding.multimediaLayout.urls

        override val chips: ChipsView
            get() = binding.chips

        override val attachmentLayout: android.widget.FrameLayout
            get() = binding.attachmentLayout

        override val attachmentRecyclerView: RecyclerView
            get() = binding.attachmentRecyclerView

        /**
         * Returns false when the nested adapter is absent or is not a MultimediaAdapter.
         */
        fun tryOpenFirstFileOrImage(): Boolean {
            val adapter = binding.multimediaLayout.mediaRecyclerView.adapter as? MultimediaAdapter

            return adapter?.tryOpenFirstFileOrImage() == true
        }
    }

    /**
     * System rows have no comment layout, URLs, chips or attachments. As IViewHolderSubscribable,
     * they have their subscriptions released before each full bind and before a KEY_SYSTEM
     * refresh.
     */
    inner class SystemHolder(binding: ItemPostSystemBinding) :
        MessageHolder<ItemPostSystemBinding>(binding, binding.avatarLayout, binding.nameLayout, null, binding.message),
        IViewHolderSubscribable {

        override val urls: UrlsView?
            get() = null

        override val chips: ChipsView?
            get() = null

        override val attachmentLayout: android.widget.FrameLayout?
            get() = null

        override val attachmentRecyclerView: RecyclerView?
            get() = null

        val subLayout: android.widget.FrameLayout
            get() = binding.subLayout
    }

    /**
     * Passes null as the message view, so KEY_MESSAGE payloads and the message step of the full
     * bind are skipped. The sticker itself is bound in bindStickerHolder.
     */
    inner class StickerHolder(binding: ItemPostStickerBinding) :
        MessageHolder<ItemPostStickerBinding>(binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, null) {

        override val urls: UrlsView?
            get() = null

        override val chips: ChipsView
            get() = binding.chips

        override val attachmentLayout: android.widget.FrameLayout?
            get() = null

        override val attachmentRecyclerView: RecyclerView?
            get() = null
    }

    /**
     * Binding-only holders: the welcome title is set directly in onBindViewHolder, while the other
     * two are shown as inflated.
     */
    private class WelcomeMessageHolder(binding: ItemPostWelcomeMessageBinding) :
        ChatRecyclerViewHolder.Binding<ItemPostWelcomeMessageBinding>(binding)

    private class NewMessageHolder(binding: ItemPostNewMessageBinding) :
        ChatRecyclerViewHolder.Binding<ItemPostNewMessageBinding>(binding)

    private class LatestAnchorHolder(binding: ItemPostLatestAnchorBinding) :
        ChatRecyclerViewHolder.Binding<ItemPostLatestAnchorBinding>(binding)


    /**
     * @param binding   audio message information.
     */
    inner class AudioMessageHolder(binding: ItemPostAudioMessageBinding) :
        MessageHolder<ItemPostAudioMessageBinding>(binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, null),
        IViewHolderSubscribable {

        /**
         * Listeners are attached once per holder and look up the row at click time through
         * bindingAdapterPosition, so they follow the holder when it is recycled to another post.
         */
        init {
            // Seek requests go straight to the manager with the file Uri and the new progress.
            binding.voicePlayerView.setSeekBarUserChangedListener { audioFileUri: Uri, progress: Int ->
                _mediaPlayerManager.seekTo(audioFileUri, progress)
            }

            binding.voicePlayerView.setOnToggleClickListener { audioFileUri ->
                val item = get(bindingAdapterPosition) ?: return@setOnToggleClickListener
                val postId = item.post?.postId ?: return@setOnToggleClickListener

                // A tap on the post recorded in _playingPostId acts on the current playback. A tap
                // on any other post records it and starts preparing that file.
                if (_playingPostId != null && postId == _playingPostId) {
                    toggleOnSameItem(audioFileUri)
                } else {
                    toggleOnNewItem(postId, audioFileUri)
                }
            }
        }

        private fun toggleOnSameItem(audioFileUri: Uri) {
            // Chooses by the manager's current event: Playing pauses, Paused starts again, None
            // prepares and starts, Completed seeks to the start and plays, and Error releases the
            // player before preparing again.
            when (_mediaPlayerManager.eventStateFlow.value) {
                is ChatMediaPlayerManager.Event.Prepared.Playing -> _mediaPlayerManager.pause()
                is ChatMediaPlayerManager.Event.Prepared.Paused -> _mediaPlayerManager.start()
                ChatMediaPlayerManager.Event.None -> _mediaPlayerManager.prepareAndStartAsync(audioFileUri)
                is ChatMediaPlayerManager.Event.Prepared.Completed -> {
                    _mediaPlayerManager.seekToFirst(audioFileUri)
                    _mediaPlayerManager.start()
                }
                is ChatMediaPlayerManager.Event.Error -> {
                    _mediaPlayerManager.release()
                    _mediaPlayerManager.prepareAndStartAsync(audioFileUri)
                }
            }
        }

        private fun toggleOnNewItem(newPostId: Long, audioFileUri: Uri) {
            // The new post is recorded before preparation starts, so the next tap on it takes the
            // same-item path even while preparation is still running.
            _playingPostId = newPostId
            _mediaPlayerManager.prepareAndStartAsync(audioFileUri)
        }

        override val urls: UrlsView
            get() = binding.urls

        override val chips: ChipsView
            get() = binding.chips

        override val attachmentLayout: android.widget.FrameLayout?
            get() = null

        override val attachmentRecyclerView: RecyclerView?
            get() = null
    }

    inner class VoteHolder(binding: ItemPostVoteBinding) :
        MessageHolder<ItemPostVoteBinding>(binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, binding.message) {

        /**
         * Each holder has one click listener, added to the vote option list in init and handed to
         * the binder on every full bind and vote payload.
         */
        val recyclerViewClickListener = RecyclerViewClickListener(binding.root.context)

        override val urls: UrlsView?
            get() = null

        override val chips: ChipsView
            get() = binding.chips

        override val attachmentLayout: android.widget.FrameLayout?
            get() = null

        override val attachmentRecyclerView: RecyclerView?
            get() = null

        init {
            binding.voteLayout.recyclerView.addOnItemTouchListener(recyclerViewClickListener)

            // The more button resolves the post at click time and passes the button itself as the
            // anchor view.
            binding.voteLayout.more.setOnClickListener {
                val compound = get(bindingAdapterPosition) ?: return@setOnClickListener
                val post = compound.post ?: return@setOnClickListener
                _callback?.onShowVoteOption(post, binding.voteLayout.more)
            }
        }
    }

    /**
     * Uses meetingEvent as its message view. Because it is subscription-aware, its bindings are
     * released before each full bind and before a KEY_MEET refresh.
     */
    inner class MeetHolder(binding: ItemPostMeetBinding) :
        MessageHolder<ItemPostMeetBinding>(binding, binding.avatarLayout, binding.nameLayout, binding.commentLayout, binding.meetLayout.meetingEvent),
        IViewHolderSubscribable {

        override val urls: UrlsView?
            get() = null

        override val chips: ChipsView
            get() = binding.chips

        override val attachmentLayout: android.widget.FrameLayout?
            get() = null

        override val attachmentRecyclerView: RecyclerView?
            get() = null
    }

    /**
     * It is public because it is the header holder type in the adapter's
     * StickyRecyclerHeadersAdapter signature.
     */
    class DateHolder(binding: ItemDateBinding) : ChatRecyclerViewHolder.Binding<ItemDateBinding>(binding)

    /**
     * Base for every post row. Subclasses declare which optional parts exist by returning a view
     * or null, and the full and payload binds skip the null ones.
     */
    abstract inner class MessageHolder<T : ViewBinding>(binding: T, layoutAvatar: AvatarConversationSmallBinding, layoutName: NameLayoutExclBinding, layoutComment: CommentLayoutBinding?, val message: TextView?) :
        BaseMessageHolder<T>(binding, layoutAvatar, layoutName, message) {

        val layoutComment: CommentLayoutBinding?

        abstract val attachmentLayout: android.widget.FrameLayout?

        abstract val attachmentRecyclerView: RecyclerView?

        abstract val urls: UrlsView?

        abstract val chips: ChipsView?

        init {
            this.layoutComment = layoutComment
            // Taps on the comment layout open the comment flow without keyboard focus, and only
            // for posts that are already created.
            layoutComment?.root?.setOnClickListener {
                val item = get(bindingAdapterPosition) ?: return@setOnClickListener
                val post = item.post ?: return@setOnClickListener

                if (post.isCreated()) {
                    _callback?.onAddComment(post, false)
                }
            }
        }

        /**
         * System and meet rows ignore avatar taps; on other rows, only human users trigger
         * onSelectAvatar.
         */
        override fun onAvatarClicked(view: View) {

            if (this is SystemHolder || this is ChannelAdapter.MeetHolder) {
                return
            }

            val compound = get(bindingAdapterPosition) ?: return
            val user = compound.user

            if (user.isHuman) {
                _callback?.onSelectAvatar(user.userId)
            }
        }

        /**
         * Only failed posts react to a plain tap, by offering the resend sheet.
         */
        override fun onPostClicked(view: View) {
            if (this is SystemHolder) {
                return
            }

            val compound = get(bindingAdapterPosition) ?: return
            val post = compound.post ?: return
            if (post.isFailed()) {
                _callback?.onShowResendBottomSheet(post)
            }
        }

        /**
         * Always returns true, so the long press is consumed even when no option sheet opens, as
         * for system rows or posts not yet created.
         */
        override fun onPostLongClicked(view: View): Boolean {
            if (this is SystemHolder) {
                return true
            }

            val compound = get(bindingAdapterPosition) ?: return true
            val post = compound.post ?: return true
            if (post.isCreated()) {
                _callback?.onShowOption(post)
            }
            return true
        }
    }

    /**
     * Implemented by the hosting fragment; the adapter reaches it only through _callback.
     */
    interface Callbacks {
        fun onAddComment(post: ChatPostEntity, requestKeyboardFocus: Boolean)

        fun onAddReaction(postId: Long, reaction: Reaction)

        fun onDeleteReaction(postId: Long, reaction: Reaction)

        fun onLongClickReaction(reaction: Reaction)

        fun onShowResendBottomSheet(post: ChatPostEntity)

        fun onSelectAvatar(userId: Int)

        fun onShowOption(post: ChatPostEntity)

        fun onShowVote(post: ChatPostEntity)

        fun onShowVoteOption(post: ChatPostEntity, anchorView: View)

        fun onEditVote(post: ChatPostEntity)

        fun onDeleteVote(post: ChatPostEntity)

        fun onCloseVote(post: ChatPostEntity)

        fun onMeetChipClicked(meetingId: String, isMeetingCall: Boolean)

        fun onMeetPhoneCallDeclineClicked(meetingId: String)

        fun onCopyMeetingRoomUrl(meetingId: String)
    }

    /**
     * Payload keys, each naming one row part to redraw in the payload onBindViewHolder.
     * KEY_AUDIO_CHANGED carries a Parcelable event, while the others carry a true flag whose
     * presence alone matters.
     */
    companion object {
        private const val KEY_MESSAGE = "message"
        private const val KEY_FILES = "file"
        private const val KEY_USERS_CHANGE = "users"
        private const val KEY_CHIPS = "chips"
        private const val KEY_STATE = "state"
        private const val KEY_ACTIVATE = "activate"
        private const val KEY_VOTE = "vote"
        private const val KEY_URLS = "urls"
        private const val KEY_COMMENT_COUNT = "comment_count"
        private const val KEY_ATTACHMENT = "attachment"
        private const val KEY_MEET = "meet"
        private const val KEY_SYSTEM = "system"
        private const val KEY_AUDIO_CHANGED = "audio_changed"

        private const val WELCOME_MESSAGE_HEADER_ID = -1
    }
}
