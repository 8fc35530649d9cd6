/*
 * Renders reminder cards in a RecyclerView and turns taps on them into Action values passed to the
 * callback. A full bind runs every section binder. A partial bind, driven by the Bundle payload
 * that applyDiff builds, reruns only the sections whose keys are present. Each ItemViewHolder
 * wires its listeners once at creation and looks up its item by bindingAdapterPosition at click
 * time, so a recycled holder acts on whatever it currently shows. Avatar, message, link preview
 * and file chip rendering go to the shared CommonViewBinder, while the channel label and remind
 * text are chosen here from the item's description.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.databinding.ItemCardReminderBinding
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.SpanUtil

/**
 * The fragment and userEntry overrides satisfy FragmentUserAvatarLoadable. Every user interaction
 * leaves the adapter only through _callback.
 */
class ReminderAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _commonViewBinder: CommonViewBinder,
    private val _callback: (Action) -> Unit,
) : BaseRecyclerAdapter<ReminderAdapter.ViewHolder, CollectionCardInfo.Reminder>(), FragmentUserAvatarLoadable {

    /**
     * Events for the host to handle. Both jump actions are built only for items whose description
     * is Channel or Chat. ShowOption and EditRemind are sent for any item.
     */
    sealed interface Action {
        data class JumpPost(val channelId: Int, val postId: Long, val isOpenFile: Boolean) : Action

        data class JumpThreadPost(
            val channelId: Int,
            val postId: Long,
            val threadId: Long,
            val isOpenFile: Boolean
        ) : Action

        data class ShowOption(
            val item: CollectionCardInfo.Reminder,
            val anchorView: View,
        ) : Action

        data class EditRemind(
            val postId: Long,
            val threadId: Long?,
            val remindAt: Long,
            val description: CardInfoDescription
        ) : Action
    }

    /**
     * Sealed base, so the binders can branch on the concrete holder type. onCreateViewHolder
     * ignores viewType and always creates an ItemViewHolder.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    init {
        /**
         * Stable ids come from postId in getItemId, which areItemsTheSame also treats as identity,
         * so each postId should appear once in the list.
         */
        setHasStableIds(true)
    }

    /**
     * When get yields no item for the position, the id falls back to NO_ID.
     */
    override fun getItemId(position: Int): Long = get(position)?.postId ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemCardReminderBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no item at this position the holder keeps whatever it showed before.
        val item = get(position) ?: return

        when (holder) {
            is ItemViewHolder -> bind(holder, item)
        }
    }

    /**
     * Payload bind. Bundle keys are unique, so each section runs at most once per call. For
     * example, when both remindAt and description change, KEY_REMIND_AT is set twice but
     * bindRemindAt still runs once.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, bundle: Bundle) {
        val item = get(position) ?: return

        for (key in bundle.keySet()) {
            when (key) {
                KEY_POST_AVATAR -> bindPostAvatar(holder, item)
                KEY_POST_HEADER -> bindPostHeader(holder, item)
                KEY_MESSAGE -> bindMessage(holder, item)
                KEY_CHANNEL_NAME -> bindChannelName(holder, item)
                KEY_URL_OG_LIST -> bindSingleUrlOg(holder, item)
                KEY_REMIND_AT -> bindRemindAt(holder, item)
                KEY_FILE_LIST -> bindFileChipWithMore(holder, item)
            }
        }
    }

    /**
     * On an empty adapter this asks get for position -1.
     */
    val lastItem: CollectionCardInfo.Reminder? get() = get(itemCount - 1)

    /**
     * Runs every section, so a fresh or recycled holder shows nothing left over from its previous
     * item.
     */
    private fun bind(itemHolder: ItemViewHolder, item: CollectionCardInfo.Reminder) {
        bindPostAvatar(itemHolder, item)
        bindPostHeader(itemHolder, item)
        bindMessage(itemHolder, item)
        bindSingleUrlOg(itemHolder, item)
        bindFileChipWithMore(itemHolder, item)
        bindChannelName(itemHolder, item)
        bindRemindAt(itemHolder, item)
    }

    private fun bindPostAvatar(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        when (holder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindPostAvatar(
                    item.postAvatar,
                    holder.binding.layoutAvatar
                )
            }
        }
    }

    private fun bindPostHeader(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        when (holder) {
            is ItemViewHolder -> {
                holder.binding.postHeaderView.addAll(item.postHeaderInfoList)
            }
        }
    }

    private fun bindMessage(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        when (holder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindMessage(
                    item.parsedMessage,
                    holder.binding.message
                )
            }
        }
    }

    private fun bindSingleUrlOg(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        when (holder) {
            is ItemViewHolder -> {
                // The file list is passed to the preview binder as well, which is why a fileList
                // change also sets KEY_URL_OG_LIST in the diff.
                _commonViewBinder.bindSingleUrlOg(
                    item.postId,
                    item.urlList,
                    item.fileList,
                    holder.binding.urls,
                    item.isHidePostUrlPreview,
                    true
                )
            }
        }
    }

    private fun bindFileChipWithMore(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        when (holder) {
            is ItemViewHolder -> {
                _commonViewBinder.bindFileChipWithMore(
                    item.postId, item.fileList, holder.binding.layoutFileChip
                )
            }
        }
    }

    private fun bindChannelName(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        when (holder) {
            is ItemViewHolder -> {
                // Channel and Chat both show their name. None hides the label, so a recycled
                // holder shows no stale name.
                when (val description = item.description) {
                    is CardInfoDescription.Channel -> {
                        bindChannelNameVisible(holder, description.name)
                    }

                    is CardInfoDescription.Chat -> {
                        bindChannelNameVisible(holder, description.name)
                    }

                    CardInfoDescription.None -> {
                        holder.binding.channelName.isVisible = false
                    }
                }
            }
        }
    }

    private fun bindChannelNameVisible(holder: ItemViewHolder, name: CharSequence) {
        holder.binding.channelName.isVisible = true
        holder.binding.channelName.text = name
    }

    /**
     * The description picks the text. Channel or Chat shows the formatted remind time in the info
     * colour, while None shows the "channel left" message in the error colour. The context is read
     * from itemView before the branch so both helpers can use it.
     */
    private fun bindRemindAt(holder: ViewHolder, item: CollectionCardInfo.Reminder) {
        val context = holder.itemView.context
        when (holder) {
            is ItemViewHolder -> {
                when (item.description) {
                    is CardInfoDescription.Channel,
                    is CardInfoDescription.Chat,
                    -> {
                        bindRemindAtInChannel(holder, context, item.remindAt)
                    }

                    CardInfoDescription.None -> {
                        bindRemindAtWithErrorStatus(holder, context)
                    }
                }
            }
        }
    }

    /**
     * DateTimeUtil formats remindAt, and the result fills the remind_date string template.
     */
    private fun bindRemindAtInChannel(holder: ItemViewHolder, context: Context, remindAt: Long) {
        val text = context.getString(
            R.string.remind_date,
            DateTimeUtil.getDateTime(context, remindAt)
        )
        holder.binding.remindAt.apply {
            setTextColorByRes(R.color.ac_155_info_500)
            // The colour is set on every bind, because a recycled holder may still carry the error
            // colour from an item with no description.
            holder.binding.remindAt.text = text
        }
    }

    /**
     * The remindAt value is ignored here, since this path shows only the error notice.
     */
    private fun bindRemindAtWithErrorStatus(holder: ItemViewHolder, context: Context) {
        val text = context.getString(
            R.string.channel_left_cannot_remind
        )
        holder.binding.remindAt.apply {
            setTextColorByRes(R.color.ac_143_error_500)
            holder.binding.remindAt.text = text
        }
    }

    /**
     * Items count as the same when postId matches. For matched items, the payload holds one true
     * flag per section that differs, and onBindViewHolder reads only which keys are present.
     */
    override fun applyDiff(
        oldList: List<CollectionCardInfo.Reminder>,
        newList: List<CollectionCardInfo.Reminder>
    ): BaseDiffUtilCallback<CollectionCardInfo.Reminder> {
        return object : BaseDiffUtilCallback<CollectionCardInfo.Reminder>(oldList, newList) {
            override fun areItemsTheSame(
                oldItem: CollectionCardInfo.Reminder,
                newItem: CollectionCardInfo.Reminder
            ): Boolean {
                return oldItem.postId == newItem.postId
            }

            override fun getChangePayload(
                oldItem: CollectionCardInfo.Reminder,
                newItem: CollectionCardInfo.Reminder,
                bundle: Bundle
            ): Bundle {
                if (oldItem.postAvatar != newItem.postAvatar) {
                    bundle.putBoolean(KEY_POST_AVATAR, true)
                }

                if (oldItem.postHeaderInfoList != newItem.postHeaderInfoList) {
                    bundle.putBoolean(KEY_POST_HEADER, true)
                }

                // A change to the edited flag also marks the message section, even when the parsed
                // text is equal.
                if (oldItem.parsedMessage != newItem.parsedMessage ||
                    oldItem.isEdited != newItem.isEdited
                ) {
                    bundle.putBoolean(KEY_MESSAGE, true)
                }

                if (oldItem.urlList != newItem.urlList ||
                    oldItem.fileList != newItem.fileList ||
                    oldItem.isHidePostUrlPreview != newItem.isHidePostUrlPreview
                ) {
                    bundle.putBoolean(KEY_URL_OG_LIST, true)
                }

                // A fileList change sets this key and KEY_URL_OG_LIST, so the chip row and the
                // preview are both rebound.
                if (oldItem.fileList != newItem.fileList) {
                    bundle.putBoolean(KEY_FILE_LIST, true)
                }

                if (oldItem.remindAt != newItem.remindAt) {
                    bundle.putBoolean(KEY_REMIND_AT, true)
                }

                // The remind label depends on whether the post still has a channel or chat
                if (oldItem.description != newItem.description) {
                    bundle.putBoolean(KEY_CHANNEL_NAME, true)
                    bundle.putBoolean(KEY_REMIND_AT, true)
                }

                return bundle
            }
        }
    }

    /**
     * Inner, so it can read the adapter's list and _callback directly. The listeners set in init
     * carry no item, and each one resolves its item when it fires.
     */
    private inner class ItemViewHolder(val binding: ItemCardReminderBinding) : ViewHolder(binding.root) {

        init {
            // The click-span listener is set once per holder, not on each bind.
            SpanUtil.setClickSpanListener(binding.message)

            binding.root.setOnClickListener { callJumpAction(isOpenFile = false) }
            // A long press on the card opens the same option menu as the more button, anchored to
            // more. Returning true consumes the long press, so it does not also trigger a click.
            binding.root.setOnLongClickListener {
                callActionWithItem(_callback) { item ->
                    Action.ShowOption(item, binding.more)
                }
                true
            }

            binding.more.setOnClickListener {
                callActionWithItem(_callback) { item ->
                    Action.ShowOption(item, binding.more)
                }
            }

            // Tapping the card jumps with isOpenFile false. Tapping the first file chip sends the
            // same jump with isOpenFile true.
            binding.layoutFileChip.layoutFirstChip.root.setOnClickListener { callJumpAction(isOpenFile = true) }

            // EditRemind is sent for every description, including None, with the item's current
            // remind time and description.
            binding.remindAt.setOnClickListener {
                callActionWithItem(_callback) { item ->
                    Action.EditRemind(
                        postId = item.postId,
                        threadId = item.threadId,
                        remindAt = item.remindAt,
                        description = item.description
                    )
                }
            }
        }

        /**
         * Resolves the bound item at click time. When get yields null for bindingAdapterPosition,
         * or the action lambda returns null, the callback is not called.
         */
        private inline fun callActionWithItem(
            onAction: (Action) -> Unit,
            action: (CollectionCardInfo.Reminder) -> Action?
        ) {
            this@ReminderAdapter.get(bindingAdapterPosition)?.let { it ->
                action(it)?.let { onAction(it) }
            }
        }

        /**
         * A None description gives no action, so tapping a card whose post has no channel or chat
         * does nothing.
         */
        private fun callJumpAction(isOpenFile: Boolean) {
            val onAction = _callback

            this@ReminderAdapter.get(bindingAdapterPosition)?.let { item ->
                val action = when (val description = item.description) {
                    is CardInfoDescription.Channel -> {
                        getJumpAction(description.channelId, item, isOpenFile)
                    }
                    is CardInfoDescription.Chat -> {
                        getJumpAction(description.channelId, item, isOpenFile)
                    }
                    CardInfoDescription.None -> {
                        null
                    }
                }

                action?.let { onAction(it) }
            }
        }

        /**
         * JumpThreadPost is chosen only when the threadId, after orZero, is nonzero and differs
         * from postId. For postId 50 and threadId 10, the result is JumpThreadPost(…, 50, 10, …).
         * For threadId 50 or 0, the result is JumpPost(…, 50, …).
         */
        private fun getJumpAction(channelId: Int, item: CollectionCardInfo.Reminder, isOpenFile: Boolean): Action {
            val postId = item.postId
            val threadId = item.threadId.orZero()

            return if (threadId != 0L && threadId != postId) {
                Action.JumpThreadPost(channelId, postId, threadId, isOpenFile = isOpenFile)
            } else {
                Action.JumpPost(channelId, postId, isOpenFile = isOpenFile)
            }
        }
    }

    /**
     * These are payload keys shared by getChangePayload and the payload onBindViewHolder. Their
     * values are always true, and only the presence of a key matters.
     */
    companion object {

        private const val KEY_POST_AVATAR = "post_avatar"
        private const val KEY_POST_HEADER = "post_header"
        private const val KEY_MESSAGE = "message"
        private const val KEY_CHANNEL_NAME = "channel_name"
        private const val KEY_URL_OG_LIST = "url_og_list"
        private const val KEY_REMIND_AT = "remind_at"
        private const val KEY_FILE_LIST = "file_list"
    }
}
