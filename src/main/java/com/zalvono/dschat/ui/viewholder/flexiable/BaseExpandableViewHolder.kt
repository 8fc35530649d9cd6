/*
 * Expandable FlexibleAdapter view holder that reports its positions through
 * IViewHolderAdapterMediator, preferring RecyclerView's own adapter positions over the library's.
 */
package com.zalvono.dschat.ui.viewholder.flexiable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import eu.davidea.viewholders.ExpandableViewHolder

open class BaseExpandableViewHolder(
    view: View,
    adapter: BaseAdapter,
    isStickyHeader: Boolean
) : ExpandableViewHolder(view, adapter, isStickyHeader), IViewHolderAdapterMediator {

    override val bindingFlexibleAdapterPosition: Int get() {
        // RecyclerView returns NO_POSITION when it cannot resolve the position, as during a
        // pending adapter update; the library's flexibleAdapterPosition is used then instead.
        return bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: flexibleAdapterPosition
    }

    override val absoluteFlexibleAdapterPosition: Int get() {
        return absoluteAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: flexibleAdapterPosition
    }
}
