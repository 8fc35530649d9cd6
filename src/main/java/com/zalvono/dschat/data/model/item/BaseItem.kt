/*
 * An abstract non-expandable list item for FlexibleAdapter that turns the library's bind and
 * create callbacks into a typed ViewBinding call. Both callbacks cast the adapter to BaseAdapter
 * and build the binding with the constructor's binding function.
 */
package com.zalvono.dschat.data.model.item

import android.view.View
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.viewholder.flexiable.BaseViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible

abstract class BaseItem<Binding: ViewBinding>(
    private val _bindingFunc: (View) -> Binding
): AbstractFlexibleItem<BaseViewHolder>(), IItemFlexible<BaseViewHolder> {

    override var parent: IItemFlexible<*>? = null

    final override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: BaseViewHolder,
        position: Int,
        payloadList: List<Any>
    ) {
        // A new binding is made from holder.contentView on each bind and handed to the subclass.
        bindViewHolder(
            adapter as BaseAdapter,
            holder, _bindingFunc(holder.contentView),
            position, payloadList
        )
    }

    final override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): BaseViewHolder {
        val baseAdapter = adapter as BaseAdapter
        val baseViewHolder = BaseViewHolder(view, baseAdapter)
        // Passes the new holder and binding to the adapter before the first bind.
        baseAdapter.onViewHolderCreated(baseViewHolder, _bindingFunc(view))
        return baseViewHolder
    }

    abstract fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseViewHolder,
        binding: Binding,
        position: Int,
        payloadList: List<Any>
    )

}
