/*
 * Declares the post data that header building reads: creation time, creation status and attached
 * bookmark ids.
 */
package com.zalvono.dschat.ui.state.post.header

interface IPostHeaderPost {
    val createAt: Long?
    fun isCreated(): Boolean
    val bookmarkIdList: List<Long>
}
