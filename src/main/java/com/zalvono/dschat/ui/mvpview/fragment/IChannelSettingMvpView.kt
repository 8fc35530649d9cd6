/*
 * Declares one callback that gives a fragment view the ChannelSettingInfo it should show.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.state.channel.setting.ChannelSettingInfo

interface IChannelSettingMvpView : IBaseFragmentMvpView {

    fun onChannelSettingInfoRetrieved(channel: ChannelSettingInfo)
}
