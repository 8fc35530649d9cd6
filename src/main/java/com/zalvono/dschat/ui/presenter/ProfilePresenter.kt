/*
 * Builds a profile view for one user and tells the view whether an anonymous channel with that
 * user already exists. flowOnProfile combines the user's entity stream with the license map, maps
 * each pair to a UserProfile on the IO dispatcher, and delivers it to the view within the fragment
 * lifecycle. initiateAnonymous looks up an anonymous channel that includes the user and reports
 * either the channel id or an empty result. Each launched job is handed to cancelAndSet under its
 * own key.
 */
package com.zalvono.dschat.ui.presenter

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isAnonymous
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.IProfileMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.ui.state.user.UserProfile
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@FragmentScope
class ProfilePresenter @Inject constructor(
        private val _lifecycle: FragmentLifecycle,
        private val _accountManager: AccountManager,
        private val _userStatusHelper: UserStatusHelper,
        private val _licenseRepository: LicenseRepository,
) : BaseFragmentPresenter<IProfileMvpView>(),
        IRxDisposable by RxDisposableProvider() {

    companion object {
        /**
         * Keys for cancelAndSet; the two public methods use different keys, so each keeps its own
         * job.
         */
        private const val JOB_FLOW_USER = "flow_user"
        private const val JOB_INIT_ANONYMOUS = "init_anonymous"
    }

    fun flowOnProfile(userId: Int) {
        // Runs in viewScope, whereas initiateAnonymous launches in the wider scope.
        cancelAndSet(JOB_FLOW_USER, _lifecycle.viewScope.launch {
            // combine emits only after both flows have emitted once, then on every later emission
            // of either. If tryStateIn yields a failure, getOrNull gives null and nothing is
            // collected.
            _accountManager.userEntry.flowOnUser(userId).combine(_licenseRepository.getUserLicenseMapStateFlow()) { user, userLicense ->
                UserProfile(
                        dsmUid = user.dsmUid.orZero(),
                        displayName = user.displayName,
                        avatarVersion = user.avatarVersion.orZero(),
                        hasTalkedToDisabled = user.hasTalkToDisabled(userLicense),
                        isOnline = user.isOnline,
                        email = user.profile?.email.orEmpty(),
                        description = user.profile?.description.orEmpty()
                )
            }.flowOn(Dispatchers.IO)
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(_lifecycle.lifecycle) { profile ->
                    mMvpView?.onProfileRetrieved(profile)
                }
        })
    }

    // Null when the user is activated; otherwise whether an anonymous channel with the user exists.
    internal suspend fun ChatUserEntity.hasTalkToDisabled(
            licenseMap: Map<Long, ILicenseType>,
    ): Boolean? =
            if (_userStatusHelper.isUserActivated(this, licenseMap)) {
                // An activated user gets null rather than false, so the view can tell that this
                // check does not apply.
                null
            } else {
                getAnonymousChannel(userId) != null
            }

    /**
     * Reads only the first emission of the conversation list, so this is a one-time snapshot
     * rather than a live query.
     */
    private suspend fun getAnonymousChannel(userId: Int): ChatChannelEntity? =
            withContext(Dispatchers.IO) {
                _accountManager.channelEntry.flowOnConversationList().firstOrNull().orEmpty()
                        .firstOrNull {
                            // For example, userId 7 matches an anonymous channel whose
                            // memberIdList is [3, 7]. A non-anonymous channel with the same
                            // members is skipped.
                            it.isAnonymous && it.memberIdList.contains(userId)
                        }
            }

    fun initiateAnonymous(userId: Int) {
        cancelAndSet(JOB_INIT_ANONYMOUS, _lifecycle.scope.launch {
            getAnonymousChannel(userId).let {
                // Stops here if the job was cancelled during the lookup, so a replaced job never
                // reaches the view.
                ensureActive()
                // Suspends until the owner is at least STARTED, so the view callbacks below do not
                // run while the owner is only created or stopped.
                _lifecycle.owner.withStateAtLeast(Lifecycle.State.STARTED) {
                    if (it == null) {
                        mMvpView?.onAnonymousEmpty(userId)
                    } else {
                        mMvpView?.onAnonymousExist(it.channelId)
                    }
                }
            }
        })
    }
}
