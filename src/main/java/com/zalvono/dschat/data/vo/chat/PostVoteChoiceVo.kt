/*
 * Holds one vote choice from JSON and turns it into a VoteChoice model: ReflectiveModelMapper asks
 * for values by parameter name, and paramValue answers each from the field paired with a
 * VoteChoice name constant.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.VoteChoice
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PostVoteChoiceVo(
    @SerializedName("id") val id: String? = null,
    @SerializedName("count") val count: Int = 0,
    @SerializedName("text") val text: String? = null,
    @SerializedName("voters") val voterIdList: List<Int> = emptyList()
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(): VoteChoice {
        return ReflectiveModelMapper.create(VoteChoice::class) {
            paramValue(it)
        }
    }

    /**
     * Names outside the four VoteChoice constants map to null.
     */
    private fun paramValue(parameterName: String): Any? {
        return when (parameterName) {
            VoteChoice.PARAM_ID -> id
            VoteChoice.PARAM_COUNT -> count
            VoteChoice.PARAM_TEXT -> text
            VoteChoice.PARAM_VOTER_ID_LIST -> voterIdList
            else -> null
        }
    }
}
