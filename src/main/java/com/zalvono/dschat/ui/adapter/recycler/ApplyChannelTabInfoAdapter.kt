/*
 * Lists channel tabs and reports a tapped one to the owner as Action.Select. Each item's itemId
 * serves both as its stable id and as the key the diff uses to match rows, so a tab keeps its view
 * across updates even when its display name changes.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.databinding.ItemApplyChannelTabBinding
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.list.ApplyChannelTabInfo

/**
 * The tabs a channel can be shown in or moved to, one line each by display name.
 */
class ApplyChannelTabInfoAdapter(
    private val _callback: (Action) -> Unit,
) : BaseRecyclerAdapter<ApplyChannelTabInfoAdapter.ViewHolder, ApplyChannelTabInfo>() {

    sealed interface Action {
        data class Select(val info: ApplyChannelTabInfo) : Action
    }

    class ViewHolder(val binding: ItemApplyChannelTabBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        /**
         * This must be set before the adapter is attached to a RecyclerView, which is why it
         * happens in init. getItemId below supplies the ids.
         */
        setHasStableIds(true)
    }

    /**
     * A position with no item gets NO_ID.
     */
    override fun getItemId(position: Int): Long = get(position)?.itemId ?: RecyclerView.NO_ID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(ItemApplyChannelTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        // The item is looked up at click time. If get returns null for the holder's position, the
        // tap sends nothing.
        holder.binding.root.setOnClickListener {
            get(holder.bindingAdapterPosition)?.let { _callback(Action.Select(it)) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.root.text = get(position)?.displayName
    }

    override fun applyDiff(oldList: List<ApplyChannelTabInfo>, newList: List<ApplyChannelTabInfo>): BaseDiffUtilCallback<ApplyChannelTabInfo> {
        return object : BaseDiffUtilCallback<ApplyChannelTabInfo>(oldList, newList) {
            override fun areItemsTheSame(oldItem: ApplyChannelTabInfo, newItem: ApplyChannelTabInfo): Boolean =
                oldItem.itemId == newItem.itemId
        }
    }
}
