/*
 * Holds one scheduled post, keyed by a cronjob id, with its channel, attached files and optional
 * timestamps, version and message. Nullable backing fields are exposed through non-null getters,
 * and the companion lists the property names as strings.
 */
package com.zalvono.dschat.data.model

import com.zalvono.dschat.data.local.room.entity.model.PostFile
import com.zalvono.dschat.ext.orZero

data class PostSchedule(
    val cronjobId: Int,
    val channelId: Int?,
    val fileList: List<PostFile>,
    private val _createAt: Long? = null,
    private val _sendAt: Long? = null,
    private val _postVersion: Int? = null,
    private val _message: String? = null
) {
    val createAt : Long
        get() = _createAt.orZero()

    val sendAt: Long
        get() = _sendAt.orZero()

    /**
     * True for post version 1 or lower; for example, version 2 gives false.
     */
    val isCreatedAtOldChat: Boolean
        get() = _postVersion.orZero() <= 1

    val message: String
        get() = _message ?: ""

    companion object {
        val PARAM_CRONJOB_ID = "cronjobId"
        val PARAM_CHANNEL_ID = "channelId"
        val PARAM_FILE_LIST = "fileList"
        val PARAM_CREATE_AT = "_createAt"
        val PARAM_SEND_AT = "_sendAt"
        val PARAM_POST_VERSION = "_postVersion"
        val PARAM_MESSAGE = "_message"
    }
}
