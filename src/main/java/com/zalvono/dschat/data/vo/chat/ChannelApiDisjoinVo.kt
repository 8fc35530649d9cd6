/*
 * Parses a disjoin response: the nested Data reports whether the disjoin happened and gives a
 * membership kind string, exposed through IMembershipKind.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.IMembershipKind
import com.zalvono.dschat.data.vo.BasicVo

data class ChannelApiDisjoinVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {
    /**
     * Each field accepts either its snake_case or camelCase key when Gson reads it.
     */
    data class Data(
            @SerializedName("is_disjoined", alternate = ["isDisjoined"])
            val isDisjoined: Boolean? = null,

            @SerializedName("membership_kind", alternate = ["membershipKind"])
            override val membershipKind: String? = null
    ) : IMembershipKind
}
