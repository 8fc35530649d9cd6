package com.zalvono.dschat.data.account.repository.collection

import com.zalvono.dschat.data.model.collection.CollectionListState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keys that were never created with getOrCreate are ignored, so emit never adds an entry.
 */
class CollectionStateHolder<Key, Model>(
    private val _evictWhenEmpty: Boolean = true,
) {

    private val _keyToStateFlowMap = mutableMapOf<Key, MutableStateFlow<CollectionListState<Model>>>()

    /**
     * Not thread-safe, use with explicit synchronization.
     */
    fun getOrCreate(
        key: Key,
        initialState: CollectionListState<Model>,
    ): StateFlow<CollectionListState<Model>> = _keyToStateFlowMap.getOrPut(key) {
        MutableStateFlow(initialState)
    }.asStateFlow()

    /**
     * Not thread-safe, use with explicit synchronization. The state flow will be removed from
     * the map when it's empty, if [_evictWhenEmpty] is true.
     */
    fun emit(
        key: Key,
        snapshot: List<Model>,
    ) {
        _keyToStateFlowMap[key]?.let { stateFlow ->
            stateFlow.value = CollectionListState.Loaded(snapshot)
            // After eviction, collectors of the old flow keep this empty Loaded state, and later
            // emits for the key are dropped until getOrCreate adds a new flow.
            if (_evictWhenEmpty && snapshot.isEmpty()) {
                _keyToStateFlowMap.remove(key)
            }
        }
    }

    /**
     * Not thread-safe, use with explicit synchronization.
     */
    operator fun contains(key: Key) = _keyToStateFlowMap.containsKey(key)

}
