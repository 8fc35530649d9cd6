/*
 * Plain FlexibleAdapter view holder exposing the same two position properties and fallback rule as
 * BaseExpandableViewHolder.
 */
package com.zalvono.dschat.ui.viewholder.flexiable

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import eu.davidea.viewholders.FlexibleViewHolder

open class BaseViewHolder(
    view: View,
    adapter: BaseAdapter,
) : FlexibleViewHolder(view, adapter), IViewHolderAdapterMediator {

    override val bindingFlexibleAdapterPosition: Int get() {
        return bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: flexibleAdapterPosition
    }

    override val absoluteFlexibleAdapterPosition: Int get() {
        // The absolute position is counted across the whole RecyclerView, not just this holder's
        // adapter; NO_POSITION still falls back to flexibleAdapterPosition.
        return absoluteAdapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: flexibleAdapterPosition
    }
}
