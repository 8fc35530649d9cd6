/*
 * Tracks a file's state and optional id; Gson maps the state enum to and from the strings "0", "1"
 * and "2".
 */
package com.zalvono.dschat.data.local.room.entity.model

import com.google.gson.annotations.SerializedName

data class FileInfo(
    @SerializedName("state") val state: State,
    @SerializedName("file_id") val fileId: String? = null
) {
    enum class State(val value: Int) {
        @SerializedName("0") PENDING(0),
        @SerializedName("1") DONE(1),
        @SerializedName("2") FAILED(2)
    }
}
