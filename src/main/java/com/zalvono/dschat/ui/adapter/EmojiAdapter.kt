/*
 * Grid cell adapter that shows each emoji entity's chosen skin text. It is backed by its own list
 * rather than ArrayAdapter's internal storage, and the count, item lookup and views all read that
 * list.
 */
package com.zalvono.dschat.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.zalvono.dschat.data.local.room.entity.ChatEmojiEntity
import com.zalvono.dschat.databinding.ItemEmojiBinding

class EmojiAdapter(context: Context) : ArrayAdapter<ChatEmojiEntity>(context, 0) {

    private val _emojiList = mutableListOf<ChatEmojiEntity>()

    /**
     * Replaces the whole list instead of appending, so each call leaves exactly the given emojis.
     */
    override fun addAll(emojiList: Collection<ChatEmojiEntity>) {
        _emojiList.apply {
            clear()
            addAll(emojiList)
        }
        notifyDataSetChanged()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Recycled views carry their binding in the tag, so inflation happens only for new cells.
        val binding = if (convertView == null) {
            ItemEmojiBinding.inflate(LayoutInflater.from(context), parent, false).apply {
                root.tag = this
            }
        } else {
            convertView.tag as ItemEmojiBinding
        }

        val emoji = _emojiList[position]

        binding.emoji.text = emoji.chosenSkin

        return binding.root
    }

    override fun getCount(): Int = _emojiList.size

    override fun getItem(position: Int): ChatEmojiEntity? = _emojiList.getOrNull(position)
}
