/*
 * Pairs the data needed to resend a post with the permissions for doing so, as one Parcelable,
 * Compose-stable value.
 */
package com.zalvono.dschat.ui.state.post.action

import android.os.Parcelable
import androidx.compose.runtime.Stable
import kotlinx.parcelize.Parcelize

import com.zalvono.dschat.ui.state.post.ResendPostInfo

@Stable
@Parcelize
data class ResendPostAction(
    val info: ResendPostInfo,
    val permission: ResendPostActionPermission,
) : Parcelable
