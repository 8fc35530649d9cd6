/*
 * Models the team disjoin API response. The optional data object says whether the disjoin happened
 * and carries a membership kind string, and each is read from a snake_case or camelCase key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.IMembershipKind
import com.zalvono.dschat.data.vo.BasicVo

data class TeamApiDisjoinVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {

    /**
     * Meets IMembershipKind by overriding its membershipKind property.
     */
    data class Data(

            @SerializedName("is_disjoined", alternate = ["isDisjoined"])
            val isDisjoined: Boolean? = null,

            @SerializedName("membership_kind", alternate = ["membershipKind"])
            override val membershipKind: String? = null

    ) : IMembershipKind
}
