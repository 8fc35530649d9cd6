/*
 * Base activity view contract, adding a callback for an applied payment license.
 */
package com.zalvono.dschat.ui.mvpview.activity

import com.zalvono.dschat.ui.mvpview.IBaseMvpView

interface IBaseActivityMvpView : IBaseMvpView {
    fun onPaymentLicenseApplied()
}
