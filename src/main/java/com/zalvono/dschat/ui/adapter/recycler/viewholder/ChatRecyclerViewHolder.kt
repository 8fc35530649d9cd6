package com.zalvono.dschat.ui.adapter.recycler.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * Sealed, so every direct subclass is declared in this file.
 */
sealed class ChatRecyclerViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * A view holder working directly on its item view.
     */
    open class RawView(
        itemView: View,
    ) : ChatRecyclerViewHolder(itemView)

    /**
     * A view holder backed by a view binding.
     */
    open class Binding<T : ViewBinding>(
        binding: T,
    ) : ChatRecyclerViewHolder(binding.root) {
        /**
         * Its root is this holder's itemView.
         */
        val binding = binding
    }
}
