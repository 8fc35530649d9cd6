/*
 * Runs a meeting page inside a WebView. The page address comes from the intent or from stored
 * login data. For hub links, login cookies are copied into the WebView before the page is
 * configured and loaded. A JavascriptHandler, registered on the page as "AndroidJSBridge", reports
 * join state and one-on-one call state, which hide the toolbar and start audio routing, and it
 * takes leave, end, recording and keyboard commands from the activity. Windows the page opens
 * become popup WebViews stacked over the main one, and back closes the top popup before asking to
 * leave a joined meeting. Lifecycle callbacks hold wake locks while resumed and post notifications
 * when the meeting goes to the background.
 */
package com.zalvono.dschat.ui.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.zalvono.dschat.R
import com.zalvono.dschat.data.FileResourcesManager
import com.zalvono.dschat.data.event.ChannelDisjoinEvent
import com.zalvono.dschat.data.local.NotificationContent
import com.zalvono.dschat.data.local.NotificationGroup
import com.zalvono.dschat.data.local.NotificationHelper
import com.zalvono.dschat.data.local.NotificationTag
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.model.InputField
import com.zalvono.dschat.data.model.meet.MeetingLaunchType
import com.zalvono.dschat.data.model.meet.MeetingLink
import com.zalvono.dschat.data.remote.socket.MeetCookieReHoster
import com.zalvono.dschat.data.service.CallNotificationService
import com.zalvono.dschat.databinding.ActivityStartMeetingBinding
import com.zalvono.dschat.ext.doOnImeAnimationEnd
import com.zalvono.dschat.ext.getBooleanOrNullExtra
import com.zalvono.dschat.ext.getIntOrNullExtra
import com.zalvono.dschat.ext.launchCollectInLifecycle
import com.zalvono.dschat.ext.openApplicationDetailSetting
import com.zalvono.dschat.ext.registerOnBackPressedDispatcher
import com.zalvono.dschat.ext.unsafeLazy
import com.zalvono.dschat.ui.webview.MeetPopupWebChromeClient
import com.zalvono.dschat.ui.webview.MeetPopupWebViewClient
import com.zalvono.dschat.ui.webview.MeetingWebChromeClient
import com.zalvono.dschat.ui.webview.MeetingWebViewClient
import com.zalvono.dschat.util.UrlUtil
import com.zalvono.dschat.util.alert.AlertDialogFragment
import com.zalvono.dschat.util.alert.AlertRequestCode
import com.zalvono.dschat.util.disjoin.ChatEventBus
import com.zalvono.dschat.util.disjoin.IChannelDisjoinPlugin
import com.zalvono.dschat.util.helper.WakeLockHelper
import java.util.UUID
import javax.inject.Inject
import kotlin.jvm.JvmStatic
import okhttp3.HttpUrl.Companion.toHttpUrl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.filter

/**
 * Besides hosting the page, the activity receives dialog button clicks and finishes itself on
 * channel disjoin events.
 */
class StartMeetingActivity : BaseActivity(),
    AlertDialogFragment.ClickCallbacks,
    IChannelDisjoinPlugin {

    private lateinit var _binding: ActivityStartMeetingBinding

    @Inject
    lateinit var _fileResourcesManager: FileResourcesManager

    @Inject
    lateinit var _meetCookieReHoster: MeetCookieReHoster

    @Inject
    lateinit var _notificationHelper: NotificationHelper

    @Inject
    lateinit var _chatEventBus: ChatEventBus

    @Inject
    lateinit var _preferencesHelper: PreferencesHelper

    @Inject
    lateinit var _wakeLockHelper: WakeLockHelper

    /**
     * Set only when setupWebView runs inside the coroutine started in onCreate, after cookies are
     * copied. Until then every use goes through ?. and does nothing, so an early onResume or
     * onPause skips bridge calls.
     */
    private var _handler: JavascriptHandler? = null

    /**
     * Read on first access, which is in setupToolbarTitle or onResume.
     */
    private val _launchType: MeetingLaunchType by unsafeLazy {
        val launchType = intent.extras?.let { extras ->
            if (extras.containsKey(EXTRA_MEETING_LAUNCH_TYPE)) {
                BundleCompat.getParcelable(
                    extras,
                    EXTRA_MEETING_LAUNCH_TYPE,
                    MeetingLaunchType::class.java
                )
            } else {
                null
            }
        }
        // Throws IllegalArgumentException when the extra is missing or cannot be read as
        // MeetingLaunchType, so launching without newIntent crashes on first access.
        requireNotNull(launchType) {}
    }

    private val _audioManager by unsafeLazy {
        ContextCompat.getSystemService(this, AudioManager::class.java)
    }

    /**
     * Created only once a one-on-one call is observed, then reused, and reset in onDestroy.
     */
    private var _audioRouter: MeetingAudioRouter? = null

    /**
     * Records in onPause whether recording was running, because after onRecordStop the handler no
     * longer reports it as started and onResume could not tell it should restart.
     */
    private var _isAudioRecordAndSpeechRecognizerOriginStarted = false

    /**
     * Latest IME visibility, updated by the inset animation listener and rechecked on resume. It
     * is replayed to the page on each finished load, since the page may load after the keyboard
     * state changed.
     */
    private var _isKeyboardOpened: Boolean = false

    /**
     * A denial reported through _onDexterRoundDenied shows the dialog that leads to app settings.
     */
    private val _webPermissionHandler by unsafeLazy {
        MeetingWebPermissionHandler(
            _activity = this,
            _onDexterRoundDenied = { showPermissionRequiredDialog() }
        )
    }

    /**
     * Popups in creation order: the last one is on top and is closed first by back, and all of
     * them are destroyed in onDestroy.
     */
    private val _popupWebViewList: MutableList<WebView> = mutableListOf()

    override val watchedChannelId: Int
        get() = intent.getIntOrNullExtra("channel_id") ?: -1

    override val channelDisjoinEventFlow: SharedFlow<ChannelDisjoinEvent>
        get() = _chatEventBus.channelDisjoinEventFlow

    companion object {

        private const val ARG_IS_HUB = "is_hub"

        private const val EXTRA_MEETING_LAUNCH_TYPE = "extra_meeting_launch_type"

        private const val ARG_SHOULD_CLEANUP_CALL_SERVICE = "should_cleanup_call_service"

        @JvmStatic
        fun newIntent(
            context: Context,
            meetingLink: MeetingLink,
            launchType: MeetingLaunchType,
            meetingId: String? = null,
            channelId: Int? = null,
            shouldCleanupCallService: Boolean = false
        ): Intent =
            Intent(context, StartMeetingActivity::class.java).apply {
                // Only the link string is stored here; its hub flag goes separately under
                // ARG_IS_HUB.
                putExtra("meeting_link", meetingLink.link)
                putExtra(EXTRA_MEETING_LAUNCH_TYPE, launchType)
                putExtra("meeting_id", meetingId)
                // Written only when given, so watchedChannelId falls back to -1.
                channelId?.let { putExtra("channel_id", channelId) }
                putExtra(ARG_SHOULD_CLEANUP_CALL_SERVICE, shouldCleanupCallService)
                putExtra(ARG_IS_HUB, meetingLink.isHub)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before anything reads the lateinit injected fields, including _chatEventBus behind
        // channelDisjoinEventFlow.
        injectComponentTo(this)
        setChannelDisjoinPluginIfImpl()

        _binding = ActivityStartMeetingBinding.inflate(layoutInflater)
        setContentView(_binding.root)

        // The steps run in order in one coroutine, and the IO cookie copy is awaited before the
        // page loads, so the first request carries the cookies. Because this finishes after
        // onCreate returns, onStart and onResume may run before _handler exists.
        lifecycleScope.launch {
            setCookiesIntoWebView()
            cleanupCallServiceIfNecessary()
            setupOnCreate()
        }
    }

    private suspend fun setCookiesIntoWebView() = withContext(Dispatchers.IO) {
        val rawUrl = getMeetingUrl() ?: return@withContext
        // A missing flag counts as hub, so cookies are copied unless the link is marked non-hub.
        // toHttpUrl throws IllegalArgumentException for a malformed URL.
        val isHub = intent.getBooleanOrNullExtra(ARG_IS_HUB) ?: true
        if (!isHub) return@withContext
        _meetCookieReHoster.reHostLoginCookiesOntoWebView(rawUrl.toHttpUrl())
    }

    private fun cleanupCallServiceIfNecessary() {
        // Throws when the flag is absent; newIntent always writes it. The cleanup service starts
        // only when the flag is true and a meeting_id is present.
        if (requireNotNull(intent.getBooleanOrNullExtra(ARG_SHOULD_CLEANUP_CALL_SERVICE)) {
                "Cleanup call service flag is missing."
            }
        ) {
            val meetingId = intent.getStringExtra("meeting_id")
            meetingId?.let { startService(CallNotificationService.cleanup(this, it)) }
        }
    }

    private fun sendRecognitionUnavailableNotificationInBackground() =
        sendBackgroundNotification(
            R.string.speech_recognition_not_available_title,
            R.string.speech_recognition_not_available_message,
            NotificationTag.SPEECH_RECOGNITION_FAILED
        )

    private fun sendMeetingUnavailableNotificationInBackground() {
        // Copies the launching intent so that tapping the notification reopens this activity with
        // the same extras.
        val intent = Intent(intent).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        // Mutable only for action "reply". FLAG_UPDATE_CURRENT makes a matching existing
        // PendingIntent take the new extras.
        val flags = (if (intent.action == "reply") {
            PendingIntent.FLAG_MUTABLE
        } else {
            PendingIntent.FLAG_IMMUTABLE
        }) or PendingIntent.FLAG_UPDATE_CURRENT

        // A random request code keeps each notification's PendingIntent apart from earlier ones.
        val requestCode = UUID.randomUUID().hashCode()
        val pendingIntent = PendingIntent.getActivity(this, requestCode, intent, flags)
        sendBackgroundNotification(
            R.string.meeting_not_available_in_background_title,
            R.string.meeting_not_available_in_background_message,
            NotificationTag.MEET_BACKGROUND_UNAVAILABLE,
            pendingIntent
        )
    }

    private fun sendBackgroundNotification(
        titleResId: Int,
        messageResId: Int,
        tag: NotificationTag,
        contentIntent: PendingIntent? = null
    ) {
        val content = NotificationContent(
            title = getString(titleResId),
            content = getString(messageResId),
            contentIntent = contentIntent
        )
        val builder = _notificationHelper.newNotificationBuilder(
            content = content,
            group = NotificationGroup.EMPTY
        )
        _notificationHelper.showNotification(builder, tag)
    }

    override fun onStart() {
        super.onStart()
        // Coming back to the foreground removes the background notice posted in onStop.
        _notificationHelper.clearNotification(NotificationTag.MEET_BACKGROUND_UNAVAILABLE)
    }

    override fun onResume() {
        super.onResume()
        // Call launches take the call wake lock, CreateRoom and JoinRoom take the room lock, and
        // onPause releases both.
        when (_launchType) {
            is MeetingLaunchType.Call ->
                _wakeLockHelper.acquireMeetingCallWakeLock(window, this)

            else ->
                _wakeLockHelper.acquireMeetingRoomWakeLock(window, this)
        }
        if (_isAudioRecordAndSpeechRecognizerOriginStarted) {
            _handler?.onRecordStart()
        }
        // The keyboard may have changed while paused without an observed inset animation; only a
        // real change is pushed to the page.
        syncKeyboardOpenedState()
    }

    override fun onPause() {
        super.onPause()
        // Captured before stopping so onResume knows to restart. The speech-recognition notice is
        // posted only when recording was active.
        _isAudioRecordAndSpeechRecognizerOriginStarted =
            _handler?.isAudioRecordAndSpeechRecognizerStarted == true
        if (_isAudioRecordAndSpeechRecognizerOriginStarted) {
            _handler?.onRecordStop()
            sendRecognitionUnavailableNotificationInBackground()
        }

        _wakeLockHelper.releaseAllLocks(window)
    }

    override fun onStop() {
        super.onStop()

        // Skips finishing and configuration recreation, and notifies only after the meeting was
        // joined. The speech notice is cleared first so only the meeting notice remains.
        if (!isFinishing && !isChangingConfigurations) {
            if (_handler?.hasJoinedMeetingStateFlow?.value == true) {
                _notificationHelper.clearNotification(NotificationTag.SPEECH_RECOGNITION_FAILED)
                sendMeetingUnavailableNotificationInBackground()
            }
        }
    }

    override fun onDestroy() {
        // Popups and wake locks are cleaned up before super.onDestroy. The main WebView loses its
        // bridge and is destroyed afterward.
        _notificationHelper.clearNotification(NotificationTag.MEET_BACKGROUND_UNAVAILABLE)
        _popupWebViewList.forEach { it.destroy() }
        _popupWebViewList.clear()
        _wakeLockHelper.releaseAllLocks(window)

        super.onDestroy()
        _handler?.join()
        _audioRouter?.reset()
        _binding.webView.removeJavascriptInterface("AndroidJSBridge")
        _binding.webView.destroy()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the volume keys map to a direction; any other key gives null and goes to super.
        val volumeDirection = when (event.keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> AudioManager.ADJUST_RAISE
            KeyEvent.KEYCODE_VOLUME_DOWN -> AudioManager.ADJUST_LOWER
            else -> null
        }

        val audioManager = _audioManager

        // Intercepts only key-down while in communication mode, outside a one-on-one call, with
        // music playing. For example, volume up in a group meeting with media active raises
        // STREAM_MUSIC one step and shows the volume UI. Returning true consumes the event, while
        // the matching key-up goes to super.
        if (volumeDirection != null &&
            event.action == KeyEvent.ACTION_DOWN &&
            audioManager != null &&
            audioManager.mode == AudioManager.MODE_IN_COMMUNICATION &&
            _handler?.isOneOnOneCall() != true &&
            audioManager.isMusicActive
        ) {
            audioManager.adjustStreamVolume(
                AudioManager.STREAM_MUSIC,
                volumeDirection,
                AudioManager.FLAG_SHOW_UI
            )
            return true
        }

        return super.dispatchKeyEvent(event)
    }

    private fun setupOnCreate() {
        // Lets this activity turn the screen on when it is shown.
        setTurnScreenOn(true)
        setupToolbar()
        setupWebView()
        setupKeyboardListener()

        registerOnBackPressedDispatcher {
            handleBackPressed()
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(_binding.toolbar)
        setupToolbarTitle()
        _binding.toolbar.setNavigationOnClickListener { handleBackPressed() }
    }

    private fun setupToolbarTitle() {
        val titleRes = when (_launchType) {
            is MeetingLaunchType.CreateRoom -> R.string.start_meeting_title
            is MeetingLaunchType.JoinRoom -> R.string.join_meeting_title
            is MeetingLaunchType.Call -> R.string.join_call_title
        }
        _binding.toolbar.setTitle(titleRes)
    }

    private fun handleBackPressed() {
        // Back pops the top popup if there is one; otherwise it goes on to the leave logic.
        if (closeTopPopupWebView()) return
        handleLeave()
    }

    private fun closeTopPopupWebView(): Boolean {
        val popupWebView = _popupWebViewList.lastOrNull() ?: return false
        removePopupWebView(popupWebView)
        return true
    }

    private fun handleLeave() {
        // Before joining, back simply finishes; after joining, the user must confirm.
        if (_handler?.hasJoinedMeetingStateFlow?.value == true) {
            showLeaveAlertDialog()
        } else {
            finish()
        }
    }

    private fun observeJoinedMeeting(handler: JavascriptHandler) {
        // Only true values act. Nothing shows the toolbar again, so it stays hidden after the
        // first join.
        handler.hasJoinedMeetingStateFlow
            .filter { hasJoined -> hasJoined }
            .launchCollectInLifecycle(this) { hideToolbar() }
    }

    private fun observeOneOnOneCall(handler: JavascriptHandler) {
        handler.isOneOnOneCallStateFlow
            .filter { isOneOnOneCall -> isOneOnOneCall }
            .launchCollectInLifecycle(this) { startAudioRouterForOneOnOneCall() }
    }

    private fun startAudioRouterForOneOnOneCall() {
        (_audioRouter ?: MeetingAudioRouter(this).also { _audioRouter = it }).start()
    }

    private fun setupKeyboardListener() {
        // The state is stored even while _handler is null, so later page loads and resumes can
        // still pass it on.
        _binding.root.doOnImeAnimationEnd { imeVisible ->
            _isKeyboardOpened = imeVisible
            _handler?.setKeyboardOpened(imeVisible)
        }
    }

    private fun syncKeyboardOpenedState() {
        // Missing root insets, for example when the view is not attached, count as keyboard
        // hidden.
        val keyboardVisible =
            ViewCompat.getRootWindowInsets(_binding.root)?.isVisible(WindowInsetsCompat.Type.ime())
                ?: false
        if (keyboardVisible != _isKeyboardOpened) {
            _isKeyboardOpened = keyboardVisible
            _handler?.setKeyboardOpened(keyboardVisible)
        }
    }

    private fun setupWebView() {
        _binding.webView.apply {
            settings.apply {
                // JavaScript window opening plus multiple-window support route window.open through
                // the chrome client's popup callbacks. File access is off while content access
                // stays on, media may autoplay without a gesture, and mixed content runs in
                // compatibility mode.
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)

                @Suppress("DEPRECATION")
                setAllowUniversalAccessFromFileURLs(false)
                allowFileAccess = false
                allowContentAccess = true

                @Suppress("DEPRECATION")
                setAllowFileAccessFromFileURLs(false)

                domStorageEnabled = true
                mediaPlaybackRequiresUserGesture = false
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            }

            // Without login data the address is empty; only the address is passed on.
            val loginData = _preferencesHelper.getLoginData()
            val inputFiled = InputField(
                loginData?.userInputAddress.orEmpty(),
                loginData?.account.orEmpty(),
                loginData?.isHttps ?: true
            )
            webViewClient = MeetingWebViewClient(
                _activity = this@StartMeetingActivity,
                _userInputAddress = inputFiled.address,
                _callbacks = meetingWebViewClientCallbacks
            )
            webChromeClient = MeetingWebChromeClient(meetingWebChromeClientCallbacks)

            // The handler is given the activity's lifecycleScope and this WebView.
            val jsHandler = JavascriptHandler(
                _scope = lifecycleScope,
                _webView = this,
                _fileResourcesManager = _fileResourcesManager
            )
            // The same name is removed in onDestroy, so the two must stay in sync.
            addJavascriptInterface(jsHandler, "AndroidJSBridge")
            observeJoinedMeeting(jsHandler)
            observeOneOnOneCall(jsHandler)
            _handler = jsHandler
        }
        // With no URL the WebView is configured but nothing loads, and the progress bar stays
        // hidden.
        val url = getMeetingUrl() ?: return
        showProgressBar()
        _binding.webView.loadUrl(url)
    }

    /**
     * Initialized when the activity is constructed and read later in setupWebView, so declaration
     * order does not matter.
     */
    private val meetingWebViewClientCallbacks = object : MeetingWebViewClient.Callbacks {
        override fun onShowProgressBar() = showProgressBar()
        override fun onHideProgressBar() = hideProgressBar()
        override fun onPageFinished() {
            _handler?.setKeyboardOpened(_isKeyboardOpened)
        }
    }

    private val meetingWebChromeClientCallbacks = object : MeetingWebChromeClient.Callbacks {
        override fun onPermissionRequested(request: PermissionRequest) {
            _webPermissionHandler.handle(request)
        }

        override fun onCreatePopupWindow(parentWebView: WebView): WebView =
            createPopupWebView(parentWebView)

        override fun onAddPopupToRoot(popupWebView: WebView) {
            addPopupWebViewToRoot(popupWebView)
        }

        override fun onCompleteWindowCreation(resultMsg: Message?, popupWebView: WebView) {
            completeWindowCreation(resultMsg, popupWebView)
        }

        // A window closed from the main chrome client is sent back to the meeting URL rather than
        // removed.
        override fun onWindowClose(window: WebView?, meetingUrl: String) {
            window?.loadUrl(meetingUrl)
        }

        override val landingUrl: String? get() = getMeetingUrl()
    }

    private val popupWebChromeClientCallbacks = object : MeetPopupWebChromeClient.Callbacks {
        override fun onPopupWindowClose(window: WebView?) {
            removePopupWebView(window)
        }
    }

    /**
     * A popup gets only JavaScript and DOM storage enabled, plus the parent's user agent string.
     */
    private fun createPopupWebView(parentWebView: WebView): WebView {
        return WebView(parentWebView.context).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                userAgentString = parentWebView.settings.userAgentString
            }

            val loginData = _preferencesHelper.getLoginData()
            val inputField = InputField(
                loginData?.userInputAddress.orEmpty(),
                loginData?.account.orEmpty(),
                loginData?.isHttps ?: true
            )

            webViewClient = MeetPopupWebViewClient(
                _activity = this@StartMeetingActivity,
                _userInputAddress = inputField.address
            )

            webChromeClient = MeetPopupWebChromeClient(popupWebChromeClientCallbacks)
        }
    }

    /**
     * Ignores null. Removes the popup from the stack and the layout, then destroys it.
     */
    private fun removePopupWebView(window: WebView?) {
        if (window == null) return
        _popupWebViewList.remove(window)
        _binding.root.removeView(window)
        window.destroy()
    }

    private fun addPopupWebViewToRoot(popupWebView: WebView) {
        // Copies the main WebView's constraint params so the popup covers the same area; it is
        // added last, so it is drawn on top.
        val params = _binding.webView.layoutParams
        popupWebView.layoutParams = ConstraintLayout.LayoutParams(params)
        _popupWebViewList.add(popupWebView)
        _binding.root.addView(popupWebView)
    }

    private fun completeWindowCreation(resultMsg: Message?, popupWebView: WebView) {
        // A message without a WebViewTransport is dropped and the requested window never gets a
        // WebView. Otherwise the transport hands the popup back to the WebView that asked for it.
        val transport = resultMsg?.obj as? WebView.WebViewTransport ?: return
        transport.webView = popupWebView
        resultMsg?.sendToTarget()
    }

    private fun showPermissionRequiredDialog() {
        AlertDialogFragment.TemplateBuilder(this)
            .buildMeetPermissionRequired()
            .tryShow(this, supportFragmentManager)
    }

    private fun getMeetingUrl(): String? {
        // An intent link wins. Otherwise baseUrl goes through parseRealUrl and gets "/meet"
        // appended, and the result is null when neither source exists.
        intent.getStringExtra("meeting_link")?.let { return it }

        val baseUrl = _preferencesHelper.getLoginData()?.baseUrl ?: return null
        return "${UrlUtil.parseRealUrl(baseUrl)}/meet"
    }

    private fun hideToolbar() {
        _binding.toolbar.visibility = View.GONE
        _binding.dividerToolbar.visibility = View.GONE
    }

    private fun showProgressBar() {
        _binding.progress.visibility = View.VISIBLE
    }

    fun hideProgressBar() {
        _binding.progress.visibility = View.GONE
    }

    private fun showLeaveAlertDialog() {
        // With no handler, no dialog is shown and nothing happens.
        val handler = _handler ?: return
        val oneOnOneCall = handler.isOneOnOneCall()
        val isHost = handler.isHost()
        if (oneOnOneCall) {
            showEndOneOnOneCallDialog()
        } else {
            showLeaveMeetingDialog(isHost)
        }
    }

    private fun showEndOneOnOneCallDialog() {
        AlertDialogFragment.TemplateBuilder(this)
            .buildEndOneOnOneCall()
            .tryShow(this, supportFragmentManager)
    }

    private fun showLeaveMeetingDialog(isHost: Boolean) {
        AlertDialogFragment.TemplateBuilder(this)
            .buildLeaveMeeting(isHost)
            .tryShow(this, supportFragmentManager)
    }

    /**
     * Any button not matched below does nothing. End-call positive and leave-meeting neutral both
     * end the meeting, leave-meeting positive only leaves, and each of these then finishes.
     */
    override fun onDialogButtonClicked(requestCode: AlertRequestCode, buttonType: Int) {
        when (requestCode) {
            AlertRequestCode.MEET_END_CALL -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        _handler?.endMeeting()
                        finish()
                    }
                }
            }

            AlertRequestCode.MEET_LEAVE_MEETING -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        _handler?.leaveMeeting()
                        finish()
                    }

                    AlertDialogFragment.TYPE_NEUTRAL -> {
                        _handler?.endMeeting()
                        finish()
                    }
                }
            }

            AlertRequestCode.MEET_PERMISSION_REQUIRED -> {
                when (buttonType) {
                    AlertDialogFragment.TYPE_POSITIVE -> {
                        // Only the positive button opens this app's detail settings.
                        openApplicationDetailSetting()
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * Any event delivered here finishes the activity.
     */
    override fun onChannelDisjoinEvent(event: ChannelDisjoinEvent) {
        finish()
    }
}
