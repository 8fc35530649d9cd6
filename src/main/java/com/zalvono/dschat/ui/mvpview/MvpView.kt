/*
 * Deprecated view contract; the annotation points callers to IBaseMvpView.
 */
package com.zalvono.dschat.ui.mvpview

import kotlin.ReplaceWith

@Deprecated(message = "Old chat used, change to IBaseMvpView instead", replaceWith = ReplaceWith("IBaseMvpView"))
interface MvpView {
    /**
     * Its single callback dismisses the fragment after the channel is left.
     */
    fun dismissFragmentWhenDisjoinChannel()
}
