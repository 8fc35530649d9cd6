/*
 * Response whose data carries a fail flag and one raw JSON object per result.
 */
package com.zalvono.dschat.data.vo

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class CompoundVo(
    @SerializedName("data") val data: Data? = null
) : BasicVo() {

    data class Data(
        @SerializedName(value = "has_fail", alternate = ["hasFail"]) val hasFail: Boolean? = null,
        @SerializedName("result") val resultList: List<JsonObject> = emptyList()
    )
}
