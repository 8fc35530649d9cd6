/*
 * Rows accept any IItemLabel.Conversation, but only ConversationItem rows are drawn, respond to
 * taps or get ids. Other kinds bind nothing and report NO_ID. updateItemList records the latest
 * unread item and then passes the list to addAll. latestUnreadPosition later finds that item in
 * the current list by channel id, so the list can scroll to it. A tap sends Enter with the channel
 * id, and a long press sends ShowBottomSheet with the row's info, visibility, badge and tab
 * context.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.model.item.conversation.ConversationItem
import com.zalvono.dschat.data.model.item.label.IItemLabel
import com.zalvono.dschat.databinding.ItemListPaneTeamChannelBinding
import com.zalvono.dschat.ext.setTextColorByRes
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.conversation.ConversationBadge
import com.zalvono.dschat.ui.state.conversation.ConversationInfo
import com.zalvono.dschat.ui.state.conversation.ConversationVisibility
import com.zalvono.dschat.ui.state.list.ChannelTabContext

/**
 * The conversation rows of one conversation list tab: a tap enters the conversation, a long
 * press opens its action sheet. Rows share the list pane's channel row layout.
 */
class ListPaneConversationAdapter(
    private val _callback: (Action) -> Unit,
) : BaseRecyclerAdapter<ListPaneConversationAdapter.ViewHolder, IItemLabel.Conversation>() {

    sealed interface Action {
        data class Enter(val channelId: Int) : Action

        data class ShowBottomSheet(
            val info: ConversationInfo,
            val visibility: ConversationVisibility,
            val badge: ConversationBadge,
            val channelTabContext: ChannelTabContext,
        ) : Action
    }

    class ViewHolder(val binding: ItemListPaneTeamChannelBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only its channel id is used, to find the matching row in whatever list is current when
     * latestUnreadPosition is read.
     */
    private var _latestUnreadItem: ConversationItem? = null

    /** Null when there is no unread conversation in the list. */
    val latestUnreadPosition: Int?
        get() = _latestUnreadItem?.let { item -> _itemList.indexOfFirst { (it as? ConversationItem)?.info?.channelId == item.info.channelId } }
            ?.takeIf { it >= 0 }

    init {
        // Set in init, before the adapter is attached. getItemId supplies the channel-based ids.
        setHasStableIds(true)
    }

    fun updateItemList(itemList: List<IItemLabel.Conversation>, latestUnreadItem: ConversationItem?) {
        _latestUnreadItem = latestUnreadItem
        // The unread item is recorded before the list is passed on. latestUnreadPosition searches
        // _itemList as it stands when it is read.
        addAll(itemList)
    }

    /**
     * Channel ids become stable ids, so channel 42 maps to id 42L. Rows that are not
     * ConversationItem get NO_ID.
     */
    override fun getItemId(position: Int): Long =
        (get(position) as? ConversationItem)?.info?.channelId?.toLong() ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(ItemListPaneTeamChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        holder.binding.root.setOnClickListener {
            (get(holder.bindingAdapterPosition) as? ConversationItem)?.let { _callback(Action.Enter(it.info.channelId)) }
        }
        // Returns true to consume the long press even when the row is no longer a conversation, so
        // no click follows it.
        holder.binding.root.setOnLongClickListener {
            (get(holder.bindingAdapterPosition) as? ConversationItem)?.let {
                _callback(Action.ShowBottomSheet(it.info, it.visibility, it.badge, it.channelTabContext))
            }
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = get(position) as? ConversationItem ?: return
        with(holder.binding) {
            name.text = item.info.name
            draft.isVisible = item.info.hasDraft
            starred.isGone = item.visibility != ConversationVisibility.Starred
            val badge = item.badge
            // The count text is set for every badge kind, but it is shown only for an Exist badge.
            layoutBadge.badge.text = badge.count.toString()
            layoutBadge.badge.isVisible = badge is ConversationBadge.Exist
            layoutBadge.mute.isVisible = badge is ConversationBadge.Mute
            // The error icon appears only for an Empty badge whose hasFailed is set.
            layoutBadge.error.isVisible = badge is ConversationBadge.Empty && badge.hasFailed
            // The badge container is hidden when all three of its icons are hidden, for example an
            // Empty badge with no failure.
            layoutBadge.root.isVisible = layoutBadge.badge.isVisible || layoutBadge.mute.isVisible || layoutBadge.error.isVisible
            // The text style depends on the count, not on the badge kind, so any badge with a
            // count above zero gets the first style.
            name.setTextAppearance(if (badge.count > 0) R.style.TextAppearance_App_AF4_Body else R.style.TextAppearance_Material3_BodyLarge)
            // Items that report themselves as hidden draw their name in the tertiary colour
            // instead of the normal surface colour.
            name.setTextColorByRes(if (item.isHiddenItem()) R.color.ac_202_on_tertiary else R.color.colorOnSurface)
        }
    }

    override fun applyDiff(
        oldList: List<IItemLabel.Conversation>,
        newList: List<IItemLabel.Conversation>,
    ): BaseDiffUtilCallback<IItemLabel.Conversation> {
        return object : BaseDiffUtilCallback<IItemLabel.Conversation>(oldList, newList) {
            /**
             * Rows match by channel id. Any two rows that are not ConversationItem both give null
             * and therefore match each other.
             */
            override fun areItemsTheSame(oldItem: IItemLabel.Conversation, newItem: IItemLabel.Conversation): Boolean =
                (oldItem as? ConversationItem)?.info?.channelId == (newItem as? ConversationItem)?.info?.channelId
        }
    }
}
