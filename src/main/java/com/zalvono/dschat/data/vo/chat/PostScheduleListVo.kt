/*
 * Models a page of scheduled posts with a cron job id and paging counts, where each field is read
 * from its snake_case or camelCase key.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostScheduleListVo(
    @SerializedName("data")
    val data: Data? = null
) : BasicVo() {
    data class Data(
            @SerializedName(value = "cronjob_id", alternate = ["cronjobId"])
            val cronjobId: Int? = null,
            @SerializedName(value = "next_count", alternate = ["nextCount"])
            val nextCount: Int? = null,
            @SerializedName("total")
            val total: Int? = null,
            @SerializedName(value = "schedule_posts", alternate = ["schedulePosts"])
            val schedulePostList: List<PostScheduleVo> = emptyList()
    )
}
