/*
 * Shows bookmark items in a RecyclerView: a row for creating a bookmark and rows for existing
 * bookmarks, with taps reported to the constructor callback as Action values. getItemViewType maps
 * each item to a view type, onCreateViewHolder inflates the matching binding, and onBindViewHolder
 * sends each holder to its private bind extension. Click listeners are set once per holder in init
 * and look up the item at bindingAdapterPosition when clicked, so a recycled holder acts on the
 * item it shows now. getItemId and applyDiff both key existing bookmarks by info.id and treat
 * every create row as one item.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.databinding.ItemBookmarkBinding
import com.zalvono.dschat.databinding.ItemBookmarkNewCreateBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.state.list.BookmarkItem
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo

class BookmarkItemAdapter(
    private val _callback: (action: Action) -> Unit,
) : BaseRecyclerAdapter<BookmarkItemAdapter.ViewHolder, BookmarkItem>() {

    /**
     * Events passed to _callback. The adapter only reports them and does not act on them itself.
     */
    sealed interface Action {
        data class CreateBookmark(val bookmarkName: String?) : Action
        data class ViewBookmark(val bookmarkId: Long) : Action
        data class ShowBookmarkActionBottomSheet(val info: BookmarkInfo) : Action
    }

    companion object {
        private const val VIEW_TYPE_NONE = 0
        private const val VIEW_TYPE_NEW_CREATE = 1
        private const val VIEW_TYPE_EXIST = 2

        /**
         * Stable id that getItemId returns for every NewCreate item. It must differ from every
         * bookmark info.id, or RecyclerView would treat two different rows as one.
         */
        private const val VIEW_TYPE_NEW_CREATE_ITEM_ID = Long.MAX_VALUE
    }

    init {
        // This must be set before the adapter is attached to a RecyclerView. getItemId supplies
        // the ids.
        setHasStableIds(true)
    }

    /**
     * base ViewHolder class
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * ViewHolder: New create bookmark
     */
    private inner class NewCreateBookmarkViewHolder(
        val binding: ItemBookmarkNewCreateBinding,
    ) : ViewHolder(binding.root) {
        init {
            binding.createBookmark.setOnClickListener {
                // Both buttons send the same action. bindName decides which button is visible.
                // When the name is null, the action carries null.
                callActionWithItem(_callback) { item: BookmarkItem.NewCreate ->
                    Action.CreateBookmark(item.bookmarkName)
                }
            }
            binding.createBookmarkWithName.setOnClickListener {
                callActionWithItem(_callback) { item: BookmarkItem.NewCreate ->
                    Action.CreateBookmark(item.bookmarkName)
                }
            }
        }

        /**
         * Reads the item at the holder's current adapter position. Nothing is sent if that item is
         * missing, is of another type, or the action lambda returns null.
         */
        @Suppress(names = ["LABEL_NAME_CLASH"])
        private inline fun callActionWithItem(
            onResult: (Action) -> Unit,
            action: (BookmarkItem.NewCreate) -> Action?,
        ) {
            ((get(bindingAdapterPosition) as? BookmarkItem.NewCreate))
                ?.let { action(it) }
                ?.let {
                    onResult(it)
                }
        }
    }

    /**
     * ViewHolder: Bookmark exists
     */
    private inner class BookmarkInfoViewHolder(
        val binding: ItemBookmarkBinding,
    ) : ViewHolder(binding.root) {
        init {
            binding.root.setOnClickListener {
                callActionWithItem(_callback) { bookmark: BookmarkItem.Exist ->
                    Action.ViewBookmark(bookmark.info.id)
                }
            }
            binding.root.setOnLongClickListener {
                callActionWithItem(_callback) { bookmark: BookmarkItem.Exist ->
                    when (bookmark.info) {
                        is BookmarkInfo.Default -> null // do nothing
                        else -> Action.ShowBookmarkActionBottomSheet(bookmark.info)
                    }
                }
                // Returning true consumes the long press even for Default bookmarks, which send no
                // action, so the plain click does not also fire.
                true
            }
        }

        /**
         * Works like the create-row helper, but only passes on Exist items.
         */
        @Suppress(names = ["LABEL_NAME_CLASH"])
        private inline fun callActionWithItem(
            onResult: (Action) -> Unit,
            action: (BookmarkItem.Exist) -> Action?,
        ) {
            ((get(bindingAdapterPosition) as? BookmarkItem.Exist))
                ?.let { action(it) }
                ?.let { onResult(it) }
        }
    }

    /**
     * Used for VIEW_TYPE_NONE. It holds a bare View, and onBindViewHolder binds nothing to it.
     */
    private class EmptyViewHolder(itemView: View) : ViewHolder(itemView)

    /**
     * Methods
     */

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The inflater is created lazily, so the empty-view branch never creates one.
         */
        val inflater by unsafeLazy { LayoutInflater.from(parent.context) }
        return when (viewType) {
            VIEW_TYPE_NEW_CREATE -> {
                val binding = ItemBookmarkNewCreateBinding.inflate(inflater, parent, false)
                NewCreateBookmarkViewHolder(binding)
            }

            VIEW_TYPE_EXIST -> {
                val binding = ItemBookmarkBinding.inflate(inflater, parent, false)
                BookmarkInfoViewHolder(binding)
            }

            else -> {
                val emptyView = View(parent.context)
                EmptyViewHolder(emptyView)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // If there is no item at this position, the holder keeps whatever it showed before.
        val item = get(position) ?: return
        when (holder) {
            is BookmarkInfoViewHolder -> {
                holder.bind(item)
            }

            is NewCreateBookmarkViewHolder -> {
                holder.bind(item)
            }

            is EmptyViewHolder -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (get(position)) {
            is BookmarkItem.NewCreate -> VIEW_TYPE_NEW_CREATE
            is BookmarkItem.Exist -> VIEW_TYPE_EXIST
            // A missing item maps to EmptyViewHolder in onCreateViewHolder.
            null -> VIEW_TYPE_NONE
        }
    }

    private fun BookmarkInfoViewHolder.bind(item: BookmarkItem) {
        // If the item is of the wrong type, the method returns without touching the views.
        val bookmarkItem = (item as? BookmarkItem.Exist) ?: return
        val context = binding.root.context
        bindIndicator(bookmarkItem.info)
        bindName(bookmarkItem.info, context)
    }

    /**
     * indicator
     */
    private fun BookmarkInfoViewHolder.bindIndicator(
        item: BookmarkInfo,
    ) {
        // Paints the indicator with the bookmark's colour value.
        binding.indicator.setBackgroundColor(item.color)
    }

    /**
     * name
     */
    private fun BookmarkInfoViewHolder.bindName(
        item: BookmarkInfo,
        context: Context,
    ) {
        val name = item.name
        val count = item.count
        // The count is converted to a string and passed after the name as the resource's format
        // arguments.
        binding.name.text = context.getString(
            R.string.formatted_with_parentheses,
            name,
            count.toString(),
        )
    }

    private fun NewCreateBookmarkViewHolder.bind(item: BookmarkItem) {
        val newCreate = (item as? BookmarkItem.NewCreate) ?: return
        val context = binding.root.context
        // Top padding is shown by toggling the visibility of a dedicated view, not by changing
        // padding values.
        bindPaddingTop(newCreate.hasPadding)
        bindName(newCreate.bookmarkName, context)
    }

    private fun NewCreateBookmarkViewHolder.bindPaddingTop(hasPadding: Boolean) {
        binding.paddingTop.isVisible = hasPadding
    }

    /**
     * name
     */
    private fun NewCreateBookmarkViewHolder.bindName(
        bookmarkName: String?,
        context: Context,
    ) {
        // Exactly one of the two buttons is visible. A name selects the button with the bold-name
        // text, and null selects the plain button.
        when (bookmarkName != null) {
            true -> {
                binding.createBookmark.isVisible = false

                binding.createBookmarkWithName.isVisible = true
                binding.createBookmarkWithName.text = getBookmarkWithBoldName(context, bookmarkName)
            }

            false -> {
                binding.createBookmark.isVisible = true

                binding.createBookmarkWithName.isVisible = false
            }
        }
    }

    private fun getBookmarkWithBoldName(
        context: Context,
        bookmarkName: String,
    ): Spannable {
        val fullText = context.getString(R.string.create_bookmark_with_name, bookmarkName)
        return SpannableStringBuilder(fullText).apply {
            // Searches from the end, so if the name's text also appears elsewhere in the formatted
            // string, only the last match is made bold. If the name is not found, the result is -1
            // and the text stays plain.
            val startIndex = lastIndexOf(bookmarkName)

            if (startIndex != -1) {
                val style = StyleSpan(Typeface.BOLD)

                // With INCLUSIVE_EXCLUSIVE, text inserted at the start of the bold range would be
                // bold, and text inserted at its end would not.
                setSpan(
                    style,
                    startIndex,
                    startIndex + bookmarkName.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE,
                )
            }
        }
    }

    /**
     * Existing bookmarks reuse their info.id, so a bookmark keeps its id when the list changes.
     */
    override fun getItemId(position: Int): Long =
        when (val item = get(position)) {
            is BookmarkItem.NewCreate -> VIEW_TYPE_NEW_CREATE_ITEM_ID
            is BookmarkItem.Exist -> item.info.id
            // A missing item has no id.
            null -> RecyclerView.NO_ID
        }

    override fun applyDiff(
        oldList: List<BookmarkItem>,
        newList: List<BookmarkItem>,
    ): BaseDiffUtilCallback<BookmarkItem> =
        object : BaseDiffUtilCallback<BookmarkItem>(oldList, newList) {
            // Existing bookmarks match by id. Any two NewCreate items count as the same row, so a
            // new name or padding shows up as an update in place rather than a remove and insert.
            // Items of different kinds never match.
            override fun areItemsTheSame(
                oldItem: BookmarkItem,
                newItem: BookmarkItem,
            ): Boolean = when {
                oldItem is BookmarkItem.Exist && newItem is BookmarkItem.Exist -> {
                    oldItem.info.id == newItem.info.id
                }

                oldItem is BookmarkItem.NewCreate && newItem is BookmarkItem.NewCreate -> {
                    true
                }

                else -> false
            }
        }
}
