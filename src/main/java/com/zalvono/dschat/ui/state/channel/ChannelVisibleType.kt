package com.zalvono.dschat.ui.state.channel

import android.os.Parcelable
import com.zalvono.dschat.data.model.IChannelType
import com.zalvono.dschat.data.model.isPublic
import kotlinx.parcelize.Parcelize

/**
 * Whether a team channel is open to every team member or by invitation only.
 */
@Parcelize
enum class ChannelVisibleType : Parcelable {
    Public,
    Private;

    companion object {
        fun fromType(type: IChannelType): ChannelVisibleType = if (type.isPublic()) Public else Private
    }
}
