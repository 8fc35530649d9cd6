package com.zalvono.dschat.ui.fragment.pane.list

import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ui.adapter.recycler.BaseRecyclerAdapter
import com.zalvono.dschat.util.scroll.EndlessRecyclerViewScrollListener
import java.lang.reflect.ParameterizedType

/**
 * Asks for the next page with the last item of the list's adapter when the user scrolls to the
 * end. Only items of [T] (the subclass's type argument) load more; a list of any other item type,
 * or an empty one, asks for nothing.
 */
abstract class ViewScrollListener<T : Any> : EndlessRecyclerViewScrollListener() {

    private var _recyclerView: RecyclerView? = null

    private val _itemClass: Class<*>? by lazy {
        ((javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull() as? Class<*>)
    }

    abstract fun onLoadMore(item: T)

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        _recyclerView = recyclerView
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onNext() {
        val adapter = _recyclerView?.adapter as? BaseRecyclerAdapter<*, *> ?: return
        val item = adapter.get(adapter.itemCount - 1) ?: return
        if (_itemClass?.isInstance(item) != true) return
        @Suppress("UNCHECKED_CAST")
        onLoadMore(item as T)
    }

    override fun onPrev() {
    }
}
