package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

/**
 * Team List
 *
 * NOTE DSM response format illustration
 *  {"data": {"teams": [...]}}
 */
data class TeamListVo(
        @SerializedName("data")
        val data: Data? = null
) : BasicVo() {

    /**
     * Holds the "teams" array found under the response's "data" key.
     */
    data class Data(
            @SerializedName("teams")
            val teamList: List<TeamVo> = listOf()
    )
}
