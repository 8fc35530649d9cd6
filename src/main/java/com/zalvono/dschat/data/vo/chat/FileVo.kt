/*
 * Describes one post attachment as Gson reads it, and converts it into a PostFile model. toModel
 * passes paramValue to ReflectiveModelMapper. paramValue answers each PostFile parameter constant
 * with a field, and flattens the nested image into separate width and height values.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

/**
 * The JSON key mtime fills modifiedTime. Because every parameter has a default, any missing JSON
 * key leaves its field null.
 */
data class FileVo(
        @SerializedName(alternate = ["fileId"], value = "file_id")
        val fileId: String? = null,
        @SerializedName(alternate = ["isImage"], value = "is_image")
        val isImage: Boolean? = null,
        @SerializedName(alternate = ["isSnippet"], value = "is_snippet")
        val isSnippet: Boolean? = null,
        @SerializedName(alternate = ["isVoiceMsg"], value = "is_voice_msg")
        val isVoiceMessage: Boolean? = null,
        @SerializedName("mtime")
        val modifiedTime: Long? = null,
        @SerializedName("name")
        val name: String? = null,
        @SerializedName(alternate = ["ownerId"], value = "owner_id")
        val ownerId: Long? = null,
        @SerializedName("size")
        val size: Long? = null,
        @SerializedName("source")
        val source: String? = null,
        @SerializedName("type")
        val type: String? = null,
        @SerializedName("image")
        val image: ImageVo? = null
) {
    /**
     * Declares IllegalArgumentException, so callers should be ready for building the PostFile to
     * fail.
     */
    @Throws(IllegalArgumentException::class)
    fun toModel(): PostFile =
            ReflectiveModelMapper.create(PostFile::class) { paramValue(it) }

    // Supplies the value for each constructor parameter of PostFile; unknown names map to null
    private fun paramValue(parameterName: String): Any? = when (parameterName) {
        PostFile.PARAM_FILE_ID -> fileId
        PostFile.PARAM_IS_IMAGE -> isImage
        PostFile.PARAM_IS_SNIPPET -> isSnippet
        PostFile.PARAM_IS_VOICE_MESSAGE -> isVoiceMessage
        PostFile.PARAM_MODIFIED_TIME -> modifiedTime
        PostFile.PARAM_NAME -> name
        PostFile.PARAM_OWNER_ID -> ownerId
        PostFile.PARAM_SIZE -> size
        PostFile.PARAM_SOURCE -> source
        PostFile.PARAM_TYPE -> type
        // A file with no image object gives null for both width and height.
        PostFile.PARAM_IMAGE_WIDTH -> image?.width
        PostFile.PARAM_IMAGE_HEIGHT -> image?.height
        else -> null
    }
}
