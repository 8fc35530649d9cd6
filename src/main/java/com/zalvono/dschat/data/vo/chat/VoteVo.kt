/*
 * Holds a parsed vote and builds the Vote model through ReflectiveModelMapper, taking the title
 * from the caller rather than from JSON and converting nested options and choices through their
 * own toModel calls.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.Vote
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class VoteVo(
    @SerializedName("choices") val choiceVoList: List<PostVoteChoiceVo> = emptyList(),
    @SerializedName("options") val optionsVo: VoteOptionsVo? = null,
    @SerializedName("state") val state: String? = null
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(title: String): Vote {
        return ReflectiveModelMapper.create(Vote::class) { paramValue(it, title) }
    }

    // Value for the model's constructor parameter with the given name
    private fun paramValue(parameterName: String, title: String): Any? {
        return when (parameterName) {
            Vote.PARAM_STATE -> state
            // A missing options object yields null instead of a conversion, while each choice is
            // converted only when the mapper asks for this parameter name.
            Vote.PARAM_OPTIONS -> optionsVo?.toModel()
            Vote.PARAM_TITLE -> title
            Vote.PARAM_CHOICE_LIST -> choiceVoList.map { it.toModel() }
            else -> null
        }
    }

}
