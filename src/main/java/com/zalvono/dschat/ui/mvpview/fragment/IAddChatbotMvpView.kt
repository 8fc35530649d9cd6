/*
 * Declares one callback that hands a fragment view the current list of AddChatbotItem entries.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.data.model.item.add.AddChatbotItem

interface IAddChatbotMvpView : IBaseFragmentMvpView {

    fun updateAddChatbotItemList(itemList: List<AddChatbotItem>)
}
