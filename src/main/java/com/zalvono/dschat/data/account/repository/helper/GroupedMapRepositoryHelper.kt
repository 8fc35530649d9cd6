package com.zalvono.dschat.data.account.repository.helper

import com.zalvono.dschat.injection.qualifier.UserCoroutineScope
import com.zalvono.dschat.util.flow.LazyInitMutableStateFlow
import com.zalvono.dschat.util.job.JobSequencer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class GroupedMapRepositoryHelper @Inject constructor(
    @UserCoroutineScope private val _userCoroutineScope: CoroutineScope
) {
    private val _jobSequencer = JobSequencer(_userCoroutineScope)

    fun enqueue(block: suspend () -> Unit) {
        _jobSequencer.addJob(_userCoroutineScope, block)
    }

    /**
     * Upserts items into a grouped map state flow and triggers a database operation.
     *
     * @param itemList The list of items to upsert.
     * @param groupingSelector A function to extract the group key `K` from an item `T`.
     * @param infoMapper A function to extract the item's unique ID `Long` and its value `V` from an item `T`.
     * @param stateFlow The state flow holding the map.
     * @param dbOperation The suspendable lambda to perform the actual database write.
     */
    suspend fun <K, T, V> upsertItems(
        itemList: List<T>,
        groupingSelector: (T) -> K,
        infoMapper: (T) -> Pair<Long, V>,
        stateFlow: LazyInitMutableStateFlow<Map<K, Map<Long, V>>, MutableStateFlow<Map<K, Map<Long, V>>>>,
        dbOperation: suspend (List<T>) -> Unit
    ) {
        // 1. Optimistically update the state flow
        withContext(Dispatchers.Default) {
            val flow = stateFlow.getFlow()
            // update may run this lambda more than once under contention, so it must build a fresh
            // map from currentMap each time and have no side effects.
            flow.update { currentMap ->
                val mutableMap = currentMap.mapToMutableGroupedMap()
                itemList.forEach { item ->
                    val groupKey = groupingSelector(item)
                    val (itemId, itemValue) = infoMapper(item)

                    val groupMap = mutableMap.getOrPut(groupKey) { mutableMapOf() }
                    // A later item with the same group and ID overwrites an earlier one, e.g. IDs
                    // 5, 5 leave one entry holding the second value.
                    groupMap[itemId] = itemValue
                }
                mutableMap.mapValues { it.value.toMap() }
            }

            // The write is only enqueued, so this can return before it runs; nothing here reverts
            // the state flow if it fails.
            enqueue {
                dbOperation(itemList)
            }
        }
    }

    /**
     * Deletes items from a grouped map state flow and triggers a database operation.
     *
     * @param groupedIdMap A map where the key is the group key `K` and the value is a set of item IDs `Long` to delete from that group.
     * @param stateFlow The state flow holding the map.
     * @param dbOperation The suspendable lambda to perform the actual database delete.
     */
    suspend fun <K, V> deleteItems(
        groupedIdMap: Map<K, Set<Long>>,
        stateFlow: LazyInitMutableStateFlow<Map<K, Map<Long, V>>, MutableStateFlow<Map<K, Map<Long, V>>>>,
        dbOperation: suspend (Map<K, Set<Long>>) -> Unit
    ) {
        // 1. Optimistically update the state flow
        withContext(Dispatchers.Default) {
            val flow = stateFlow.getFlow()
            flow.update { currentMap ->
                val mutableMap = currentMap.mapToMutableGroupedMap()
                // Groups not in the map and IDs not in a group are skipped.
                groupedIdMap.forEach { (groupKey, idsToDelete) ->
                    mutableMap[groupKey]?.let { groupMap ->
                        groupMap.keys.removeAll(idsToDelete)
                        // Empty groups are dropped, so no key ever maps to an empty map.
                        if (groupMap.isEmpty()) {
                            mutableMap.remove(groupKey)
                        }
                    }
                }
                mutableMap.mapValues { it.value.toMap() }
            }

            enqueue {
                dbOperation(groupedIdMap)
            }
        }
    }

    /**
     * Helper function to convert a Map<G, Map<I, V>> to a MutableMap<G, MutableMap<I, V>>.
     */
    private fun <GroupId, ItemId, Value> Map<GroupId, Map<ItemId, Value>>.mapToMutableGroupedMap(): MutableMap<GroupId, MutableMap<ItemId, Value>> {
        // Inner maps are copied as well, so edits never touch the snapshot that collectors may
        // still hold.
        return mapValues { (_, value) -> value.toMutableMap() }.toMutableMap()
    }
}
