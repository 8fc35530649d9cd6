/*
 * Base RecyclerView adapter that keeps two lists. mOriginItemList is the source that update events
 * are applied to, and _itemList is what the adapter counts and binds. addAll replaces both lists,
 * then refreshes the view either through the subclass's diff callback or with a full
 * notifyDataSetChanged. buildUpdate and buildUpdateWithoutDiffUtil pass built events and the
 * origin list to the helper. The helper hands back a new list, which the adapter swaps in. Partial
 * binds merge all Bundle payloads into one Bundle and route it to the bundle overload.
 */
package com.zalvono.dschat.ui.adapter.recycler

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ui.adapter.diff.BaseDiffUtilCallback
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.func.FullReplaceAndResetFunc
import com.zalvono.dschat.ui.adapter.recycler.helper.RecyclerAdapterUpdateEventHelper

abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder, Item>
    : RecyclerView.Adapter<VH>(),
    FullReplaceAndResetFunc<Item> {

    /**
     * Update events are applied to this list, so addAll and onFullReplaceAndResetEvent must keep
     * it current.
     */
    protected val mOriginItemList = mutableListOf<Item>()

    private val _helper = RecyclerAdapterUpdateEventHelper()


    /**
     * The displayed list is read by getItemCount and get, so it must change only together with a
     * matching notify or diff dispatch.
     */
    internal var _itemList: List<Item> = emptyList()

    final override fun getItemCount(): Int {
        return _itemList.size
    }

    fun addAll(itemList: List<Item>, useDiffUtil: Boolean = true) {
        mOriginItemList.clear()
        mOriginItemList.addAll(itemList)
        if (useDiffUtil) {
            // The old displayed list is passed in before _itemList is reassigned, so the diff
            // compares previous content against the new content.
            applyDiff(_itemList, itemList).calculateDiff().dispatchUpdatesTo(this)
            _itemList = itemList
        } else {
            _itemList = itemList
            notifyDataSetChanged()
        }
    }

    fun buildUpdate(
        owner: LifecycleOwner,
        onUpdateSucceedAtLeastStarted: () -> Unit = {},
        eventListBuilder: MutableList<UpdateEvent>.() -> Unit
    ) {
        // Events are collected first, then applied against mOriginItemList in the next call.
        _helper.buildUpdateToMap(eventListBuilder)
        _helper.applyEventSetToAdapter(
            originItemList = mOriginItemList,
            adapter = this,
            owner = owner,
            onApplyingChanged = { itemNewList ->
                // 差異派發完成後才替換目前顯示的資料
                applyDiff(_itemList, itemNewList).calculateAndDispatchToAdapter(this) {
                    _itemList = itemNewList
                }
            },
            onApplySucceedAtLeastStarted = onUpdateSucceedAtLeastStarted
        )
    }

    fun buildUpdateWithoutDiffUtil(
        eventListBuilder: MutableList<UpdateEvent>.() -> Unit
    ) {
        _helper.buildUpdateToMap(eventListBuilder)
        // Nothing is diffed here; the list is swapped and the whole view is rebound.
        _helper.applyEventSetToAdapterSync(
            originItemList = mOriginItemList,
            adapter = this,
            onApplyingChanged = { itemNewList ->
                _itemList = itemNewList
                notifyDataSetChanged()
            }
        )
    }

    final override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        // 從 payload 取出 bundle
        val bundle = payloads
            // 過濾非 bundle 的 payload item
            .filterIsInstance<Bundle>()
            .let { bundles ->
                // 初始化一個空的 bundle 作為容器.
                val targetBundle = Bundle()
                // 將所有的 payload item bundle 加到 targetBundle 當中.
                bundles.forEach { b ->
                    targetBundle.putAll(b)
                }
                // return 疊加過後的 targetBundle.
                targetBundle
            }
        // For payloads [Bundle{a}, Bundle{b}, "x"], the merge gives Bundle{a,b}, and a later
        // bundle overwrites equal keys. No payloads gives an empty bundle, which takes the default
        // bind.
        if (bundle.isEmpty) {
            // bundle 沒有任何 payload item, 視為預設刷新.
            // #Default
            onBindViewHolder(holder, position)
            return
        }
        // 有 bundle 資料, 我們使用自定義刷新
        // #Custom
        onBindViewHolder(holder, position, bundle)
    }

    // 子類別覆寫以處理帶有 bundle payload 的局部刷新
    open fun onBindViewHolder(holder: VH, position: Int, bundle: Bundle) {
    }

    protected abstract fun applyDiff(oldList: List<Item>, newList: List<Item>
    ): BaseDiffUtilCallback<Item>

    /**
     * 取得指定位置的資料
     */
    fun get(position: Int): Item? {
        // An out-of-range position such as -1 gives null instead of throwing.
        return _itemList.getOrNull(position)
    }

    final override fun onFullReplaceAndResetEvent(event: UpdateEvent.FullReplaceAndReset<Item>) {
        // 將原始資料 mOriginItemList 更新為最新
        mOriginItemList.clear()
        // Only the origin list changes here; the displayed list stays until the next applied
        // update.
        mOriginItemList.addAll(event.itemList)
    }
}
