/*
 * Lists bookmark rows for applying a post: one row that creates a bookmark and one checkable row
 * per existing bookmark. getItemViewType maps each item subtype to a view type, onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder hands the holder to the bind overload for
 * that holder type. Clicks in each holder look up the item at the holder's current position and
 * report an Action through the constructor callback; the adapter never changes selection or the
 * list itself. Stable IDs come from the bookmark id, with one fixed ID for the create row.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ItemBookmarkNewCreateBinding
import com.zalvono.dschat.databinding.ItemBookmarkSelectableBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.post.bookmark.ApplyPostBookmarkItem
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

class ApplyPostBookmarkItemAdapter(
    private val _callback: (Action) -> Unit
) : BaseRecyclerAdapter<ApplyPostBookmarkItemAdapter.ViewHolder, ApplyPostBookmarkItem>() {

    init {
        // RecyclerView only accepts this before any observer is registered, so it is set in init;
        // getItemId supplies the IDs.
        setHasStableIds(true)
    }

    sealed interface Action {
        data class CreateBookmark(val bookmarkName: String): Action

        data class Select(val bookmarkId: Long): Action

        data class Unselect(val bookmarkId: Long): Action
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Lazy, so no inflater is built when the else branch makes a plain View.
        val layoutInflater by unsafeLazy { LayoutInflater.from(parent.context) }
        return when (viewType) {
            VIEW_TYPE_NEW_CREATE -> {
                val binding = ItemBookmarkNewCreateBinding.inflate(layoutInflater, parent, false)
                NewCreateBookmarkViewHolder(binding)
            }
            VIEW_TYPE_EXIST -> {
                val binding = ItemBookmarkSelectableBinding.inflate(layoutInflater, parent, false)
                BookmarkInfoViewHolder(binding)
            }
            else -> {
                // Any other view type, including VIEW_TYPE_NONE for a missing item, gets an empty
                // View, so creation always returns a holder.
                EmptyViewHolder(View(parent.context))
            }
        }
    }

    /**
     * A null item at the position leaves the holder as it was.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        get(position)?.let { item ->
            when (holder) {
                is BookmarkInfoViewHolder -> {
                    bind(holder, item)
                }
                is NewCreateBookmarkViewHolder -> {
                    bind(holder, item)
                }
                is EmptyViewHolder -> Unit
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (get(position)) {
            is ApplyPostBookmarkItem.Exist -> VIEW_TYPE_EXIST
            is ApplyPostBookmarkItem.NewCreate -> VIEW_TYPE_NEW_CREATE
            // Pairs with the else branch in onCreateViewHolder, which gives this case an
            // EmptyViewHolder.
            null -> VIEW_TYPE_NONE
        }
    }

    private fun bind(holder: BookmarkInfoViewHolder, item: ApplyPostBookmarkItem) {
        // If the item is not an Exist, the row keeps whatever it showed from its last bind.
        val exist = item as? ApplyPostBookmarkItem.Exist ?: return
        bindIndicator(holder, exist.info)
        bindName(holder, exist.info)
        bindChecked(holder, exist.isSelected)
    }

    private fun bindIndicator(holder: BookmarkInfoViewHolder, item: BookmarkInfo) {
        holder.binding.indicator.setBackgroundColor(item.color)
    }

    private fun bindName(holder: BookmarkInfoViewHolder, item: BookmarkInfo) {
        holder.binding.name.text = item.name
    }

    private fun bindChecked(holder: BookmarkInfoViewHolder, isSelected: Boolean) {
        // Set on every bind, so a recycled row does not keep the checked state of the bookmark it
        // showed before.
        holder.binding.root.isChecked = isSelected
    }

    private fun bind(holder: NewCreateBookmarkViewHolder, item: ApplyPostBookmarkItem) {
        val newCreate = item as? ApplyPostBookmarkItem.NewCreate ?: return
        val context = holder.binding.root.context

        bindPaddingTop(holder)
        bindName(holder, newCreate.bookmarkName, context)
    }

    private fun bindPaddingTop(holder: NewCreateBookmarkViewHolder) {
        // Hidden unconditionally for every create row.
        holder.binding.paddingTop.visibility = View.GONE
    }

    private fun bindName(holder: NewCreateBookmarkViewHolder, bookmarkName: String?, context: Context) {
        // With a name, the formatted label with the bold name replaces the plain create label;
        // with null, only the plain label shows.
        if (bookmarkName != null) {
            holder.binding.createBookmark.visibility = View.GONE
            holder.binding.createBookmarkWithName.visibility = View.VISIBLE
            holder.binding.createBookmarkWithName.text = getBookmarkWithBoldName(context, bookmarkName)
        } else {
            holder.binding.createBookmark.visibility = View.VISIBLE
            holder.binding.createBookmarkWithName.visibility = View.GONE
        }
    }

    private fun getBookmarkWithBoldName(
        context: Context,
        bookmarkName: String
    ): Spannable {
        val createBookmarkString = context.getString(R.string.create_bookmark_with_name, bookmarkName)
        return SpannableStringBuilder(createBookmarkString).apply {
            // Finds where the name landed in the formatted text. If it were "Create Work" for the
            // name "Work", index is 7 and the span covers 7 to 11. The last match is used when the
            // name text appears more than once; -1 means the string resource dropped the name, and
            // then nothing is bolded.
            val index = lastIndexOf(bookmarkName)
            if (index != -1) {
                setSpan(StyleSpan(Typeface.BOLD), index, index + bookmarkName.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return when (val item = get(position)) {
            is ApplyPostBookmarkItem.Exist -> item.info.id
            is ApplyPostBookmarkItem.NewCreate -> VIEW_TYPE_NEW_CREATE_ITEM_ID
            // A null item reports no ID.
            null -> RecyclerView.NO_ID
        }
    }

    override fun applyDiff(
        oldList: List<ApplyPostBookmarkItem>,
        newList: List<ApplyPostBookmarkItem>
    ): BaseDiffUtilCallback<ApplyPostBookmarkItem> {
        return object : BaseDiffUtilCallback<ApplyPostBookmarkItem>(oldList, newList) {
            override fun areItemsTheSame(oldItem: ApplyPostBookmarkItem, newItem: ApplyPostBookmarkItem): Boolean {
                return when {
                    // Existing rows match by bookmark id. Any two NewCreate items count as the
                    // same row, matching their shared stable ID. Rows of different kinds never
                    // match.
                    oldItem is ApplyPostBookmarkItem.Exist && newItem is ApplyPostBookmarkItem.Exist -> oldItem.info.id == newItem.info.id
                    oldItem is ApplyPostBookmarkItem.NewCreate && newItem is ApplyPostBookmarkItem.NewCreate -> true
                    else -> false
                }
            }
        }
    }

    private class EmptyViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Inner, so the click handlers can reach the adapter's get() and _callback.
     */
    private inner class NewCreateBookmarkViewHolder(val binding: ItemBookmarkNewCreateBinding): ViewHolder(binding.root) {
        init {
            binding.createBookmark.setOnClickListener {
                // Both labels send the same action; only one of them is visible at a time.
                callActionWithItem(_callback) { newCreate: ApplyPostBookmarkItem.NewCreate ->
                   Action.CreateBookmark(newCreate.bookmarkName)
                }
            }
            binding.createBookmarkWithName.setOnClickListener {
                callActionWithItem(_callback) { newCreate: ApplyPostBookmarkItem.NewCreate ->
                    Action.CreateBookmark(newCreate.bookmarkName)
                }
            }
        }

        private inline fun callActionWithItem(
            callback: (Action) -> Unit,
            action: (ApplyPostBookmarkItem.NewCreate) -> Action?
        ) {
            // Reads the item at click time rather than at bind time, so the action matches the
            // current list. The click is dropped when that position does not hold a NewCreate.
            val newCreate = get(bindingAdapterPosition) as? ApplyPostBookmarkItem.NewCreate ?: return
            action.invoke(newCreate)?.let(callback)
        }
    }

    /**
     * Sealed, so the when in onBindViewHolder covers the three holder types without an else
     * branch.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private inner class BookmarkInfoViewHolder(val binding: ItemBookmarkSelectableBinding): ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                callActionWithItem(_callback) { exist: ApplyPostBookmarkItem.Exist ->
                    if (binding.root.isChecked) {
                        Action.Select(exist.info.id)
                    } else {
                        Action.Unselect(exist.info.id)
                    }
                }
            }
        }

        private inline fun callActionWithItem(
            callback: (Action) -> Unit,
            action: (ApplyPostBookmarkItem.Exist) -> Action?
        ) {
            // Same lookup as in the create holder: the click is ignored unless the current
            // position holds an Exist item.
            val exist = get(bindingAdapterPosition) as? ApplyPostBookmarkItem.Exist ?: return
            action.invoke(exist)?.let(callback)
        }
    }

    companion object {
        // ViewType: for RecyclerView ViewType
        private const val VIEW_TYPE_NONE = 0
        /**
         * These values link getItemViewType to onCreateViewHolder, so both must stay in sync.
         */
        private const val VIEW_TYPE_NEW_CREATE = 1
        private const val VIEW_TYPE_EXIST = 2
        // VIEW_TYPE_NEW_CREATE_ITEM_ID: used as the RecyclerView stableId of the NewCreate item
        private const val VIEW_TYPE_NEW_CREATE_ITEM_ID: Long = Long.MAX_VALUE
    }
}
