/*
 * Describes a link preview that Gson parses, then turns into a PostUrl. toModel passes paramValue
 * to ReflectiveModelMapper.create as the lookup that answers each PostUrl parameter name with a
 * field value.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.PostUrl
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class UrlVo(
        @SerializedName("title") val title: String? = null,
        @SerializedName("description") val description: String? = null,
        @SerializedName("url") val url: String? = null,
        @SerializedName("image") val imageUrl: String? = null,
        @SerializedName("favicon") val favIcon: String? = null,
        @SerializedName("hidden") val isHidden: Boolean = false,
        @SerializedName("mime_type", alternate = ["mimeType"]) val mimeType: String? = null,
        @SerializedName("image_prop", alternate = ["imageProp"]) val imageProp: ImageVo? = null
) {

    @Throws(IllegalArgumentException::class)
    fun toModel(): PostUrl {
        return ReflectiveModelMapper.create(PostUrl::class, ::paramValue)
    }

    /**
     * Any name not listed here yields null.
     */
    private fun paramValue(parameterName: String): Any? = when (parameterName) {
        PostUrl.PARAM_URL -> url
        PostUrl.PARAM_TITLE -> title
        PostUrl.PARAM_MIME_TYPE -> mimeType
        PostUrl.PARAM_IS_HIDDEN -> isHidden
        PostUrl.PARAM_DESCRIPTION -> description
        PostUrl.PARAM_IMAGE_URL -> imageUrl
        PostUrl.PARAM_FAV_ICON -> favIcon
        // Width and height come from the nested imageProp and are null when it is absent; for
        // example, a link with no image_prop gives null for both.
        PostUrl.PARAM_IMAGE_WIDTH -> imageProp?.width
        PostUrl.PARAM_IMAGE_HEIGHT -> imageProp?.height
        else -> null
    }
}
