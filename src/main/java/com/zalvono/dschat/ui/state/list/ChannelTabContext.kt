package com.zalvono.dschat.ui.state.list

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface ChannelTabContext : Parcelable {
    val customTabCount: Int

    @Parcelize
    data class Default(
        override val customTabCount: Int
    ) : ChannelTabContext

    @Parcelize
    data class Custom(
        val channelTabId: Long,
        override val customTabCount: Int,
        val tabName: String
    ) : ChannelTabContext

    companion object {
        fun newInstance(
            channelTabId: Long?,
            customTabCount: Int,
            tabName: String
        ): ChannelTabContext {
            return if (channelTabId != null && channelTabId != 0L) {
                Custom(
                    channelTabId = channelTabId,
                    customTabCount = customTabCount,
                    tabName = tabName
                )
            } else {
                Default(customTabCount)
            }
        }
    }
}
