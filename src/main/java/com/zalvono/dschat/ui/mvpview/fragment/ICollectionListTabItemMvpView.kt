/*
 * Joins the plain and the filtered collection card contracts, both fixed to
 * CollectionCardInfo.ListItem, and adds hooks for a selected inline hashtag and a bookmark item
 * list.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.InlineHashtag
import com.zalvono.dschat.ui.state.list.BookmarkItem
import com.zalvono.dschat.ui.state.post.CollectionCardInfo

interface ICollectionListTabItemMvpView :
    ICollectionCardInfoMvpView<CollectionCardInfo.ListItem>,
    IFilterCollectionCardInfoMvpView<CollectionCardInfo.ListItem> {
    fun onInlineHashtagSelected(hashtag: InlineHashtag)
    fun onBookmarkItemListRetrieved(itemList: List<BookmarkItem>)
}
