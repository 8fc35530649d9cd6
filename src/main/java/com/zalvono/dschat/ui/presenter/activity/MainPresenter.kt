/*
 * Serves as the presenter for the main screen. It starts keyed coroutine jobs that collect
 * repository flows (the current user, the socket architecture flag and the network connection
 * status) through collectInLifecycle, and passes the results to the attached view. It also
 * resolves channel navigation, checks a jump target before it is opened, records API max versions
 * and prepares logout. cancelAndSet replaces any job already running under the same key, so a
 * repeated call restarts a collector instead of adding a second one. EventBus post and user events
 * are received only between onViewAttached and onViewDetached.
 */
package com.zalvono.dschat.ui.presenter.activity

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.zalvono.dschat.R
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.account.repository.PreferencesRepository
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.event.PostEvent
import com.zalvono.dschat.data.event.UserEvent
import com.zalvono.dschat.data.exception.ChatNoLicenseException
import com.zalvono.dschat.data.exception.IActivityAlertableException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import com.zalvono.dschat.data.exception.UnpairException
import com.zalvono.dschat.data.exception.UserDisabledException
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.connectstatus.TotalNetworkConnectStatus
import com.zalvono.dschat.data.model.isConversation
import com.zalvono.dschat.data.navigation.BottomNavigation
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.toObservable
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.mvpview.activity.IBaseActivityMvpView
import com.zalvono.dschat.ui.mvpview.activity.IMainMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.presenter.delegate.IPaymentLicenseFlow
import com.zalvono.dschat.ui.presenter.delegate.PaymentLicenseFlowProvider
import com.zalvono.dschat.ui.state.user.SelfInfo
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.helper.GlideHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Keyed Rx disposables come from RxDisposableProvider, and the payment-license flow is built from
 * the same socket repository and lifecycle owner this presenter uses.
 */
class MainPresenter @Inject constructor(
    private val _scope: LifecycleCoroutineScope,
    private val _lifecycleOwner: LifecycleOwner,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper,
    private val _preferencesRepository: PreferencesRepository,
    private val _socketInfoRepository: SocketInfoRepository,
    private val _connectStatusRepository: ConnectStatusRepository,
    private val _apiManager: ApiManager,
) : BaseActivityPresenter<IMainMvpView>(),
    IRxDisposable by RxDisposableProvider(),
    IPaymentLicenseFlow by PaymentLicenseFlowProvider(_socketInfoRepository, _lifecycleOwner) {

    companion object {
        internal val TAG = MainPresenter::class.simpleName ?: ""

        /**
         * Key under which checkBeforeJump stores its subscription, so a new check disposes the
         * previous one.
         */
        const val DP_CHECK_JUMP = "check_jump"

        /**
         * Each job key belongs to one method, so calling that method again cancels only its own
         * earlier job.
         */
        private const val JOB_ENTER_TEAM_CHANNEL_OR_CONVERSATION = "enter_team_channel_or_conversation"
        private const val JOB_FLOW_SOCKET_VERSION = "flow_socket_version"
        private const val JOB_FLOW_SELF_USER = "flow_self_user"
        private const val JOB_FLOW_CONNECT_STATUS = "flow_connect_status"
        const val JOB_PROCESS_BEFORE_LOGOUT = "logout"
    }

    fun flowOnSelfUser() {
        cancelAndSet(JOB_FLOW_SELF_USER, _scope.launch {
            // combine emits only after all four flows have emitted, then again on every later
            // emission from any of them. Users are indexed by userId, and a duplicate id keeps the
            // last entry. For example, myUserId 7 with users [5, 7] selects user 7, while myUserId
            // 9 yields null.
            combine(
                _preferencesRepository.getMyUserIdFlow(),
                _accountManager.userEntry.flowOnUserList(),
                _preferencesRepository.getPauseNotificationFlow(),
                _preferencesRepository.getScheduleSnoozeFlow(),
            ) { myUserId, users, pauseNotification, scheduleSnooze ->
                return@combine users.associateBy { user -> user.userId }
                    .let { userHashMap ->
                        val myself = userHashMap[myUserId] ?: return@combine null
                        // The preferred username format is read from the helper on each emission
                        // rather than observed, so changing it alone does not trigger a new
                        // SelfInfo.
                        SelfInfo.newInstance(
                            user = myself,
                            preferUsernameFormat = _preferencesHelper.getPreferUsernameFormat(),
                            pauseNotification = pauseNotification,
                            scheduleSnooze = scheduleSnooze,
                        )
                    }
            }
                .mapNotNull { it }
                .flowOn(Dispatchers.IO)
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(_lifecycleOwner.lifecycle) { mMvpView?.onSelfInfoRetrieved(it) }
        })
    }

    fun flowOnSocketVersion() {
        cancelAndSet(JOB_FLOW_SOCKET_VERSION, _scope.launch {
            _socketInfoRepository.isSocketArchUpgradedFlow.collectInLifecycle(_lifecycleOwner.lifecycle) {
                // The license flag is read once at each emission, so an upgrade is reported only
                // while no payment license is applied, and a later change to the license does not
                // trigger a report.
                if (it && !_socketInfoRepository.isPaymentLicenseAppliedFlow.value) mMvpView?.onSocketArchUpgraded()
            }
        })
    }

    fun flowOnConnectStatus() {
        cancelAndSet(JOB_FLOW_CONNECT_STATUS, _scope.launch {
            _connectStatusRepository.totalNetworkConnectStatusFlow.collectInLifecycle(_lifecycleOwner.lifecycle) {
                handleConnectStatus(it)
            }
        })
    }

    private fun handleConnectStatus(status: TotalNetworkConnectStatus) {
        when (status) {
            is TotalNetworkConnectStatus.Disconnected -> handleConnectStatusDisconnected(status)
            // Passing null clears any failure banner once the connection is up or being
            // re-established.
            TotalNetworkConnectStatus.Connected, TotalNetworkConnectStatus.Connecting -> mMvpView?.onFailedBannerMessageRetrieved(null)
        }
    }

    private fun handleConnectStatusDisconnected(status: TotalNetworkConnectStatus.Disconnected) {
        // Only errors that implement IActivityAlertableException are raised to the view, while
        // every disconnect still updates the banner below.
        status.apiError.takeIf { it is IActivityAlertableException }?.let { mMvpView?.onError(it) }
        // A missing license shows no connection banner
        mMvpView?.onFailedBannerMessageRetrieved(
            status.bannerException?.bannerMessageResId
                ?: if (status.apiError is ChatNoLicenseException) null else R.string.banner_failed_connection
        )
    }

    fun enterTeamChannelOrConversation(
        channelId: Int,
        postId: Long?,
        threadId: Long?,
        isBindBottomNavigation: Boolean,
        isOpenFile: Boolean,
    ) {
        cancelAndSet(JOB_ENTER_TEAM_CHANNEL_OR_CONVERSATION, _scope.launch {
            // If the channel can neither be found in the list nor fetched, the job ends and the
            // view is not told anything.
            val channel = (_accountManager.channelEntry.queryOrFetchChannelFromList(channelId) ?: return@launch)
            mMvpView?.onEnterChannel(
                channelId,
                postId,
                threadId,
                if (isBindBottomNavigation) channel.takeIf { it.isConversation }?.let { BottomNavigation.CONVERSATION } ?: BottomNavigation.TEAM else null,
                isOpenFile,
            )
        })
    }

    fun checkBeforeJump(channelId: Int, postId: Long, threadId: Long) {
        // defer postpones the channel fetch until subscription, which happens on the IO scheduler.
        // A channel the user has not joined turns into NotInChannelOrChatException instead of a
        // post fetch. Both outcomes are delivered on the main thread, and failures are logged as
        // well as passed to the view.
        cancelAndSetDisposable(DP_CHECK_JUMP, Observable.defer { _accountManager.channelEntry.fetchChannel(channelId) }
            .flatMap {
                if (it.isJoined) _accountManager.postEntry.fetchPost(channelId, postId, threadId)
                else NotInChannelOrChatException.toObservable()
            }
            .run { observeOn(AndroidSchedulers.mainThread()) }.run { subscribeOn(Schedulers.io()) }
            .subscribe({ mMvpView?.checkBeforeJumpSuccess(it) }, { Log.e(TAG, "checkBeforeJump() failed: ", it); mMvpView?.onError(it) }))
    }

    fun recordApiMaxVersion() {
        // An API missing from _apiManager yields null, which orZero turns into the recorded value.
        UdcHelper.recordApiMaxVersion(
            _apiManager["SYNO.ChatPlus.User"]?.maxVersion.orZero(),
            _apiManager["SYNO.ChatPlus.Post"]?.maxVersion.orZero(),
            _apiManager["SYNO.ChatPlus.Channel"]?.maxVersion.orZero(),
            _apiManager["SYNO.ChatPlus.Team"]?.maxVersion.orZero(),
            _apiManager["SYNO.ChatPlus.Permission"]?.maxVersion.orZero(),
            _apiManager["SYNO.ChatPlus.UploadedFile"]?.maxVersion.orZero(),
            _apiManager["SYNO.ChatPlus.License"]?.maxVersion.orZero(),
        )
    }

    fun processPrepareLogout(context: Context, isAttemptUnpair: Boolean) {
        // Main.immediate starts the job without a redispatch when the caller is already on the
        // main thread.
        cancelAndSet(JOB_PROCESS_BEFORE_LOGOUT, _scope.launch(context = Dispatchers.Main.immediate) {
            if (isAttemptUnpair) {
                // A failed unpair stops the logout: the error is wrapped in UnpairException, the
                // socket stays connected and onPrepareLogoutCompleted is not called.
                _accountManager.pairEntry.unpair().onFailure {
                    Log.e(TAG, "processPrepareLogout() failed: ", it)
                    mMvpView?.onError(UnpairException(it))
                    return@launch
                }
            }
            // Reached only when unpair succeeded or was not attempted.
            disconnectSocketAndClearGlide(context)
            mMvpView?.onPrepareLogoutCompleted()
        })
    }

    private suspend fun disconnectSocketAndClearGlide(context: Context) {
        // The socket disconnect and the Glide cache clear run concurrently. coroutineScope waits
        // for both before returning, so the view hears about completion only after both have
        // finished, and a failure in one cancels the other.
        coroutineScope {
            launch { _accountManager.socketEntry.disconnect() }
            launch { GlideHelper.clearMemoryAndDiskCache(context) }
        }
    }

    override fun onViewAttached(view: IMainMvpView) {
        super.onViewAttached(view)
        // Registration follows the view, so events arrive only while a view is attached to receive
        // them.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Unregistering keeps the default EventBus from holding this presenter after the view is
        // gone.
        EventBus.getDefault().unregister(this)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPostEvent(event: PostEvent) {
        // Only the "jump_channel" action is handled, and other post actions are ignored.
        when (event.action()) {
            "jump_channel" -> mMvpView?.checkBeforeJump(event.channelId(), event.postId(), event.threadId())
        }
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserEvent(event: UserEvent) {
        when (event.action()) {
            "disabled" -> event.user()?.takeIf { it.userId == _preferencesHelper.myUserId }?.let { mMvpView?.onError(UserDisabledException(it)) }
        }
    }
}
