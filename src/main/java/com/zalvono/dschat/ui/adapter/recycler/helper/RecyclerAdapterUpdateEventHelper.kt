/*
 * Records list update events by id and replays them, in insertion order, over an item list. Each
 * kind of event takes effect only if the adapter implements the matching func interface. Callers
 * first fill the map with buildUpdateToMap, then apply it asynchronously with
 * applyEventSetToAdapter or at once with applyEventSetToAdapterSync. Both start again from the
 * given original list and cancel any pending async job. The map is never cleared after an apply,
 * so events pile up until a FullReplaceAndReset discards them.
 */
package com.zalvono.dschat.ui.adapter.recycler.helper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStarted
import androidx.recyclerview.widget.RecyclerView
import com.zalvono.dschat.ui.adapter.recycler.event.UpdateEvent
import com.zalvono.dschat.ui.adapter.recycler.func.ExcludeFunc
import com.zalvono.dschat.ui.adapter.recycler.func.FilterFunc
import com.zalvono.dschat.ui.adapter.recycler.func.FullReplaceAndResetFunc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecyclerAdapterUpdateEventHelper {
    private var _job: Job? = null
    /**
     * A repeated id overwrites the earlier event but keeps its first position in iteration order.
     */
    private val _eventLinkedMap = LinkedHashMap<String, UpdateEvent>()

    fun buildUpdateToMap(eventListBuilder: MutableList<UpdateEvent>.() -> Unit) {
        buildList {
            eventListBuilder()
        }.forEach { updateEvent ->
            if (updateEvent is UpdateEvent.FullReplaceAndReset<*>) {
                // A full replace drops every earlier event, so replay begins from its list: a map
                // of [filterA, excludeB] followed by replaceC keeps only [replaceC].
                _eventLinkedMap.clear()
            }

            _eventLinkedMap[updateEvent.id] = updateEvent
        }
    }

    fun <T> applyEventSetToAdapter(
        originItemList: List<T>,
        adapter: RecyclerView.Adapter<*>,
        owner: LifecycleOwner,
        onApplyingChanged: suspend (changedList: List<T>) -> Unit,
        onApplySucceedAtLeastStarted: () -> Unit
    ) {
        val transformedItemList = transformListWithUpdateEvents(originItemList, adapter)
        // Cancelling the earlier job stops an older result from being delivered after this newer
        // one.
        _job?.cancel()
        _job = owner.lifecycleScope.launch(Dispatchers.IO) {
            onApplyingChanged(transformedItemList)
            withContext(Dispatchers.Main) {
                // Runs on Main and suspends until the owner is at least STARTED.
                owner.withStarted {
                    onApplySucceedAtLeastStarted()
                }
            }
        }.also { job ->
            job.invokeOnCompletion {
                // A newer launch may already have replaced _job, so only the current job clears
                // it.
                if (_job === job) _job = null
            }
        }
    }

    fun <T> applyEventSetToAdapterSync(
        originItemList: List<T>,
        adapter: RecyclerView.Adapter<*>,
        onApplyingChanged: (changedList: List<T>) -> Unit,
    ) {
        val transformedItemList = transformListWithUpdateEvents(originItemList, adapter)
        _job?.cancel()
        _job = null
        onApplyingChanged(transformedItemList)
    }


    @Suppress("UNCHECKED_CAST")
    private fun <T> transformListWithUpdateEvents(
        originItemList: List<T>,
        adapter: RecyclerView.Adapter<*>,
    ): List<T> {
        var transformedItemList = originItemList.toList()

        // If the adapter lacks the matching interface, return@forEach skips that event and leaves
        // the list unchanged.
        _eventLinkedMap.values.forEach { updateEvent ->
            when (updateEvent) {
                is UpdateEvent.FullReplaceAndReset<*> -> {
                    ((adapter as? FullReplaceAndResetFunc<T>) ?: return@forEach)
                            .onFullReplaceAndResetEvent(updateEvent as UpdateEvent.FullReplaceAndReset<T>)
                    // Later filter and exclude events then work on the replacement items rather
                    // than on originItemList.
                    transformedItemList = updateEvent.itemList
                }
                is UpdateEvent.Filter -> {
                    transformedItemList = ((adapter as? FilterFunc<T>) ?: return@forEach)
                        .onFilterEvent(transformedItemList, updateEvent)
                }
                is UpdateEvent.Exclude<*> -> {
                    transformedItemList = ((adapter as? ExcludeFunc<T>) ?: return@forEach)
                        .onExcludeEvent(transformedItemList, updateEvent as UpdateEvent.Exclude<T>)
                }
            }
        }

        return transformedItemList
    }
}
