/*
 * Presenter for a bubble activity view that handles two inputs: disconnected states from a network
 * connect-status flow, collected only while the lifecycle owner is resumed, and "jump_channel"
 * post events from the default EventBus, received between view attach and detach. A jump event
 * starts a channel fetch on the IO scheduler; the view gets checkBeforeJumpSuccess when the user
 * has joined that channel and onError otherwise. Rx subscriptions and the payment-license flow are
 * delegated to provider objects, and the coroutine job and the jump disposable are each stored
 * under a fixed name.
 */
package com.zalvono.dschat.ui.presenter.activity

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner

import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.event.PostEvent
import com.zalvono.dschat.data.exception.IActivityAlertableException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import com.zalvono.dschat.data.model.connectstatus.TotalNetworkConnectStatus
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ui.mvpview.activity.IBaseActivityMvpView
import com.zalvono.dschat.ui.mvpview.activity.IBubbleMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.presenter.delegate.IPaymentLicenseFlow
import com.zalvono.dschat.ui.presenter.delegate.PaymentLicenseFlowProvider
import com.zalvono.dschat.util.LoggerUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.mapNotNull

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BubblePresenter @Inject constructor(
    private val _scope: LifecycleCoroutineScope,
    private val _lifecycleOwner: LifecycleOwner,
    private val _accountManager: AccountManager,
    private val _connectStatusRepository: ConnectStatusRepository,
    private val _socketInfoRepository: SocketInfoRepository
) : BaseActivityPresenter<IBubbleMvpView>(), IRxDisposable, IPaymentLicenseFlow {

    /**
     * Holds the named Rx disposables; the four IRxDisposable overrides below only forward to it.
     */
    private val rxDisposableProvider = RxDisposableProvider()
    /**
     * Built at construction from the socket repository and lifecycle owner; flowOnPaymentLicense
     * forwards to it.
     */
    private val paymentLicenseFlowProvider = PaymentLicenseFlowProvider(_socketInfoRepository, _lifecycleOwner)

    companion object {
        // Used only as the prefix of log messages.
        private val TAG = BubblePresenter::class.simpleName ?: ""
        private const val DP_CHECK_JUMP = "check_jump"
        private const val JOB_FLOW_CONNECT_STATUS = "flow_connect_status"
    }

    override fun onViewAttached(view: IBubbleMvpView) {
        super.onViewAttached(view)
        // Pairs with the unregister in onViewDetached so post events arrive only while a view is
        // attached; EventBus throws if the same subscriber is registered twice without
        // unregistering.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Collection runs only while the lifecycle is at least RESUMED, and every call stores its job
     * under the same JOB_FLOW_CONNECT_STATUS name.
     */
    fun flowOnConnectStatus() {
        // Only disconnected states are of interest here
        val connectStatusDisconnectedFlow = _connectStatusRepository.totalNetworkConnectStatusFlow
            .mapNotNull { it as? TotalNetworkConnectStatus.Disconnected }

        cancelAndSet(
            JOB_FLOW_CONNECT_STATUS,
            connectStatusDisconnectedFlow.launchCollectInLifecycle(
                _lifecycleOwner,
                Lifecycle.State.RESUMED,
                object: FlowCollector<TotalNetworkConnectStatus.Disconnected> {
                    override suspend fun emit(disconnected: TotalNetworkConnectStatus.Disconnected) {
                        val apiError = disconnected.apiError
                        // Only API errors implementing IActivityAlertableException reach the view;
                        // a null apiError or any other cause is ignored.
                        if (apiError is IActivityAlertableException) {
                            mMvpView?.onError(apiError)
                        }
                    }
                }
            )
        )
    }

    private fun checkBeforeJump(channelId: Int, postId: Long, threadID: Long) {
        // Fetched on the IO scheduler, with both outcomes delivered on the main thread, where the
        // view is touched.
        val disposable = _accountManager.channelEntry
            .fetchChannel(channelId)
            .map { channel ->
                if (!channel.isJoined) {
                    // Throwing inside map sends a channel the user has not joined down the error
                    // path, so the view gets onError instead of checkBeforeJumpSuccess.
                    throw NotInChannelOrChatException
                }
                channel
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                           mMvpView?.checkBeforeJumpSuccess(channelId, postId, threadID)
                       }, {
                           LoggerUtil.e("$TAG::checkBeforeJump() failed: ", it)
                           mMvpView?.onError(it)
                       })
        // Every jump is stored under the one DP_CHECK_JUMP name, so each check is tracked in the
        // same slot.
        cancelAndSetDisposable(DP_CHECK_JUMP, disposable)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostEvent(event: PostEvent) {
        // Events with any other action string are ignored.
        if (event.action() == "jump_channel") {
            checkBeforeJump(event.channelId(), event.postId(), event.threadId())
        }
    }

    override fun cancelAllDisposable() {
        return this.rxDisposableProvider.cancelAllDisposable()
    }

    override fun cancelAndSetDisposable(dpName: String, disposable: Disposable): Disposable? {
        return this.rxDisposableProvider.cancelAndSetDisposable(dpName, disposable)
    }

    override fun cancelDisposable(dpName: String): Disposable? {
        return this.rxDisposableProvider.cancelDisposable(dpName)
    }

    override fun flowOnPaymentLicense(view: IBaseActivityMvpView?) {
        paymentLicenseFlowProvider.flowOnPaymentLicense(view)
    }

    override fun getDisposable(dpName: String): Disposable? {
        return this.rxDisposableProvider.getDisposable(dpName)
    }
}
