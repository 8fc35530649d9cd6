/*
 * An abstract expandable header for a FlexibleAdapter list that owns its child items, an expansion
 * flag and a fixed expansion level. The library calls createViewHolder and then bindViewHolder.
 * Both cast the adapter to BaseAdapter and run the binding function on the view, so the adapter
 * must be a BaseAdapter or the cast throws ClassCastException. The bind path passes the typed
 * binding to the abstract overload that subclasses implement. Children get a parent back-reference
 * when added and lose it when replaced. Equality and hashing combine the sticky flag, level and
 * child list with the subclass's headerEquals and headerHashCode.
 */
package com.zalvono.dschat.data.model.item

import android.view.View
import androidx.viewbinding.ViewBinding
import com.zalvono.dschat.ui.adapter.flexiable.BaseAdapter
import com.zalvono.dschat.ui.viewholder.flexiable.BaseExpandableViewHolder
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import java.util.concurrent.atomic.AtomicBoolean
import org.apache.commons.lang3.builder.HashCodeBuilder

abstract class BaseHeaderItem<Binding: ViewBinding>(
    val isStickyHeader: Boolean,
    private val _expansionLevel: Int,
    private val _bindingFunc: (View) -> Binding
): AbstractFlexibleItem<BaseExpandableViewHolder>(), IItemFlexible<BaseExpandableViewHolder>, IItemExpandable<BaseExpandableViewHolder> {

    override var parent: IItemFlexible<*>? = null

    /**
     * Headers start expanded, so their children show until setExpanded(false) is called.
     */
    private val _isExpand: AtomicBoolean = AtomicBoolean(true)
    final override fun isExpanded(): Boolean = _isExpand.get()
    final override fun setExpanded(expanded: Boolean) { _isExpand.set(expanded) }

    private val _subItemList = mutableListOf<IItemFlexible<*>>()
    /**
     * Returns the backing mutable list itself, so later addSubItem or setSubItems calls are seen
     * through a reference obtained earlier.
     */
    final override fun getSubItems(): List<IItemFlexible<*>> = _subItemList

    operator fun plusAssign(subItem: IItemFlexible<*>) {
        addSubItem(subItem)
    }

    fun setSubItems(subItemList: List<IItemFlexible<*>>) {
        // Detached children have their parent cleared first, so they no longer point at this
        // header once the list is replaced.
        _subItemList.forEach { it.parent = null }
        _subItemList.clear()
        _subItemList.addAll(subItemList.onEach { it.parent = this })
    }

    fun addSubItem(subItem: IItemFlexible<*>) {
        // Nothing checks for duplicates: adding the same item twice lists it twice, and both
        // entries have this header as parent.
        _subItemList.add(subItem.also { it.parent = this })
    }

    final override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: BaseExpandableViewHolder,
        position: Int,
        payloadList: List<Any>
    ) {
        // A binding is built again from holder.contentView on every bind, not cached on the
        // holder.
        bindViewHolder(
            adapter as BaseAdapter,
            holder, _bindingFunc(holder.contentView),
            position, payloadList
        )
    }

    final override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): BaseExpandableViewHolder {
        val baseAdapter = adapter as BaseAdapter
        val baseExpandableViewHolder = BaseExpandableViewHolder(view, baseAdapter, isStickyHeader)
        // The adapter receives the new holder with its binding before the library binds any data
        // to it.
        baseAdapter.onViewHolderCreated(baseExpandableViewHolder, _bindingFunc(view))
        return baseExpandableViewHolder
    }

    final override fun getExpansionLevel(): Int = _expansionLevel

    abstract fun bindViewHolder(
        adapter: BaseAdapter,
        holder: BaseExpandableViewHolder,
        binding: Binding,
        position: Int,
        payloadList: List<Any>
    )

    abstract fun headerEquals(other: BaseHeaderItem<*>): Boolean
    abstract fun headerHashCode(): Int
    final override fun equals(other: Any?): Boolean {
        if (other !is BaseHeaderItem<*>) {
            return false
        }
        return if (this === other) {
            true
        } else {
            // Children are compared with List.equals, element by element in order, so two headers
            // with equal fields but different children are not equal.
            this.isStickyHeader == other.isStickyHeader &&
                    this._expansionLevel == other._expansionLevel &&
                    this._subItemList == other._subItemList &&
                    this.headerEquals(other)
        }
    }

    final override fun hashCode(): Int {
        val objectList = arrayOf<Any?>(
            isStickyHeader,
            _expansionLevel,
            _subItemList,
            headerHashCode()
        )
        // Seed 17 and multiplier 31 are the odd constants the library requires, and they fold in
        // each value in array order.
        val hashCodeBuilder: HashCodeBuilder = HashCodeBuilder(17, 31)
        var i = 0
        while (i < objectList.size) {
            val `object` = objectList[i]
            if (`object` is CharSequence) {
                hashCodeBuilder.append(`object`.toString())
            } else {
                hashCodeBuilder.append(`object`)
            }
            ++i
        }

        // The child list feeds the hash, so adding or replacing sub-items changes this header's
        // hash code while it sits in a hash-based collection.
        return hashCodeBuilder.build()
    }

}
