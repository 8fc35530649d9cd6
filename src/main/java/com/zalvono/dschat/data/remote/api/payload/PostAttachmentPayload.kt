/*
 * Gson model of a post attachment, identified by index and callback ID, with a list of actions
 * that each carry their own index, name, type and value.
 */
package com.zalvono.dschat.data.remote.api.payload

import com.google.gson.annotations.SerializedName

/**
 * actionList defaults to an empty list when the class is built in Kotlin without actions.
 */
data class PostAttachmentPayload(
    @SerializedName(ARG_IDX)
    val index: Int,
    @SerializedName(ARG_CALLBACK_ID)
    val callbackId: String,
    @SerializedName(ARG_ACTIONS)
    val actionList: List<ActionPayload> = emptyList()
) {
    /**
     * Both classes map their index to the same JSON key idx, and each companion defines that key
     * separately.
     */
    data class ActionPayload(
        @SerializedName(ARG_IDX)
        val index: Int,
        @SerializedName(ARG_NAME)
        val name: String,
        @SerializedName(ARG_TYPE)
        val type: String,
        @SerializedName(ARG_VALUE)
        val value: String
    ) {
        companion object {
            const val ARG_IDX = "idx"
            const val ARG_NAME = "name"
            const val ARG_TYPE = "type"
            const val ARG_VALUE = "value"
        }
    }

    companion object {
        const val ARG_IDX = "idx"
        const val ARG_CALLBACK_ID = "callback_id"
        const val ARG_ACTIONS = "actions"
    }
}
