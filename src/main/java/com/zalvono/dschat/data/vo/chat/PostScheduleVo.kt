/*
 * Gson-parsed scheduled post whose nullable fields accept both snake_case and camelCase keys.
 * toModel builds a PostSchedule by reflection. For each constructor parameter name, the mapper
 * asks the lambda for a value; the lambda matches the name against PostSchedule's PARAM_ constants
 * and returns this object's field. File entries are converted through FileVo.toModel.
 */
package com.zalvono.dschat.data.vo.chat

import android.util.Log
import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.model.PostSchedule
import com.zalvono.dschat.data.vo.ReflectiveModelMapper

data class PostScheduleVo(
    @SerializedName("cronjob_id", alternate = ["cronjobId"])
    val cronjobId: Int? = null,

    @SerializedName("channel_id", alternate = ["channelId"])
    val channelId: Int? = null,

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("send_at", alternate = ["sendAt"])
    val sendAt: Long? = null,

    @SerializedName("create_at", alternate = ["createAt"])
    val createAt: Long? = null,

    @SerializedName("post_version", alternate = ["postVersion"])
    val postVersion: Int? = null,

    @SerializedName("files")
    val fileVoList: List<FileVo>? = null
) {
    companion object {
        private val TAG = PostScheduleVo::class.simpleName.orEmpty()
    }

    /**
     * Any exception thrown while mapping is logged under TAG and turned into null, so callers
     * receive null instead of an exception.
     */
    fun toModel(): PostSchedule? = runCatching {
        // Supplies the value for each PostSchedule constructor parameter by its name
        ReflectiveModelMapper.create(PostSchedule::class) { paramName ->
            when (paramName) {
                PostSchedule.PARAM_CRONJOB_ID -> cronjobId
                PostSchedule.PARAM_CHANNEL_ID -> channelId
                PostSchedule.PARAM_MESSAGE -> message
                PostSchedule.PARAM_SEND_AT -> sendAt
                PostSchedule.PARAM_CREATE_AT -> createAt
                PostSchedule.PARAM_POST_VERSION -> postVersion
                // A null file list stays null rather than becoming empty, and each entry is
                // converted separately.
                PostSchedule.PARAM_FILE_LIST -> fileVoList?.map(FileVo::toModel)
                else -> null
            }
        }
    }.onFailure { Log.e(TAG, "toModel failed", it) }.getOrNull()
}
