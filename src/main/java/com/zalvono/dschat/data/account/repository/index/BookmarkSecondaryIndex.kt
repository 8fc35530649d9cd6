/*
 * Keeps in-memory reverse lookups for bookmarked posts, so callers can ask which bookmarks hold a
 * post and which bookmark/post pairs fall in a channel or thread. onUpsert and onRemove apply one
 * change each. onRebuild replaces one bookmark's contents by first removing every post it
 * currently holds and then re-adding the given list. The post-to-channel and post-to-thread maps
 * let removal find the keys a post was filed under. Those entries are dropped only once no
 * bookmark holds the post.
 */
package com.zalvono.dschat.data.account.repository.index

import com.zalvono.dschat.data.model.collection.BookmarkPostModel

class BookmarkSecondaryIndex : ICollectionSecondaryIndex {

    private val _postIdToBookmarkIdSetMap = mutableMapOf<Long, MutableSet<Long>>()
    private val _channelIdToBookmarkPostPairSetMap = mutableMapOf<Int, MutableSet<Pair<Long, Long>>>() // Pair.first 是 Bookmark Id, Pair.second 是 Post Id
    private val _bookmarkIdToPostIdSetMap = mutableMapOf<Long, MutableSet<Long>>()
    /**
     * Lets onRebuild find a post's channel when it has only the post id and no model.
     */
    private val _postIdToChannelIdMap = mutableMapOf<Long, Int?>()

    private val _threadIdToBookmarkPostPairSetMap = mutableMapOf<Long, MutableSet<Pair<Long, Long>>>() // Pair.first 是 Bookmark Id, Pair.second 是 Post Id
    private val _postIdToThreadIdMap = mutableMapOf<Long, Long?>()

    override fun <K, T> MutableMap<K, MutableSet<T>>.getOrPutSet(key: K): MutableSet<T> {
        return getOrPut(key) { mutableSetOf() }
    }

    fun onUpsert(model: BookmarkPostModel, bookmarkId: Long) = with(model) {
        addPostToAllMaps(this, bookmarkId)
    }

    fun onRemove(model: BookmarkPostModel, bookmarkId: Long) = with(model) {
        removePostFromAllMaps(postId, bookmarkId, channelId)
    }

    fun onRebuild(postList: List<BookmarkPostModel>, bookmarkId: Long) {
        // toSet copies the ids first, because removePostFromAllMaps shrinks this same set while
        // the loop walks it, which would otherwise throw a ConcurrentModificationException.
        _bookmarkIdToPostIdSetMap[bookmarkId]?.toSet().orEmpty().forEach { postId ->
            val channelId: Int? = _postIdToChannelIdMap[postId]
            removePostFromAllMaps(postId, bookmarkId, channelId)
        }

        _bookmarkIdToPostIdSetMap.remove(bookmarkId)

        postList.forEach { model ->
            addPostToAllMaps(model, bookmarkId)
        }
    }

    private fun addPostToAllMaps(model: BookmarkPostModel, bookmarkId: Long) = with(model) {
        _postIdToBookmarkIdSetMap.getOrPutSet(postId).add(bookmarkId)

        _bookmarkIdToPostIdSetMap.getOrPutSet(bookmarkId).add(postId)

        channelId?.let {
            _channelIdToBookmarkPostPairSetMap.getOrPutSet(it).add(bookmarkId to postId)
            _postIdToChannelIdMap[postId] = it
        }

        // A thread id of 0 counts as no thread, so such posts never enter the thread maps.
        threadId?.takeIf { it != 0L }?.let {
            _threadIdToBookmarkPostPairSetMap.getOrPutSet(it).add(bookmarkId to postId)
            _postIdToThreadIdMap[postId] = it
        }

        // with returns its last expression, so this keeps the result Unit instead of the Boolean
        // from add or the value from the map assignment.
        Unit // Return Unit to make sure statement end with Unit
    }

    private fun removePostFromAllMaps(postId: Long, bookmarkId: Long, channelId: Int?) {
        _postIdToBookmarkIdSetMap[postId]?.apply {
            remove(bookmarkId)

            if (isEmpty()) _postIdToBookmarkIdSetMap.remove(postId)
        }

        _bookmarkIdToPostIdSetMap[bookmarkId]?.apply {
            remove(postId)

            if (isEmpty()) _bookmarkIdToPostIdSetMap.remove(bookmarkId)
        }

        if (channelId != null) {
            _channelIdToBookmarkPostPairSetMap[channelId]?.remove(bookmarkId to postId)

            // The channel entry stays while other bookmarks still hold the post; e.g. post 5 in
            // bookmarks 1 and 2 keeps its channel after removal from 1, since {2} remains.
            if (_postIdToBookmarkIdSetMap[postId].isNullOrEmpty()) {
                _postIdToChannelIdMap.remove(postId)
            }
        }

        // The thread comes from the stored map, not from a caller argument, so rebuild can clear
        // it without the model.
        _postIdToThreadIdMap[postId]?.let { threadId ->
            _threadIdToBookmarkPostPairSetMap[threadId]?.apply {
                remove(bookmarkId to postId)

                if (isEmpty()) _threadIdToBookmarkPostPairSetMap.remove(threadId)
            }

            if (_postIdToBookmarkIdSetMap[postId].isNullOrEmpty()) {
                _postIdToThreadIdMap.remove(postId)
            }
        }
    }

    /**
     * orEmpty returns the stored set itself when present, so the caller sees later changes to it.
     */
    fun getBookmarkIdSetByPostId(postId: Long): Set<Long> {
        return _postIdToBookmarkIdSetMap[postId].orEmpty()
    }

    fun getBookmarkPostPairSetByThreadId(threadId: Long): Set<Pair<Long, Long>> {
        return _threadIdToBookmarkPostPairSetMap[threadId].orEmpty()
    }

    fun getBookmarkPostPairSetByChannelId(channelId: Int): Set<Pair<Long, Long>> {
        return _channelIdToBookmarkPostPairSetMap[channelId].orEmpty()
    }

}
