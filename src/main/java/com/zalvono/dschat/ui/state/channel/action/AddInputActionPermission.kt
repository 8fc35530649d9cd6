/*
 * Flags for the add-input sheet's items, all true by default.
 */
package com.zalvono.dschat.ui.state.channel.action

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which items the add-input sheet offers; everything is allowed unless a caller turns it off.
 */
@Parcelize
data class AddInputActionPermission(
    val isAllowUploadMedia: Boolean = true,
    val isAllowTakePhoto: Boolean = true,
    val isAllowRecordVideo: Boolean = true,
    val isAllowUploadFile: Boolean = true,
    val isAllowScanDocument: Boolean = true,
    val isAllowVote: Boolean = true,
    val isAllowSchedulePost: Boolean = true
) : Parcelable {
    /**
     * Sets only vote and schedule; example: (false, true) leaves every flag true except
     * isAllowVote.
     */
    constructor(isVoteEnabled: Boolean, isScheduleEnabled: Boolean) :
        this(isAllowVote = isVoteEnabled, isAllowSchedulePost = isScheduleEnabled)

    /**
     * Aliases that read the same two fields.
     */
    val isAllowCreateVote: Boolean get() = isAllowVote
    val isAllowScheduleMessage: Boolean get() = isAllowSchedulePost
}
