/*
 * Gson model of a webhook body that keeps its extra_data field as a raw string rather than a
 * nested object.
 */
package com.zalvono.dschat.data.remote.api.payload

import com.google.gson.annotations.SerializedName

data class MeetWebhook (
    val id: String,
    @SerializedName(EXTRA_DATA)
    val extraData: String
) {
    companion object {
        const val EXTRA_DATA = "extra_data"
    }
}
