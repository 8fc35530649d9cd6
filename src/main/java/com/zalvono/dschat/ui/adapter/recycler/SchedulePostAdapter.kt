/*
 * Shows a list of scheduled posts as cards in a RecyclerView and reports taps on them to a
 * callback as Action values. Most views on a card are filled by CommonViewBinder, and the adapter
 * decides only whether the channel name is shown and what the send-time line says. When the list
 * changes, applyDiff compares old and new items field by field. It writes a key into a Bundle for
 * each changed section, and the Bundle overload of onBindViewHolder rebinds just those sections.
 * Item identity and stable ids both come from cronjobId.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.entry.UserEntry
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.databinding.ItemCardSchedulePostBinding
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.loader.glide.FragmentUserAvatarLoadable
import com.zalvono.dschat.ui.adapter.CommonViewBinder
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.CollectionCardInfo
import com.zalvono.dschat.ui.state.post.card.CardInfoDescription
import com.zalvono.dschat.ui.state.post.card.CardInfoSchedulePermission
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.util.SpanUtil

/**
 * The fragment and userEntry overrides belong to FragmentUserAvatarLoadable, and _callback
 * receives every Action the cards produce.
 */
class SchedulePostAdapter(
    override val fragment: Fragment,
    override val userEntry: UserEntry,
    private val _commonViewBinder: CommonViewBinder,
    private val _callback: (Action) -> Unit
) : BaseRecyclerAdapter<SchedulePostAdapter.ViewHolder, CollectionCardInfo.SchedulePost>(), FragmentUserAvatarLoadable {
    init {
        // Stable ids come from getItemId, which returns cronjobId, so two items with the same
        // cronjobId in one list would share an id.
        setHasStableIds(true)
    }

    /**
     * ItemViewHolder is the only subclass here, so each when (holder) in the bind helpers has just
     * the one branch that does anything.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    private inner class ItemViewHolder(val binding: ItemCardSchedulePostBinding) : ViewHolder(binding.root) {
        init {
            SpanUtil.setClickSpanListener(binding.message)
            binding.root.setOnLongClickListener {
                // A long press and a tap on the more button send the same ShowOption, anchored to
                // the more button in both cases; returning true consumes the long click.
                callActionWithItem(_callback) { item -> Action.ShowOption(item, binding.more) }
                true
            }
            binding.more.setOnClickListener {
                callActionWithItem(_callback) { item -> Action.ShowOption(item, binding.more) }
            }
            binding.layoutFileChip.layoutFirstChip.root.foreground = null
            binding.sendAt.setOnClickListener {
                // A tap on the send time yields EditSchedule only when the description names a
                // channel or chat and the permission is not NoSendPermission. Otherwise the lambda
                // returns null, callActionWithItem drops it, and nothing is sent.
                callActionWithItem(_callback) { item ->
                    when (item.description) {
                        is CardInfoDescription.Channel -> getEditScheduleAction(item, item.description.channelId)
                        is CardInfoDescription.Chat -> getEditScheduleAction(item, item.description.channelId)
                        CardInfoDescription.None -> null
                    }?.takeIf { item.permission !is CardInfoSchedulePermission.NoSendPermission }
                }
            }
        }

        /**
         * Copies the item's current message, files, cronjob id and send time, together with the
         * given channel id, into the action.
         */
        private fun getEditScheduleAction(item: CollectionCardInfo.SchedulePost, channelId: Int) =
            Action.EditSchedule(
                channelId,
                item.parsedMessage,
                item.cronjobId,
                item.fileList,
                item.sendAt
            )

        /**
         * Looks the item up by bindingAdapterPosition when the click happens, not at bind time, so
         * a recycled holder acts on the data it shows now. If get returns null, or the action
         * builder returns null, the callback is not called.
         */
        private fun callActionWithItem(
            callback: (Action) -> Unit,
            action: (CollectionCardInfo.SchedulePost) -> Action?
        ) {
            get(bindingAdapterPosition)?.let(action)?.let(callback)
        }
    }

    /**
     * Reads the item at index itemCount - 1, so with 5 items it returns index 4; the result for an
     * empty list is whatever get returns for -1.
     */
    val lastItem: CollectionCardInfo.SchedulePost? get() = get(itemCount - 1)

    override fun getItemId(position: Int): Long {
        // A position with no item gets RecyclerView.NO_ID instead of an id.
        return get(position)?.let { item -> item.cronjobId.toLong() } ?: RecyclerView.NO_ID
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ItemViewHolder(
            ItemCardSchedulePostBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no item at this position the holder keeps whatever it showed before.
        val item = get(position) ?: return
        when (holder) {
            is ItemViewHolder -> bind(holder, item)
        }
    }

    /**
     * The keys come from getChangePayload below. Each key rebinds one section, and a key not in
     * this when is ignored.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, bundle: Bundle) {
        val item = get(position) ?: return
        bundle.keySet().forEach { key ->
            when (key) {
                KEY_POST_AVATAR -> bindPostAvatar(holder, item)
                KEY_POST_NAME -> bindPostName(holder, item)
                KEY_CREATE_AT -> bindCreateTime(holder, item)
                KEY_MESSAGE -> bindMessage(holder, item)
                KEY_FILE_LIST -> bindFileChipWithMore(holder, item)
                KEY_CHANNEL_NAME -> bindChannelName(holder, item)
                KEY_SEND_AT -> bindSendAt(holder, item)
            }
        }
    }

    /**
     * Calls the same seven section binders that the payload keys map to, so a new card section
     * needs a binder here, a key, and a check in getChangePayload.
     */
    private fun bind(itemViewHolder: ItemViewHolder, item: CollectionCardInfo.SchedulePost) {
        itemViewHolder.run {
            bindPostAvatar(itemViewHolder, item)
            bindPostName(itemViewHolder, item)
            bindCreateTime(itemViewHolder, item)
            bindMessage(itemViewHolder, item)
            bindFileChipWithMore(itemViewHolder, item)
            bindChannelName(itemViewHolder, item)
            bindSendAt(itemViewHolder, item)
        }
    }

    private fun bindPostAvatar(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        when (holder) {
            is ItemViewHolder -> _commonViewBinder.bindPostAvatar(
                item.postAvatar,
                holder.binding.layoutAvatar
            )
        }
    }

    private fun bindPostName(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        when (holder) {
            is ItemViewHolder -> _commonViewBinder.bindName(
                item.postName,
                holder.binding.layoutName.name
            )
        }
    }

    private fun bindCreateTime(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        when (holder) {
            is ItemViewHolder -> _commonViewBinder.bindCreateTime(
                item.createAt,
                holder.binding.layoutName.createTime
            )
        }
    }

    private fun bindMessage(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        when (holder) {
            is ItemViewHolder -> _commonViewBinder.bindMessage(
                item.parsedMessage,
                holder.binding.message
            )
        }
    }

    private fun bindFileChipWithMore(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        when (holder) {
            is ItemViewHolder -> _commonViewBinder.bindSchedulePostFileChipWithMore(
                item.fileList,
                holder.binding.layoutFileChip
            )
        }
    }

    private fun bindChannelName(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        // The channel name is shown for both Channel and Chat descriptions and hidden for None.
        when (holder) {
            is ItemViewHolder -> when (val description = item.description) {
                is CardInfoDescription.Channel -> bindChannelNameVisible(holder, description.name)
                is CardInfoDescription.Chat -> bindChannelNameVisible(holder, description.name)
                CardInfoDescription.None -> holder.binding.channelName.visibility = View.GONE
            }
        }
    }

    private fun bindChannelNameVisible(holder: ItemViewHolder, name: CharSequence) {
        holder.binding.channelName.visibility = View.VISIBLE
        holder.binding.channelName.text = name
    }

    private fun bindSendAt(holder: ViewHolder, item: CollectionCardInfo.SchedulePost) {
        val context = holder.itemView.context
        when (holder) {
            is ItemViewHolder -> {
                when {
                    // None is checked before permission, so a card whose description is None
                    // always shows channel_left_cannot_send, even when its permission is Allow.
                    item.description is CardInfoDescription.None -> {
                        bindSendAtWithErrorStatus(holder, R.string.channel_left_cannot_send)
                    }
                    else -> when (item.permission) {
                        CardInfoSchedulePermission.Allow -> {
                            bindSendAt(holder, context, item.sendAt)
                        }
                        CardInfoSchedulePermission.NoGeneralMentionPermission -> {
                            bindSendAtWithErrorStatus(holder, R.string.no_mention_permission)
                        }
                        CardInfoSchedulePermission.NoSendPermission -> {
                            bindSendAtWithErrorStatus(holder, R.string.no_schedule_send_permission)
                        }
                        CardInfoSchedulePermission.NoUploadFilePermission -> {
                            bindSendAtWithErrorStatus(holder, R.string.no_schedule_upload_file_permission)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills in the schedule_send_date string with DateTimeUtil's formatting of sendAt and uses the
     * info color, which undoes any error color left by an earlier bind.
     */
    private fun bindSendAt(holder: ItemViewHolder, context: Context, sendAt: Long) {
        holder.binding.sendAt.text =
            context.getString(R.string.schedule_send_date, DateTimeUtil.getDateTime(context, sendAt))
        holder.binding.sendAt.setTextColorByRes(R.color.ac_155_info_500)
    }

    /**
     * Shows the error string in the error color; together with the overload above, this keeps the
     * text color in step with the content on recycled holders.
     */
    private fun bindSendAtWithErrorStatus(holder: ItemViewHolder, @StringRes errorRes: Int) {
        holder.binding.sendAt.setText(errorRes)
        holder.binding.sendAt.setTextColorByRes(R.color.ac_143_error_500)
    }

    override fun applyDiff(
        oldList: List<CollectionCardInfo.SchedulePost>,
        newList: List<CollectionCardInfo.SchedulePost>
    ): BaseDiffUtilCallback<CollectionCardInfo.SchedulePost> {
        return object :
            BaseDiffUtilCallback<CollectionCardInfo.SchedulePost>(oldList, newList) {
            /**
             * Identity uses cronjobId, the same value getItemId returns, so diff matching and
             * stable ids agree.
             */
            override fun areItemsTheSame(
                oldItem: CollectionCardInfo.SchedulePost,
                newItem: CollectionCardInfo.SchedulePost
            ): Boolean = oldItem.cronjobId == newItem.cronjobId

            override fun getChangePayload(
                oldItem: CollectionCardInfo.SchedulePost,
                newItem: CollectionCardInfo.SchedulePost,
                bundle: Bundle
            ): Bundle {
                // Each check adds a key only when that field differs; if nothing differs, the
                // Bundle comes back with no keys added here.
                if (oldItem.postAvatar != newItem.postAvatar) {
                    bundle.putBoolean(KEY_POST_AVATAR, true)
                }
                if (oldItem.postName != newItem.postName) {
                    bundle.putBoolean(KEY_POST_NAME, true)
                }
                if (oldItem.createAt != newItem.createAt) {
                    bundle.putBoolean(KEY_CREATE_AT, true)
                }
                if (oldItem.parsedMessage != newItem.parsedMessage) {
                    bundle.putBoolean(KEY_MESSAGE, true)
                }
                // A change in description flags the send-time line as well, because bindSendAt
                // picks its text from the description. For example, a card going from Channel to
                // None must switch its send time to the channel-left error.
                if (oldItem.description != newItem.description) {
                    bundle.putBoolean(KEY_CHANNEL_NAME, true)
                    bundle.putBoolean(KEY_SEND_AT, true)
                }
                // The send-time line is flagged for a new time here and for a permission change
                // below; putting the same key twice leaves one entry, so it is rebound once.
                if (oldItem.sendAt != newItem.sendAt) {
                    bundle.putBoolean(KEY_SEND_AT, true)
                }
                if (oldItem.permission != newItem.permission) {
                    bundle.putBoolean(KEY_SEND_AT, true)
                }
                if (oldItem.fileList != newItem.fileList) {
                    bundle.putBoolean(KEY_FILE_LIST, true)
                }
                return bundle
            }
        }
    }

    /**
     * Events sent to _callback: EditSchedule carries what an edit needs, and ShowOption carries
     * the whole item plus the view to anchor on.
     */
    sealed interface Action {
        data class EditSchedule(
            val channelId: Int,
            val parsedMessage: Spannable,
            val cronjobId: Int,
            val fileList: List<PostFile>,
            val sendAt: Long
        ) : Action

        data class ShowOption(val item: CollectionCardInfo.SchedulePost, val anchorView: View) : Action
    }

    companion object {
        /**
         * These keys name payload entries. Only their presence in the Bundle is read, and the
         * boolean values are never checked.
         */
        private const val KEY_POST_AVATAR = "post_avatar"
        private const val KEY_POST_NAME = "post_name"
        private const val KEY_CREATE_AT = "create_at"
        private const val KEY_MESSAGE = "message"
        private const val KEY_FILE_LIST = "file_list"
        private const val KEY_CHANNEL_NAME = "channel_name"
        private const val KEY_SEND_AT = "send_at"
    }
}
