/*
 * Gson-parsed search response. Its Data payload holds the paging limit and offset, the matching
 * posts, the related posts and a total count, with camelCase alternates for the two-word keys.
 */
package com.zalvono.dschat.data.vo.chat

import com.google.gson.annotations.SerializedName
import com.zalvono.dschat.data.vo.BasicVo

data class PostSearchVo(
    @SerializedName("data") val data: Data? = null
) : BasicVo() {

    /**
     * The two post lists start as empty lists, while limit, offset and totalCount start as null.
     */
    data class Data(
        @SerializedName("limit") val limit: Int? = null,
        @SerializedName("offset") val offset: Int? = null,
        @SerializedName("search_results", alternate = ["searchResults"]) val searchResultList: List<PostVo> = emptyList(),
        @SerializedName("related_posts", alternate = ["relatedPosts"]) val relatedPostList: List<PostVo> = emptyList(),
        @SerializedName("total") val totalCount: Long? = null
    )
}
