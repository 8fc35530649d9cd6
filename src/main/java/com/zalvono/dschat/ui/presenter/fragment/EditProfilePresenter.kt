/*
 * Backs the edit-profile screen by sending the view the signed-in user's profile together with
 * whether the nickname is locked read-only. A coroutine combines the user's profile flow with a
 * read-only state flow and pushes each pair to the view. That state changes through
 * updateReadonlyNickname, called directly or from an AdminSettingEvent. Enabling read-only fetches
 * the profile over RxJava to learn the current nickname. Events arrive only while a view is
 * attached, and nothing reaches the view until flowOnSelfProfile has been called.
 */
package com.zalvono.dschat.ui.presenter.fragment

import android.util.Log
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.event.AdminSettingEvent
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.mvpview.fragment.IEditProfileMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.state.user.SelfProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

class EditProfilePresenter @Inject constructor(
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _preferencesHelper: PreferencesHelper
) : BaseFragmentPresenter<IEditProfileMvpView>(), IRxDisposable by RxDisposableProvider() {
    companion object {
        private val TAG: String = EditProfilePresenter::class.simpleName.orEmpty()
        private const val JOB_FLOW_SELF_USER = "flow_self_user"
        private const val DP_GET_PROFILE = "get_profile"
    }

    /**
     * Starts as Disable, so the combined flow emits profiles with an unlocked nickname until an
     * enable is requested; as a StateFlow it always has a value, so combine never waits on it.
     */
    private val _isReadonlyNicknameStateFlow: MutableStateFlow<IEditProfileMvpView.NicknameReadonly> = MutableStateFlow(value = IEditProfileMvpView.NicknameReadonly.Disable)

    /**
     * The most recently requested read-only setting; a fetch that completes after a disable leaves
     * the state as it is.
     */
    @Volatile
    private var _isReadonlyNicknameRequested: Boolean = false

    override fun onViewAttached(view: IEditProfileMvpView) {
        super.onViewAttached(view)
        // Greenrobot EventBus throws if the same subscriber registers twice, so each attach must
        // be matched by the unregister in onViewDetached.
        EventBus.getDefault().register(this)
    }

    override fun onViewDetached() {
        super.onViewDetached()
        EventBus.getDefault().unregister(this)
    }

    fun flowOnSelfProfile() {
        // The user id is read once per call, so a later id change needs another call.
        val myId = _preferencesHelper.myUserId
        cancelAndSet(JOB_FLOW_SELF_USER, _lifecycle.viewScope.launch {
            // Pair the self profile with the current read-only nickname state
            val combinedFlow = _accountManager.userEntry.flowOnUser(myId)
                .combine(_isReadonlyNicknameStateFlow) { user, readonly ->
                    SelfProfile.fromEntity(user) to readonly
                }.flowOn(Dispatchers.IO)

            // If tryStateIn yields no result, nothing is collected and the view gets no profile
            // updates from this call.
            combinedFlow.tryStateIn(scope = this).getOrNull()?.collectInLifecycle(
                _lifecycle.lifecycle,
                collector = { (profile, readonly) ->
                    mMvpView?.onSelfProfileRetrieved(profile, readonly)
                }
            )
        })
    }

    fun updateReadonlyNickname(isReadonlyEnabled: Boolean) {
        // The flag is set before the fetch starts, so its callbacks see the latest request: enable
        // then disable before the reply leaves the state at Disable.
        _isReadonlyNicknameRequested = isReadonlyEnabled
        if (isReadonlyEnabled) {
            fetchReadonlyNickname()
        } else {
            _isReadonlyNicknameStateFlow.update {
                IEditProfileMvpView.NicknameReadonly.Disable
            }
        }
    }

    /**
     * Runs on the main thread, so updateReadonlyNickname is called from there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdminSettingEvent(event: AdminSettingEvent) {
        when (event) {
            is AdminSettingEvent.UpdateReadonlyNickname -> updateReadonlyNickname(event.isEnabled)
        }
    }

    private fun fetchReadonlyNickname() {
        val disposable = _accountManager.userEntry.sendGetProfile()
            .subscribe(
                { result ->
                    val currentNickname = result.data?.nickname.orEmpty()
                    // A missing nickname becomes an empty name, still marking the nickname as
                    // locked.
                    _isReadonlyNicknameStateFlow.update { currentState ->
                        if (_isReadonlyNicknameRequested) IEditProfileMvpView.NicknameReadonly.Enable(name = currentNickname) else currentState
                    }
                },
                { throwable ->
                    _isReadonlyNicknameStateFlow.update { currentState ->
                        if (!_isReadonlyNicknameRequested) currentState else when (currentState) {
                            // On a failed fetch the nickname still locks, with an empty name if it
                            // was unlocked; an existing Enable keeps its earlier name.
                            IEditProfileMvpView.NicknameReadonly.Disable -> IEditProfileMvpView.NicknameReadonly.Enable(
                                name = ""
                            )
                            is IEditProfileMvpView.NicknameReadonly.Enable -> currentState
                        }
                    }
                    Log.e(TAG, "updateReadonlyNickname failed: ", throwable)
                    mMvpView?.onError(throwable)
                }
            )
        cancelAndSetDisposable(DP_GET_PROFILE, disposable)
    }
}
