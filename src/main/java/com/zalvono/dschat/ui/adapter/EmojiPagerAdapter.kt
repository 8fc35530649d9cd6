/*
 * Splits an emoji list into pages of columns times four rows and shows each page as a grid.
 * Tapping a cell sends Action.Selected to the callback. A long press, except on the recent page,
 * opens an EmojiQuickAction for the matching entry in the full list and sends its choice the same
 * way. Any list change rebuilds every page, because getItemPosition asks the pager to recreate
 * them.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.zalvono.dschat.R
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.databinding.GridEmojiBinding
import com.zalvono.dschat.widget.EmojiQuickAction

class EmojiPagerAdapter(
    private val _fragment: Fragment,
    private val _callback: (Action) -> Unit,
) : PagerAdapter() {

    private val _ref: MutableList<List<ChatEmojiEntity>> = mutableListOf()
    private var _emojiList: List<ChatEmojiEntity>? = null
    var isRecent: Boolean = false

    private val _context: Context?
        get() = _fragment.context

    private val _emojiColumn: Int
        get() = _fragment.resources.getInteger(R.integer.emoji_num_columns)

    /**
     * For example, 8 columns give 32 emojis per page.
     */
    private val _numberPerPage: Int
        get() = _emojiColumn * EMOJI_ROW

    fun setEmojiList(emojiList: List<ChatEmojiEntity>) {
        _emojiList = emojiList
        _ref.clear()
        // At 32 per page, 70 emojis become pages of 32, 32 and 6, and an empty list gives no
        // pages.
        _ref.addAll(emojiList.chunked(_numberPerPage))
        notifyDataSetChanged()
    }

    fun updateEmojiList(emojiList: List<ChatEmojiEntity>) {
        _emojiList?.let {
            // Comparing sets skips the rebuild when the same emojis arrive in another order or
            // with duplicates. With no earlier list it always rebuilds.
            if (it.toSet() == emojiList.toSet()) {
                return
            }
        }?: run {
            setEmojiList(emojiList)
            return
        }
        setEmojiList(emojiList)
    }

    override fun getCount(): Int = _ref.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Attaching to the container adds the page view, which is also returned as the page key
        // that isViewFromObject checks.
        val binding = GridEmojiBinding.inflate(_fragment.layoutInflater, container, true)
        val emojiAdapter = _context?.let { EmojiAdapter(it) }

        binding.root.apply {
            setOnItemClickListener { _, _, index, _ ->
                emojiAdapter?.getItem(index)?.let {
                    _callback(Action.Selected(it))
                }
            }

            setOnItemLongClickListener { _, view, index, _ ->
                if (isRecent) return@setOnItemLongClickListener true
                emojiAdapter?.getItem(index)?.let {
                    showEmoji(view!!, it)
                }
                true
            }

            adapter = emojiAdapter
        }

        // insert data
        if (position < _ref.size) {
            emojiAdapter?.apply {
                clear()
                addAll(_ref[position])
                notifyDataSetChanged()
            }
        }

        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun showEmoji(view: View, selected: ChatEmojiEntity) {
        _context?.let { context ->
            _emojiList?.firstOrNull { selected.name == it.name }?.let {
                EmojiQuickAction(context, it).apply {
                    setOnItemClickListener { _, emoji ->
                        _callback(Action.Selected(emoji))
                    }
                }.show(view)
            }
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // Tells the pager that no old page keeps its place, so notifyDataSetChanged recreates them
        // all.
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    sealed interface Action {
        data class Selected(val emoji: ChatEmojiEntity) : Action
    }

    companion object {
        private val TAG = EmojiPagerAdapter::class.simpleName

        private const val EMOJI_ROW = 4
    }
}
