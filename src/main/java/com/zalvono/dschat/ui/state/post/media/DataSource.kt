/*
 * Describes where a post's media comes from: either a local content Uri or a remote file id. Every
 * variant is Parcelable so it can be passed through Bundles, and the remote ones map their fields
 * to JSON names for Gson.
 */
package com.zalvono.dschat.ui.state.post.media

import android.net.Uri
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

sealed interface DataSource : Parcelable {
    @Parcelize
    data class Local(val fileUri: Uri) : DataSource
    /**
     * Lets callers read fileId without knowing which remote variant they hold.
     */
    sealed interface Remote : DataSource {
        val fileId: String
    }

    @Parcelize
    data class RemoteSource(
        @SerializedName("file_id")
        override val fileId: String,
        @SerializedName("post_id")
        val postId: Long
    ) : Remote

    /**
     * Unlike RemoteSource, it carries no post id.
     */
    @Parcelize
    data class RemoteSchedulePostSource(
        @SerializedName("file_id")
        override val fileId: String
    ) : Remote
}
