/*
 * View contract for editing a post: channel info and post info arrive in separate calls, and the
 * view learns whether a resend of a created post succeeded or must be retried.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.post.edit.EditPostChannelInfo
import com.zalvono.dschat.ui.state.post.edit.EditPostInfo

interface IEditPostMvpView : IBaseFragmentMvpView, IMvpViewError {
    fun onEditPostChannelInfoRetrieved(channelInfo: EditPostChannelInfo)
    fun onEditPostInfoRetrieved(info: EditPostInfo)
    fun onResendCreatedPostSucceed(postId: Long)
    /**
     * invalidFileIdList is nullable, so a retry can arrive with no file ids at all.
     */
    fun onResendRetry(postId: Long, invalidFileIdList: List<String>?)
}
