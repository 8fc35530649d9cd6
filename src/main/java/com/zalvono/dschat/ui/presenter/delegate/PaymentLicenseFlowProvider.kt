/*
 * Watches the socket repository's payment-license flow within the given lifecycle and tells the
 * view when a license is applied; false values are ignored.
 */
package com.zalvono.dschat.ui.presenter.delegate

import androidx.lifecycle.LifecycleOwner

import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ui.mvpview.activity.IBaseActivityMvpView

import kotlinx.coroutines.Job

class PaymentLicenseFlowProvider(
    private val _socketInfoRepository: SocketInfoRepository,
    private val _lifecycleOwner: LifecycleOwner
) : IPaymentLicenseFlow {

    private var _job: Job? = null

    override fun flowOnPaymentLicense(view: IBaseActivityMvpView?) {
        // Cancelling the earlier job keeps repeated calls from stacking collectors, so only the
        // latest view is notified.
        _job?.cancel()
        _job = _socketInfoRepository.isPaymentLicenseAppliedFlow.launchCollectInLifecycle(
            _lifecycleOwner
        ) { isPaymentLicenseApplied ->
            if (isPaymentLicenseApplied) {
                view?.onPaymentLicenseApplied()
            }
        }
    }
}
