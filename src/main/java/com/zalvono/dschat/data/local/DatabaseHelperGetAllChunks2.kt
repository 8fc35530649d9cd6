/*
 * Pages through data by key, passing each page's last key to the next fetch until an empty page
 * comes back.
 */
package com.zalvono.dschat.data.local

internal suspend fun <T, K> getAllChunks(
    fetcher: suspend (K) -> List<T>,
    initialId: K,
    idSelector: (T) -> K
): List<T> {
    val result = mutableListOf<T>()
    var lastId = initialId
    while (true) {
        val chunk = fetcher(lastId)
        if (chunk.isEmpty()) break
        result += chunk
        lastId = idSelector(chunk.last())
    }
    return result
}
