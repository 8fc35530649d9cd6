/*
 * Describes a file attached to a post: Gson reads it from JSON using the snake_case keys, and
 * Android can pass it between components as a Parcelable. writeToParcel and
 * Creator.createFromParcel must handle the same fields in the same order, because a Parcel has no
 * field names. Image width and height are stored as nullable values, so the parcel records whether
 * each one was present.
 */
package com.zalvono.dschat.data.local.room.entity.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.ext.orZero

/**
 * The image dimensions are private and nullable, so writeToParcel can tell a missing value apart
 * from a real one.
 */
data class PostFile(
    @SerializedName("file_id") val fileId: String = "",
    @SerializedName("is_image") val isImage: Boolean = false,
    @SerializedName("is_snippet") val isSnippet: Boolean = false,
    @SerializedName("is_voice_message") val isVoiceMessage: Boolean = false,
    @SerializedName("mtime") val modifiedTime: Long = 0L,
    @SerializedName("name") val name: String = "",
    @SerializedName("owner_id") val ownerId: Long = 0L,
    @SerializedName("size") val size: Long = 0L,
    @SerializedName("source") val source: String = "",
    @SerializedName("type") val type: String = "",

    @SerializedName("image_width") private val _imageWidth: Int? = null,
    @SerializedName("image_height") private val _imageHeight: Int? = null

) : Parcelable {

    val imageWidth get() = _imageWidth.orZero()

    val imageHeight get() = _imageHeight.orZero()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and the booleans become 1 or 0 ints. Any reordering
     * here must also be made in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(fileId)
            writeInt(if (isImage) 1 else 0)
            writeInt(if (isSnippet) 1 else 0)
            writeInt(if (isVoiceMessage) 1 else 0)
            writeLong(modifiedTime)
            writeString(name)
            writeLong(ownerId)
            writeLong(size)
            writeString(source)
            writeString(type)
            // Each nullable dimension writes a presence flag first. For example, a width of 640
            // writes 1 and then 640, while a null width writes only 0.
            if (_imageWidth == null) {
                writeInt(0)
            } else {
                writeInt(1) // Not Null
                writeInt(_imageWidth)
            }
            if (_imageHeight == null) {
                writeInt(0)
            } else {
                writeInt(1) // Not Null
                writeInt(_imageHeight)
            }
        }
    }

    companion object {

        const val SOURCE_DS = "ds"
        const val SOURCE_UPLOAD = "upload"

        /**
         * These strings match the Kotlin property names, including the private underscored ones,
         * not the JSON keys.
         */
        val PARAM_FILE_ID = "fileId"
        val PARAM_IS_IMAGE = "isImage"
        val PARAM_IS_SNIPPET = "isSnippet"
        val PARAM_IS_VOICE_MESSAGE = "isVoiceMessage"
        val PARAM_MODIFIED_TIME = "modifiedTime"
        val PARAM_NAME = "name"
        val PARAM_OWNER_ID = "ownerId"
        val PARAM_SIZE = "size"
        val PARAM_SOURCE = "source"
        val PARAM_TYPE = "type"
        val PARAM_IMAGE_WIDTH = "_imageWidth"
        val PARAM_IMAGE_HEIGHT = "_imageHeight"

        @JvmField
        val CREATOR: Parcelable.Creator<PostFile> = Creator()
    }

    class Creator : Parcelable.Creator<PostFile> {

        /**
         * Each !! depends on writeToParcel having written a non-null String for that field.
         */
        override fun createFromParcel(parcel: Parcel): PostFile {
            return with(parcel) {
                PostFile(
                    fileId = readString()!!,
                    isImage = readInt() != 0,
                    isSnippet = readInt() != 0,
                    isVoiceMessage = readInt() != 0,
                    modifiedTime = readLong(),
                    name = readString()!!,
                    ownerId = readLong(),
                    size = readLong(),
                    source = readString()!!,
                    type = readString()!!,
                    _imageWidth = if (readInt() != 0) readInt() else null,
                    _imageHeight = if (readInt() != 0) readInt() else null
                )
            }
        }

        override fun newArray(size: Int): Array<PostFile?> {
            return arrayOfNulls(size)
        }
    }
}
