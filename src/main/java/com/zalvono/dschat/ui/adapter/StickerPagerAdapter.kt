/*
 * Splits a sticker list into pages of six for a ViewPager, each page a three-column grid backed by
 * its own StickerAdapter. setStickerList stores the list, rebuilds the page chunks in _ref and
 * notifies the pager. Because getItemPosition always returns POSITION_NONE, the pager then
 * recreates every page. A tap on the grid is passed to the fragment when it implements Callbacks.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.databinding.GridStickerBinding
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.ext.withGlide

class StickerPagerAdapter(
        private val _fragment: Fragment,
        private val _accountManager: AccountManager
) : PagerAdapter() {

    companion object {
        private val TAG = StickerPagerAdapter::class.simpleName

        /**
         * Six stickers per page in three columns gives two rows, so 14 stickers become pages of 6,
         * 6 and 2.
         */
        private const val STICKER_PER_PAGE = 6
        private const val NUM_COLUMNS_STICKER = 3
    }

    interface Callbacks {
        fun onSelectSticker(sticker: ChatStickerEntity)
    }

    private var _stickerList: List<ChatStickerEntity>? = null
    private val _ref = mutableListOf<List<ChatStickerEntity>>()

    /**
     * This is looked up on each tap and is null when the validated fragment is not a Callbacks.
     */
    private val _callbacks: Callbacks?
        get() = _fragment.validate() as? Callbacks

    private val _context: Context?
        get() = _fragment.context

    fun setStickerList(stickerList: List<ChatStickerEntity>) {
        _stickerList = stickerList
        _ref.clear()
        _ref.addAll(stickerList.chunked(STICKER_PER_PAGE))
        notifyDataSetChanged()
    }

    fun updateStickerList(stickerList: List<ChatStickerEntity>) {
        val originList = _stickerList
        if (originList == null) {
            setStickerList(stickerList)
            return
        }
        // The lists are compared as sets, so a change in order alone, such as [a, b] to [b, a],
        // doesn't rebuild the pages.
        if (originList.toSet() != stickerList.toSet()) {
            setStickerList(stickerList)
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The page is inflated with attachToParent set to true, so it is already in the container,
        // and its root is the key that isViewFromObject compares by identity.
        val stickerBinding = GridStickerBinding.inflate(_fragment.layoutInflater, container, true)

        val context = _context
        // Without a context, no adapter is made and the grid stays empty.
        val stickerAdapter = context?.let {
            _fragment.withGlide { StickerAdapter(context, _accountManager, this) }
        }

        stickerBinding.gridView.apply {
            setOnItemClickListener { _, _, pos, _ ->
                stickerAdapter?.getItem(pos)?.let { sticker ->
                    _callbacks?.onSelectSticker(sticker)
                }
            }
            adapter = stickerAdapter
        }

        // A position past the current chunks is skipped, which leaves that page empty.
        if (position < _ref.size) {
            val stickerList = _ref[position]
            stickerBinding.gridView.numColumns = NUM_COLUMNS_STICKER
            stickerAdapter?.apply {
                clear()
                addAll(stickerList)
                notifyDataSetChanged()
            }
        }
        return stickerBinding.root
    }

    override fun getCount(): Int = _ref.size

    /**
     * Only View keys are removed; any other object is ignored.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        val view = obj as? View ?: return
        container.removeView(view)
    }

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
}
