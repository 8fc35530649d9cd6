/*
 * Contract for notifying an activity view once a payment license is applied.
 */
package com.zalvono.dschat.ui.presenter.delegate

import com.zalvono.dschat.ui.mvpview.activity.IBaseActivityMvpView

interface IPaymentLicenseFlow {
    fun flowOnPaymentLicense(view: IBaseActivityMvpView?)
}
