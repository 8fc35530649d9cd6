/*
 * View contract that receives the user's own profile together with a mode saying whether the
 * nickname is read-only.
 */
package com.zalvono.dschat.ui.mvpview.fragment

import com.zalvono.dschat.ui.mvpview.common.IMvpViewError
import com.zalvono.dschat.ui.state.user.SelfProfile

interface IEditProfileMvpView : IBaseFragmentMvpView, IMvpViewError {
    /**
     * Sealed, so a when over it is exhaustive without else; Enable carries a name while Disable is
     * a single object with no data.
     */
    sealed interface NicknameReadonly {
        data object Disable : NicknameReadonly
        data class Enable(val name: String) : NicknameReadonly
    }

    fun onSelfProfileRetrieved(profile: SelfProfile, readonlyMode: NicknameReadonly)
}
