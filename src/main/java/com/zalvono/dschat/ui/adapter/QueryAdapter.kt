/*
 * Shows saved chat search queries in a RecyclerView, narrowed by the text the user types, with an
 * extra "Clear All" row at the end when there is no input. addAll stores the full list and
 * reapplies the stored input through filter, which keeps entries that have any searched field
 * containing the input, ignoring case, and then redraws every row. Each query row is rendered as a
 * series of titled sections joined by a delimiter, with the matched input shown in bold. Row
 * clicks, info clicks, popup choices and the Clear All row are all reported as Action values to
 * the fragment when it implements Callback.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.databinding.ItemClearAllBinding
import com.zalvono.dschat.databinding.ItemQueryBinding
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.util.DateTimeUtil
import com.zalvono.dschat.widget.popupmenu.SearchHistoryPopupMenu
import java.util.regex.Pattern
import javax.inject.Inject

class QueryAdapter @Inject constructor(
    private val _fragment: Fragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private val TAG = QueryAdapter::class.simpleName ?: ""
        private const val DELIMITER = ", "

        /**
         * Stable id reported for the Clear All row, which has no entity of its own.
         */
        private const val CLEAR_ALL_ITEM_ID = 0L

        /**
         * View types are decided only by position: indices inside the filtered list are queries,
         * and the single index after them is Clear All.
         */
        private const val CLEAR_ALL_VIEW_TYPE = 0
        private const val QUERY_VIEW_TYPE = 1
    }

    /**
     * Events sent to the Callback: Search from a row click, AdvancedSearch from an info click,
     * Delete from the popup menu, DeleteAll from the Clear All row.
     */
    sealed interface Action {
        data class Search(val query: ChatSearchEntity) : Action
        data class AdvancedSearch(val query: ChatSearchEntity) : Action
        data class Delete(val query: ChatSearchEntity) : Action
        data object DeleteAll : Action
    }

    interface Callback {
        fun onQueryAction(action: Action)
    }

    /**
     * Trimmed filter text; it decides both whether the Clear All row exists and what gets
     * highlighted in bindQuery.
     */
    private var _input: String = ""
    private val _originQueries = mutableListOf<ChatSearchEntity>()
    /**
     * Adapter positions index into this list, never into _originQueries.
     */
    private val _filteredQueries = mutableListOf<ChatSearchEntity>()

    /**
     * Position of the row whose popup was opened last, because the shared popup's callback
     * receives no position of its own.
     */
    private var _bindingAdapterPosition: Int = RecyclerView.NO_POSITION

    /**
     * Built on first use and shared by every row.
     */
    private val _popupMenu: SearchHistoryPopupMenu by unsafeLazy {
        SearchHistoryPopupMenu(
            inflater = _fragment.layoutInflater,
            _callback = { action ->
                when (action) {
                    // getOrNull means a position of NO_POSITION (-1), or one past the end after
                    // the list changed, sends nothing.
                    SearchHistoryPopupMenu.Action.Delete ->
                        _filteredQueries.getOrNull(_bindingAdapterPosition)?.let {
                            _callback?.onQueryAction(Action.Delete(it))
                        }
                }
            }
        )
    }

    /**
     * Pairs each post type value with the title at the same index; zip stops at the shorter array,
     * and a value with no title shows as an empty string in bindQuery.
     */
    private val _hasOptionMap: Map<String, String> by unsafeLazy {
        val res = _fragment.resources
        res.getStringArray(R.array.post_type_values)
            .zip(res.getStringArray(R.array.post_type_titles))
            .toMap()
    }

    init {
        setHasStableIds(true)
    }

    /**
     * Read again on every access, so it follows whatever the fragment is at the time of the click.
     */
    private val _callback: Callback?
        get() = _fragment.validate() as? Callback

    /**
     * Replaces the source list and reapplies the current input, so an active search survives a
     * data refresh.
     */
    fun addAll(queries: List<ChatSearchEntity>) {
        _originQueries.clear()
        _originQueries.addAll(queries)

        filter(_input)
    }

    fun filter(input: String) {
        _input = input.trim()

        val filteredQueries = _originQueries.filter { isMatch(it, _input) }

        _filteredQueries.clear()
        _filteredQueries.addAll(filteredQueries)

        notifyDataSetChanged()
    }

    /**
     * Add the item for "Clear All" if the input is empty.
     */
    override fun getItemCount(): Int {
        val size = _filteredQueries.size
        // Example: 3 matches with empty input gives 4 rows, the last being Clear All; with typed
        // input, or with 0 matches, no Clear All row is added.
        return if (size > 0 && _input.isEmpty()) size + 1 else size
    }

    override fun getItemId(position: Int): Long {
        return if (getItemViewType(position) == QUERY_VIEW_TYPE) {
            _filteredQueries[position]._id
        } else {
            CLEAR_ALL_ITEM_ID
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Position equal to _filteredQueries.size can only exist when getItemCount added the Clear
        // All row.
        return if (position < _filteredQueries.size) {
            QUERY_VIEW_TYPE
        } else {
            CLEAR_ALL_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if (viewType == CLEAR_ALL_VIEW_TYPE) {
            ClearAllViewHolder(
                binding = ItemClearAllBinding.inflate(layoutInflater, parent, false)
            )
        } else {
            QueryViewHolder(
                binding = ItemQueryBinding.inflate(layoutInflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The Clear All row has no data, so there is nothing to bind.
        when (holder) {
            is QueryViewHolder -> bindQuery(holder, position)
            else -> Unit
        }
    }

    private fun bindQuery(holder: QueryViewHolder, position: Int) {
        val context = holder.binding.query.context

        val entity = _filteredQueries[position]

        val content = buildString {
            // Each append call returns the delimiter to put before the next section: unchanged if
            // it wrote nothing, DELIMITER if it did, so the first written section has no leading
            // separator and empty fields leave no doubled one.
            var delimiter = ""
            delimiter = appendStringListItem(
                context, title = R.string.from_user,
                strList = entity.fromUserNameList,
                prevDelimiter = delimiter
            )
            delimiter = appendStringListItem(
                context, title = R.string.in_channel,
                strList = entity.inChannelNameList,
                prevDelimiter = delimiter
            )
            // Raw "has" values are shown through their display titles from _hasOptionMap.
            delimiter = appendStringListItem(
                context, title = R.string.has,
                strList = entity.hasList,
                prevDelimiter = delimiter,
                transform = { values ->
                    values.joinToString { _hasOptionMap[it].orEmpty() }
                }
            )
            // Timestamps of zero or below are treated as unset and skipped.
            delimiter = appendItem(
                context, title = R.string.from,
                item = entity.after.takeIf { it > 0 },
                prevDelimiter = delimiter,
                transform = { DateTimeUtil.getDate(it) }
            )
            delimiter = appendItem(
                context, title = R.string.to,
                item = entity.before.takeIf { it > 0 },
                prevDelimiter = delimiter,
                transform = { DateTimeUtil.getDate(it) }
            )
            delimiter = appendItem(
                context, title = R.string.keywords,
                item = entity.keyword.takeIf { it.isNotEmpty() },
                prevDelimiter = delimiter,
                transform = { it }
            )
            delimiter = appendStringListItem(
                context, title = R.string.hashtag,
                strList = entity.hashtagList,
                prevDelimiter = delimiter
            )
            delimiter = appendStringListItem(
                context, title = R.string.from_user,
                strList = entity.mentionNameList,
                prevDelimiter = delimiter
            )
            appendStringListItem(
                context, title = R.string.filetype,
                strList = entity.filetypeList,
                prevDelimiter = delimiter
            )
        }

        // Highlighting runs over the rendered text, section titles included, rather than over the
        // raw fields isMatch tests.
        val spannableString = SpannableString(content).apply {
            highlightMatchedText(this, _input)
        }

        // The info view, whose click sends AdvancedSearch, is hidden for entries that have only a
        // keyword.
        holder.binding.info.visibility = if (entity.hasKeywordOnly) {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.binding.query.text = spannableString
    }

    private fun StringBuilder.appendStringListItem(
        context: Context,
        @StringRes title: Int,
        strList: List<String>,
        prevDelimiter: String,
        transform: ((List<String>) -> String)? = null
    ): String {
        // An empty list adds nothing and passes the previous delimiter through unchanged.
        val item = strList.takeIf { it.isNotEmpty() } ?: return prevDelimiter
        // Without a transform, values are joined with joinToString's default ", " separator.
        val itemContent = transform?.invoke(item) ?: item.joinToString()
        internalAppendItem(context, title, itemContent, prevDelimiter)
        return DELIMITER
    }

    private fun <T> StringBuilder.appendItem(
        context: Context,
        @StringRes title: Int,
        item: T?,
        prevDelimiter: String,
        transform: (T) -> String
    ): String {
        // A null item adds nothing; callers turn unset values into null with takeIf.
        val nonNullItem = item ?: return prevDelimiter
        internalAppendItem(context, title, transform(nonNullItem), prevDelimiter)
        return DELIMITER
    }

    private fun StringBuilder.internalAppendItem(
        context: Context,
        @StringRes title: Int,
        itemContent: String,
        prevDelimiter: String
    ) {
        append(prevDelimiter)

        // The title and content are placed into the shared search_history_item format string.
        context.getString(R.string.search_history_item, context.getString(title), itemContent)
            .also { append(it) }
    }

    private fun highlightMatchedText(spannable: SpannableString, input: String) {
        // Empty input would match at every position, so nothing is bolded.
        if (input.isEmpty()) {
            return
        }

        // quote makes regex characters in the input literal; every non-overlapping match, ignoring
        // case, gets its own bold span.
        Pattern.compile(Pattern.quote(input), Pattern.CASE_INSENSITIVE)
            .matcher(spannable).apply {
                while (find()) {
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        start(),
                        end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
    }

    /**
     * Empty input keeps every entry; otherwise the checks stop at the first field that contains
     * the input, and the after, before and keyword-only flags are never searched.
     */
    private fun isMatch(entity: ChatSearchEntity, input: String): Boolean {
        if (input.isEmpty()) return true

        return isInHas(entity, input)
                || isInKeyword(entity, input)
                || isInHashtags(entity, input)
                || isInFileTypes(entity, input)
                || isInChannels(entity, input)
                || isInUsers(entity, input)
                || isInMentionUsers(entity, input)
    }

    private fun isInHas(entity: ChatSearchEntity, input: String): Boolean {
        return entity.hasList.any { it.contains(input, ignoreCase = true) }
    }

    private fun isInKeyword(entity: ChatSearchEntity, input: String): Boolean {
        return entity.keyword.contains(input, ignoreCase = true)
    }

    private fun isInHashtags(entity: ChatSearchEntity, input: String): Boolean {
        return entity.hashtagList.any { it.contains(input, ignoreCase = true) }
    }

    private fun isInFileTypes(entity: ChatSearchEntity, input: String): Boolean {
        return entity.filetypeList.any { it.contains(input, ignoreCase = true) }
    }

    private fun isInChannels(entity: ChatSearchEntity, input: String): Boolean {
        return entity.inChannelNameList.any { it.contains(input, ignoreCase = true) }
    }

    private fun isInUsers(entity: ChatSearchEntity, input: String): Boolean {
        return entity.fromUserNameList.any { it.contains(input, ignoreCase = true) }
    }

    private fun isInMentionUsers(entity: ChatSearchEntity, input: String): Boolean {
        return entity.mentionNameList.any { it.contains(input, ignoreCase = true) }
    }

    /**
     * Long-pressing the row or its info view opens the popup anchored on the query text; a plain
     * click sends Search for the row, or AdvancedSearch for info.
     */
    inner class QueryViewHolder(val binding: ItemQueryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.setOnLongClickListener {
                showPopupMenu(binding.query)
                true
            }
            binding.info.setOnLongClickListener {
                showPopupMenu(binding.query)
                true
            }
            binding.root.setOnClickListener {
                // bindingAdapterPosition is read at click time, and getOrNull ignores NO_POSITION
                // while the row is being removed or rebound.
                _filteredQueries.getOrNull(bindingAdapterPosition)?.let {
                    _callback?.onQueryAction(Action.Search(it))
                }
            }
            binding.info.setOnClickListener {
                _filteredQueries.getOrNull(bindingAdapterPosition)?.let {
                    _callback?.onQueryAction(Action.AdvancedSearch(it))
                }
            }
        }

        private fun showPopupMenu(view: View) {
            // Must be stored before show, since the popup's Delete handler reads this field to
            // find the entry.
            _bindingAdapterPosition = bindingAdapterPosition
            _popupMenu.show(view, true)
        }
    }

    /**
     * Clear All row: a click sends DeleteAll, and there is no per-item data to bind.
     */
    inner class ClearAllViewHolder(val binding: ItemClearAllBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clearAllRoot.setOnClickListener {
                _callback?.onQueryAction(Action.DeleteAll)
            }
        }
    }
}
