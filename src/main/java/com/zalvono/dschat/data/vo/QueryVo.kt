/*
 * Response whose data maps each key to an ApiVo.
 */
package com.zalvono.dschat.data.vo

import com.google.gson.annotations.SerializedName
import com.zalvono.sylib.syapi.webapi.vos.ApiVo

data class QueryVo(
    @SerializedName("data") val data: Map<String, ApiVo> = emptyMap()
) : BasicVo()
