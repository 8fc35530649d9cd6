/*
 * Single callback reporting that a file in a post is being resent.
 */
package com.zalvono.dschat.ui.mvpview

interface IResendFileMvpView {

    fun onResendFile(postId: Long)
}
