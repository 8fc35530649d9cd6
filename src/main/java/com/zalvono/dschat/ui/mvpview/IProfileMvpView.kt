/*
 * Fragment view contract that receives a user profile and anonymous-channel lookup results.
 */
package com.zalvono.dschat.ui.mvpview

import com.zalvono.dschat.ui.mvpview.fragment.IBaseFragmentMvpView
import com.zalvono.dschat.ui.state.user.UserProfile

interface IProfileMvpView : IBaseFragmentMvpView {
    fun onProfileRetrieved(profile: UserProfile)
    /**
     * The two anonymous-channel callbacks carry different ids: a channel id when one exists, and a
     * user id when none does.
     */
    fun onAnonymousExist(channelId: Int)
    fun onAnonymousEmpty(userId: Int)
}
