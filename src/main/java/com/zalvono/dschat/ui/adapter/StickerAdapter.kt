/*
 * Fills one sticker grid page. addAll replaces an internal list instead of appending to
 * ArrayAdapter's own storage, and getCount and getItem read that list, so each call shows exactly
 * the stickers it was given. getView reuses a recycled binding from the view tag and loads the
 * sticker image through the injected Glide RequestManager.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.bumptech.glide.RequestManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.room.entity.ChatStickerEntity
import com.zalvono.dschat.databinding.ItemStickerBinding
import com.zalvono.dschat.loader.StickerLoader

class StickerAdapter(
        context: Context,
        private val _accountManager: AccountManager,
        private val _requestManager: RequestManager
) : ArrayAdapter<ChatStickerEntity>(context, 0) {

    private val _stickerList = mutableListOf<ChatStickerEntity>()

    /**
     * The list is cleared first, so calling this twice with 3 stickers leaves 3 items, not 6.
     */
    override fun addAll(stickerList: Collection<ChatStickerEntity>) {
        _stickerList.clear()
        _stickerList.addAll(stickerList)
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = if (convertView == null) {
            ItemStickerBinding.inflate(LayoutInflater.from(context), parent, false).apply {
                root.tag = this
            }
        } else {
            convertView.tag as ItemStickerBinding
        }
        val sticker = binding.sticker
        getItem(position)?.let {
            val model = StickerLoader.Model(it.name, "2x", _accountManager)
            // A failed load shows a transparent color, which leaves an empty cell.
            _requestManager.load(model)
                    .error(android.R.color.transparent)
                    .into(sticker)
        }
        return binding.root
    }

    override fun getCount(): Int = _stickerList.size
    override fun getItem(position: Int): ChatStickerEntity? = _stickerList.getOrNull(position)
}
