/*
 * Models a link preview that Gson reads from snake_case JSON keys. Optional fields keep nullable
 * backing values; the public getters turn a missing string into an empty one and apply orZero to
 * the image sizes.
 */
package com.zalvono.dschat.data.model

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ext.orZero

data class PostUrl(
    @SerializedName("url") val url: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("mime_type") val mimeType: String = "",
    @SerializedName("hidden") val isHidden: Boolean = false,
    @SerializedName("description") private val _description: String? = null,
    @SerializedName("image_url") private val _imageUrl: String? = null,
    @SerializedName("fav_icon") private val _favIcon: String? = null,
    @SerializedName("image_width") private val _imageWidth: Int? = null,
    @SerializedName("image_height") private val _imageHeight: Int? = null
) {
    val description: String
        get() = _description ?: ""

    val imageUrl: String
        get() = _imageUrl ?: ""

    val favIcon: String
        get() = _favIcon ?: ""

    val imageWidth: Int
        get() = _imageWidth.orZero()

    val imageHeight: Int
        get() = _imageHeight.orZero()

    /**
     * These strings name the Kotlin properties, not the JSON keys: PARAM_MIME_TYPE is mimeType
     * while the JSON key is mime_type, and the private fields keep their leading underscore.
     */
    companion object {
        val PARAM_URL = "url"
        val PARAM_TITLE = "title"
        val PARAM_MIME_TYPE = "mimeType"
        val PARAM_IS_HIDDEN = "isHidden"
        val PARAM_DESCRIPTION = "_description"
        val PARAM_IMAGE_URL = "_imageUrl"
        val PARAM_FAV_ICON = "_favIcon"
        val PARAM_IMAGE_WIDTH = "_imageWidth"
        val PARAM_IMAGE_HEIGHT = "_imageHeight"
    }
}
