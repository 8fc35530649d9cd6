/*
 * Represents a collection list as loading, or loaded with its items.
 */
package com.zalvono.dschat.data.model.collection

sealed interface CollectionListState<out T> {
    data object Loading : CollectionListState<Nothing>

    data class Loaded<T>(val itemList: List<T>) : CollectionListState<T>
}
