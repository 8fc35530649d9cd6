/*
 * Lists hashtag strings and forwards a tapped one through Callback. The items are the strings
 * themselves, so the diff matches rows by string equality, and two equal hashtags in one list
 * count as the same item.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.databinding.ItemAutocompleteHashtagBinding
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback

/**
 * The channel's hashtags matching what is typed; picking one hands it to [Callback].
 */
class HashtagAdapter(
    private val _callback: Callback,
) : BaseRecyclerAdapter<HashtagAdapter.ViewHolder, String>() {

    fun interface Callback {
        fun onSelectHashtag(hashtag: String)
    }

    class ViewHolder(val binding: ItemAutocompleteHashtagBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(ItemAutocompleteHashtagBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        /**
         * The item is read at click time. If there is no item at the holder's position, nothing is
         * forwarded.
         */
        holder.binding.root.setOnClickListener {
            get(holder.bindingAdapterPosition)?.let(_callback::onSelectHashtag)
        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding.hashtag.text = get(position)
    }

    override fun applyDiff(oldList: List<String>, newList: List<String>): BaseDiffUtilCallback<String> {
        return object : BaseDiffUtilCallback<String>(oldList, newList) {
            /**
             * The text is the only identity a hashtag has, so equality serves as both item and
             * content match.
             */
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
        }
    }
}
