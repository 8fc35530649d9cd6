/*
 * Sealed set of three parcelable singleton launch modes, so a choice can travel in Bundles and be
 * matched exhaustively.
 */
package com.zalvono.dschat.data.model.meet

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface MeetingLaunchType : Parcelable {
    @Parcelize
    data object CreateRoom : MeetingLaunchType

    @Parcelize
    data object JoinRoom : MeetingLaunchType

    @Parcelize
    data object Call : MeetingLaunchType
}
