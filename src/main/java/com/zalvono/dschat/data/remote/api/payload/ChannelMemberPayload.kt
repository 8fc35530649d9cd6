/*
 * Gson model of a channel member that maps userId and role to the JSON keys user_id and role.
 */
package com.zalvono.dschat.data.remote.api.payload

import com.google.gson.annotations.SerializedName

data class ChannelMemberPayload(
    @SerializedName(ARG_USER_ID)
    val userId: Int,
    @SerializedName(ARG_ROLE)
    val role: String
) {
    companion object {
        const val ARG_USER_ID = "user_id"
        const val ARG_ROLE = "role"
    }
}
