/*
 * Supplies a default helper that returns a map's set for a key, creating an empty one first.
 */
package com.zalvono.dschat.data.account.repository.index

interface ICollectionSecondaryIndex {

    fun <K, T> MutableMap<K, MutableSet<T>>.getOrPutSet(key: K): MutableSet<T> {
        return getOrPut(key) { mutableSetOf() }
    }

}
