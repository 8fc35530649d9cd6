/*
 * Shows bookmarked post cards in a RecyclerView and turns taps on a card into Action values sent
 * to the callback. The avatar, message, link preview and file chips are drawn by the shared
 * CommonViewBinder, while the adapter draws the header and the channel name itself. A full bind
 * runs every part binder in turn. On updates, applyDiff compares old and new bookmarks and puts
 * one key into a Bundle for each changed part, and the Bundle overload of onBindViewHolder reruns
 * only the binders for those keys. Click handlers read the current item when the click happens,
 * and they send an action only if the item has a channel or chat description.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemCardBookmarkBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.util.SpanUtil

class BookmarkAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _commonViewBinder: CommonViewBinder,
    private val _callback: (Action) -> Unit,
) : BaseRecyclerAdapter<BookmarkAdapter.ViewHolder, CollectionCardInfo.Bookmark>(), FragmentUserAvatarLoadable {

    /**
     * Each key is written in getChangePayload and read in the Bundle onBindViewHolder, so a key
     * must appear in both places or its part is never redrawn on a partial update.
     */
    companion object {
        private const val KEY_POST_AVATAR = "post_avatar"
        private const val KEY_POST_HEADER = "post_header"
        private const val KEY_MESSAGE = "message"
        private const val KEY_URL_OG_LIST = "url_og_list"
        private const val KEY_FILE_LIST = "file_list"
        private const val KEY_CHANNEL_NAME = "channel_name"
    }

    init {
        // Stable ids come from getItemId, which returns postId, the same value areItemsTheSame
        // uses to match old and new items.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // If get finds no item at the position, the adapter reports RecyclerView.NO_ID.
        return get(position)?.postId ?: RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemCardBookmarkBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The adapter has one view type, so viewType is ignored and every holder is an
        // ItemViewHolder.
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = get(position) ?: return
        when (holder) {
            is ItemViewHolder -> bind(holder, item)
        }
    }

    /**
     * Reruns only the part binders whose keys are in the payload. Unknown keys do nothing, and an
     * empty bundle leaves the card unchanged.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, bundle: Bundle) {
        val item = get(position) ?: return

        bundle.keySet().forEach { key ->
            when (key) {
                KEY_POST_AVATAR -> bindPostAvatar(holder, item)
                KEY_POST_HEADER -> bindPostHeader(holder, item)
                KEY_MESSAGE -> bindMessage(holder, item)
                // A fileList change sets both KEY_URL_OG_LIST and KEY_FILE_LIST, so the preview
                // and the file chips are both redrawn.
                KEY_URL_OG_LIST -> bindSingleUrlOg(holder, item)
                KEY_FILE_LIST -> bindFileChipWithMore(holder, item)
                KEY_CHANNEL_NAME -> bindChannelName(holder, item)
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bind(
        viewHolder: ItemViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        bindPostAvatar(viewHolder, item)
        bindPostHeader(viewHolder, item)
        bindMessage(viewHolder, item)
        bindSingleUrlOg(viewHolder, item)
        bindFileChipWithMore(viewHolder, item)
        bindChannelName(viewHolder, item)
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bindPostAvatar(
        viewHolder: ViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        // ViewHolder is sealed and ItemViewHolder is its only subclass here, so this branch
        // matches every holder.
        when (viewHolder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindPostAvatar(item.postAvatar, viewHolder.binding.layoutAvatar)
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bindPostHeader(
        viewHolder: ViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        when (viewHolder) {
            is ItemViewHolder -> {
                viewHolder.binding.postHeaderView.addAll(item.postHeaderInfoList)
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bindMessage(
        viewHolder: ViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        when (viewHolder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindMessage(item.parsedMessage, viewHolder.binding.message)
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bindSingleUrlOg(
        viewHolder: ViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        when (viewHolder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindSingleUrlOg(
                    item.postId,
                    item.urlList,
                    item.fileList,
                    viewHolder.binding.urls,
                    item.isHidePostUrlPreview,
                    true
                )
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bindFileChipWithMore(
        viewHolder: ViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        when (viewHolder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindFileChipWithMore(item.postId, item.fileList, viewHolder.binding.layoutFileChip)
            }
        }
    }

    @Suppress("TooGenericExceptionThrown")
    private fun bindChannelName(
        viewHolder: ViewHolder,
        item: CollectionCardInfo.Bookmark
    ) {
        when (viewHolder) {
            is ItemViewHolder -> {
                // The description decides whether the channel name shows: Channel and Chat show
                // their name, and None hides the view.
                when (val description = item.description) {
                    is CardInfoDescription.Channel -> bindChannelNameVisible(viewHolder, description.name)
                    is CardInfoDescription.Chat -> bindChannelNameVisible(viewHolder, description.name)
                    CardInfoDescription.None -> viewHolder.binding.channelName.isVisible = false
                }
            }
        }
    }

    private fun bindChannelNameVisible(
        viewHolder: ItemViewHolder,
        name: CharSequence
    ) {
        // The view is made visible again every time, because a recycled view may have been hidden
        // by an earlier None item.
        viewHolder.binding.channelName.isVisible = true
        viewHolder.binding.channelName.text = name
    }

    /**
     * This is an inner class so the listeners can reach get and _callback. The listeners are set
     * once when the holder is created and read the item through bindingAdapterPosition when
     * clicked, so they stay correct after the holder is rebound to other data.
     */
    private inner class ItemViewHolder(val binding: ItemCardBookmarkBinding) : ViewHolder(binding.root) {

        init {
            SpanUtil.setClickSpanListener(binding.message)

            binding.root.setOnClickListener {
                showJumpAction(isOpenFile = false)
            }

            binding.root.setOnLongClickListener {
                showOptionAction()
                // Returning true consumes the long press.
                true
            }

            // The more button opens the same options as a long press on the card.
            binding.more.setOnClickListener {
                showOptionAction()
            }

            // Only a tap on the first file chip asks the jump to open the file.
            binding.layoutFileChip.layoutFirstChip.root.setOnClickListener {
                showJumpAction(isOpenFile = true)
            }
        }

        private fun showJumpAction(isOpenFile: Boolean) {
            // Inside this lambda the receiver is the bookmark, so this passes the item to
            // getJumpAction.
            callActionWithChannelId { channelId -> getJumpAction(this, channelId, isOpenFile) }
        }

        private fun showOptionAction() {
            // postId, threadId and bookmarkIdList come from the bookmark receiver. binding.more is
            // always the anchor view, even when the options come from a long press on the card.
            callActionWithChannelId { channelId ->
                Action.ShowOption(
                    channelId,
                    postId,
                    threadId,
                    binding.more,
                    bookmarkIdList
                )
            }
        }

        // Items without a channel or chat description produce no action
        private fun callActionWithChannelId(callAction: CollectionCardInfo.Bookmark.(channelId: Int) -> Action?) {
            callActionWithItem { item ->
                when (val description = item.description) {
                    is CardInfoDescription.Channel -> item.callAction(description.channelId)
                    is CardInfoDescription.Chat -> item.callAction(description.channelId)
                    CardInfoDescription.None -> null
                }
            }
        }

        private fun callActionWithItem(callAction: (CollectionCardInfo.Bookmark) -> Action?) {
            get(bindingAdapterPosition)?.also {
                // When callAction returns null, the method returns early and the callback is not
                // called.
                _callback(callAction(it) ?: return)
            }
        }

        private fun getJumpAction(
            it: CollectionCardInfo.Bookmark,
            channelId: Int,
            isOpenFile: Boolean
        ): Action {
            // A post counts as the thread root when its normalized threadId is 0 or equals its own
            // postId. For example, postId 42 with threadId 42 gives JumpPost, and postId 42 with
            // threadId 17 gives JumpThreadPost(channelId, 42, 17, isOpenFile).
            val threadId = it.threadId.orZero()
            val postId = it.postId
            return if (threadId == 0L || threadId == postId) {
                Action.JumpPost(channelId, postId, isOpenFile)
            } else {
                Action.JumpThreadPost(channelId, postId, threadId, isOpenFile)
            }
        }
    }

    /**
     * Callers receive one of the three action classes below, each carrying the ids of the item
     * that was clicked.
     */
    interface Action {
        data class JumpPost(val channelId: Int, val postId: Long, val isOpenFile: Boolean) : Action

        data class JumpThreadPost(val channelId: Int, val postId: Long, val threadId: Long, val isOpenFile: Boolean) : Action

        /**
         * Unlike the jump path, threadId is passed through as it is and may be null.
         */
        data class ShowOption(val channelId: Int, val postId: Long, val threadId: Long?, val anchorView: View, val bookmarkIdList: List<Long>) : Action
    }

    /**
     * Because the class is sealed, when expressions over the adapter's holders can match every
     * subclass.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun applyDiff(
        oldList: List<CollectionCardInfo.Bookmark>,
        newList: List<CollectionCardInfo.Bookmark>
    ): BaseDiffUtilCallback<CollectionCardInfo.Bookmark> {
        return object : BaseDiffUtilCallback<CollectionCardInfo.Bookmark>(oldList, newList) {

            override fun areItemsTheSame(
                oldItem: CollectionCardInfo.Bookmark,
                newItem: CollectionCardInfo.Bookmark
            ): Boolean {
                // Items are matched only by postId; what changed in their content is then worked
                // out in getChangePayload.
                return oldItem.postId == newItem.postId
            }

            /**
             * Adds a key to the given bundle only for the parts that differ, so unchanged parts
             * are not redrawn.
             */
            override fun getChangePayload(
                oldItem: CollectionCardInfo.Bookmark,
                newItem: CollectionCardInfo.Bookmark,
                bundle: Bundle
            ): Bundle {
                if (oldItem.postAvatar != newItem.postAvatar) {
                    bundle.putBoolean(KEY_POST_AVATAR, true)
                }
                if (oldItem.postHeaderInfoList != newItem.postHeaderInfoList) {
                    bundle.putBoolean(KEY_POST_HEADER, true)
                }
                // A change to isEdited alone also marks the message for rebinding.
                if (oldItem.parsedMessage != newItem.parsedMessage || oldItem.isEdited != newItem.isEdited) {
                    bundle.putBoolean(KEY_MESSAGE, true)
                }
                // urlList, fileList and isHidePostUrlPreview all feed bindSingleUrlOg, so a change
                // to any of them marks the link preview.
                if (oldItem.urlList != newItem.urlList || oldItem.fileList != newItem.fileList || oldItem.isHidePostUrlPreview != newItem.isHidePostUrlPreview) {
                    bundle.putBoolean(KEY_URL_OG_LIST, true)
                }
                if (oldItem.fileList != newItem.fileList) {
                    bundle.putBoolean(KEY_FILE_LIST, true)
                }
                // The whole description is compared, so a change in channel id alone also rebinds
                // the name.
                if (oldItem.description != newItem.description) {
                    bundle.putBoolean(KEY_CHANNEL_NAME, true)
                }
                return bundle
            }
        }
    }
}
