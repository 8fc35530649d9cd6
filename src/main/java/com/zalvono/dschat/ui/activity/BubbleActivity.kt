/*
 * Hosts one chat channel inside a bubble window: onCreate injects dependencies, inflates the
 * layout, checks for login data and, on first creation only, places a ChannelFragment built from
 * the launching intent's channel, post and thread extras. BubblePresenter is attached to this
 * view, starts the connection and payment-license flows, and is detached in onDestroy. Profile
 * entry, channel selection, hashtag search and checkBeforeJumpSuccess all lead to
 * redirectToMainActivity, which starts MainActivity with only the non-null extras. Missing login
 * data and logout or auth dialog results go through forceLogoutToLoginPortal.
 */
package com.zalvono.dschat.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.data.ChatShareHistoryManager
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatSearchEntity
import com.zalvono.dschat.databinding.ActivityBubbleBinding
import com.zalvono.dschat.ext.getLongOrNull
import com.zalvono.dschat.ext.openApplicationDetailSetting
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.showExceptionError
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.fragment.dialog.ProfileDialogFragment
import com.zalvono.dschat.ui.fragment.pane.detail.ChannelFragment
import com.zalvono.dschat.ui.mvpview.activity.IBubbleMvpView
import com.zalvono.dschat.ui.presenter.activity.BubblePresenter
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel
import com.zalvono.dschat.ui.viewmodel.MainViewModel
import com.zalvono.dschat.util.ChatLogoutUtil
import com.zalvono.dschat.util.ChatRemoteConfigHelper
import com.zalvono.dschat.util.ChatShortcutManager
import com.zalvono.dschat.util.UdcHelper
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper
import com.zalvono.dschat.util.insets.InsetsUtil
import com.zalvono.sylibx.gdprhelper.AgreementInfo
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager
import javax.inject.Inject
import kotlinx.coroutines.launch

class BubbleActivity : BaseActivity(), ChannelFragment.Callback, ProfileDialogFragment.Callback,
    IBubbleMvpView, AlertDialogFragment.ClickCallbacks {

    private var _binding: ActivityBubbleBinding? = null

    private val _mainViewModel: MainViewModel by viewModels()

    @Inject
    lateinit var _appUpdateStatusViewModelFactory: InternalAppUpdateStatusViewModel.Factory
    private val _appUpdateStatusViewModel: InternalAppUpdateStatusViewModel by viewModels { _appUpdateStatusViewModelFactory }

    @Inject
    lateinit var _presenter: BubblePresenter

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _adminSettingPreferencesHelper: AdminSettingPreferencesHelper

    @Inject
    lateinit var _workManager: ChatWorkManager

    @Inject
    lateinit var _pushNotificationHelper: PushNotificationHelper

    @Inject
    lateinit var _accountManager: AccountManager

    @Inject
    lateinit var _cookieManager: CookieManager

    @Inject
    lateinit var _chatRemoteConfigHelper: ChatRemoteConfigHelper

    @Inject
    lateinit var _meetAdminSettingPreferencesHelper: MeetAdminSettingPreferencesHelper

    @Inject
    lateinit var _shortcutManager: ChatShortcutManager

    @Inject
    lateinit var _mediaPlayerManager: ChatMediaPlayerManager

    @Inject
    lateinit var _shareHistoryManager: ChatShareHistoryManager

    @Inject
    lateinit var _infoSenderHelper: ChatInfoSenderHelper

    /**
     * Read once, on first access; falls back to -5 when the intent has no "channel_id" extra.
     */
    private val _channelId: Int by unsafeLazy {
        intent.getIntExtra("channel_id", -5)
    }
    /**
     * Null when the intent carries no extras bundle at all.
     */
    private val _postId: Long? by unsafeLazy {
        intent.extras?.getLongOrNull("post_id")
    }
    private val _threadId: Long? by unsafeLazy {
        intent.extras?.getLongOrNull("thread_id")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any @Inject field is read; the factory is needed as soon as
        // _appUpdateStatusViewModel is first accessed below.
        injectComponentTo(this)
        val binding = ActivityBubbleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // Insets listener is only installed up to Android 14
            InsetsUtil.setInsetsListener(window)
        }
        _binding = binding

        _mainViewModel.eventLiveData.observe(this, ::onEventRetrieved)

        // Attached before the login check, so the detachView in onDestroy still has a matching
        // attach when onCreate returns early.
        _presenter.attachView(this)

        // Without login data the logout flow is launched and all later setup is skipped: no
        // fragment, presenter flows, update observer or back handler.
        if (_preferencesHelper.getLoginData() == null) {
            forceLogoutToLoginPortal()
            return
        }

        // Only on first creation; after recreation the fragment manager restores the existing
        // ChannelFragment, and replacing it again would discard its state. commitAllowingStateLoss
        // does not throw if state was already saved.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    binding.container.id,
                    ChannelFragment.newInstance(_channelId, _postId, _threadId),
                    ChannelFragment.TAG
                )
                .commitAllowingStateLoss()
        }

        // Started on every creation, including recreation, unlike the fragment transaction above.
        with(_presenter) {
            flowOnConnectStatus()
            flowOnPaymentLicense(this@BubbleActivity)
        }

        // App update
        _appUpdateStatusViewModel.internalAppStatusLiveData.observe(this) { status ->
            handleAppUpdateStatus(status, _appUpdateStatusViewModel)
        }

        // Registered last, so it exists only for a logged-in session.
        registerOnBackPressedDispatcher {
            handleOnBackPressed()
        }
    }

    override fun onGDPRAgreed(fromDialog: Boolean, info: AgreementInfo, bundle: Bundle?) {
        super.onGDPRAgreed(fromDialog, info, bundle)
        // Remote config enabling follows UdcHelper.isEnabled once the GDPR agreement is handled by
        // the base class.
        _chatRemoteConfigHelper.setEnabledAfterGdpr(UdcHelper.isEnabled)
    }

    private fun handleOnBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(ChannelFragment.TAG)
        // The fragment gets the first chance to pop its own back stack; the bubble finishes only
        // when the fragment is missing or reports nothing popped.
        if (fragment is ChannelFragment && fragment.tryPopBackStack()) {
            return
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view reference held by the presenter after the base class finishes its own
        // teardown.
        _presenter.detachView()
    }

    override fun onProfileAction(action: ProfileDialogFragment.Action) {
        when (action) {
            is ProfileDialogFragment.Action.Enter -> {
                redirectToMainActivity(channelId = action.channelId)
            }
        }
    }

    override fun checkBeforeJumpSuccess(channelId: Int, postId: Long, threadId: Long) {
        // All three ids are non-null here, so all three become extras.
        redirectToMainActivity(channelId = channelId, postId = postId, threadId = threadId)
    }

    override fun onError(ex: Throwable) {
        showExceptionError(ex)
    }

    // region ::AlertDialogFragment.ClickCallbacks
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            // Both auth-related results end in the same full logout.
            AlertRequestCode.ERROR_LOGOUT, AlertRequestCode.ERROR_AUTH -> {
                forceLogoutToLoginPortal()
            }

            AlertRequestCode.NO_EXTERNAL_STORAGE_PERMISSION -> {
                openApplicationDetailSetting()
            }

            AlertRequestCode.INTERNAL_RELEASE -> {
                // Only the positive button acts; openLink ignores a null or blank link.
                if (buttonType == AlertDialogFragment.TYPE_POSITIVE)
                    openLink(_appUpdateStatusViewModel.getInternalReleaseLink())
            }

            // Only the positive button opens the store listing.
            AlertRequestCode.PAYMENT_LICENSE_APPLIED ->
                if (buttonType == AlertDialogFragment.TYPE_POSITIVE) openAppInPlayStore()

            else -> {
            }
        }
    }

    private fun openLink(link: String?) {
        // Guards against a missing or empty link before handing it to the sender helper.
        if (!link.isNullOrBlank()) {
            _infoSenderHelper.openLink(this, link)
        }
    }

    // endregion

    private fun redirectToMainActivity(
        channelId: Int? = null,
        postId: Long? = null,
        threadId: Long? = null,
        search: ChatSearchEntity? = null
    ) {
        // Each argument becomes an extra only when non-null, so MainActivity sees absent keys
        // rather than placeholder values; for example, the Select action passes only channelId,
        // producing an intent with just "channel_id".
        val intent = Intent(this, MainActivity::class.java).apply {
            channelId?.let { putExtra("channel_id", it) }
            postId?.let { putExtra("post_id", it) }
            threadId?.let { putExtra("thread_id", it) }
            search?.let { putExtra("search", it) }
        }
        startActivity(intent)
    }

    override fun onChannelAction(action: ChannelFragment.Action) {
        when (action) {
            is ChannelFragment.Action.Select -> {
                redirectToMainActivity(channelId = action.channelId)
            }

            is ChannelFragment.Action.Close -> {
                val channelId = action.channelId
                // The stored entered bubble channel id decides whether a close ends the bubble.
                val enteredChannelId = _preferencesHelper.getEnteredBubbleChannelId()
                // Finishes and removes the task only when the closed channel matches that stored
                // id; for example, stored 12 and closing 12 removes the task, while closing 7 or
                // having no stored id leaves the bubble open.
                if (enteredChannelId != null && channelId == enteredChannelId) {
                    finishAndRemoveTask()
                }
            }
        }
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled if the activity is destroyed before it
     * completes; it clears all listed managers and preferences and then navigates to the login
     * portal.
     */
    private fun forceLogoutToLoginPortal() = lifecycleScope.launch {
        ChatLogoutUtil.unpairAndReleaseAllLoginData(
            activity = this@BubbleActivity,
            accountManager = _accountManager,
            shareHistoryManager = _shareHistoryManager,
            preferencesHelper = _preferencesHelper,
            adminSettingPreferencesHelper = _adminSettingPreferencesHelper,
            meetAdminSettingPreferencesHelper = _meetAdminSettingPreferencesHelper,
            workManager = _workManager,
            shortcutManager = _shortcutManager,
            pushNotificationHelper = _pushNotificationHelper,
            mediaPlayerManager = _mediaPlayerManager,
            cookieManager = _cookieManager,
            navigateToLoginPortal = true
        )
    }

    /**
     * Receives every event from the shared MainViewModel while the activity is at least started.
     */
    private fun onEventRetrieved(event: MainViewModel.Event) {
        // JumpChannel is ignored here; only SearchHashtag leaves the bubble, passing its search
        // entity on to MainActivity.
        when (event) {
            is MainViewModel.Event.JumpChannel -> {
            }

            is MainViewModel.Event.SearchHashtag -> {
                redirectToMainActivity(search = event.search)
            }
        }
    }
}
