/*
 * Draws each swatch in its colour, adds a check to the selected one, and reports a tapped swatch
 * by colour name. Selection is not kept here: the check mark only moves when the owner submits a
 * new list with isSelected changed. Rows are matched by colour name, so the diff treats each name
 * as one swatch.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.databinding.ItemBookmarkIndicatorBinding
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkIndicator

/**
 * The colour swatches of the bookmark editor; the selected one carries a check mark.
 */
class BookmarkIndicatorAdapter(
    private val _callback: (Action) -> Unit,
) : BaseRecyclerAdapter<BookmarkIndicatorAdapter.ViewHolder, BookmarkIndicator>() {

    sealed interface Action {
        data class Select(val colorName: String) : Action
    }

    class ViewHolder(val binding: ItemBookmarkIndicatorBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(ItemBookmarkIndicatorBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        /**
         * Only the colour name is passed out, taken from whatever item is at the holder's position
         * when the swatch is tapped.
         */
        holder.binding.root.setOnClickListener {
            get(holder.bindingAdapterPosition)?.let { _callback(Action.Select(it.colorName)) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = get(position) ?: return
        holder.binding.indicator.setBackgroundColor(item.color)
        // Visibility is set in both directions on every bind, so a recycled swatch never keeps an
        // old check mark.
        holder.binding.check.isVisible = item.isSelected
    }

    override fun applyDiff(oldList: List<BookmarkIndicator>, newList: List<BookmarkIndicator>): BaseDiffUtilCallback<BookmarkIndicator> {
        return object : BaseDiffUtilCallback<BookmarkIndicator>(oldList, newList) {
            override fun areItemsTheSame(oldItem: BookmarkIndicator, newItem: BookmarkIndicator): Boolean =
                oldItem.colorName == newItem.colorName
        }
    }
}
