/*
 * View contract for forwarding: it hides or shows its item list and receives the
 * ForwardChannelInfo list to display.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.state.channel.forward.ForwardChannelInfo

interface IForwardMvpView : IBaseFragmentMvpView {
    fun onHideItemList()
    fun onShowItemList()
    fun onChannelListRetrieved(channelList: List<ForwardChannelInfo>)
}
