/*
 * Fragment view contract notified with the post id once a voice message upload is sent.
 */
package com.zalvono.dschat.ui.mvpview

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView

interface IVoiceMessageUploadMvpView : IBaseFragmentMvpView, IMvpViewError {

    fun onUploadVoiceMessageSent(postId: Long)
}
