/*
 * Gson shape of an upload response; the nested data object holds the file id, read from file_id or
 * fileId.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class UploadedFileVo(
        @SerializedName("data") val data: Data? = null
) : BasicVo() {

    data class Data(
            @SerializedName("file_id", alternate = ["fileId"]) val fileId: String? = null
    )
}
