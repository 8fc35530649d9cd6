/*
 * Shared presenter logic for channel fragments: it decides whether the message input is shown,
 * marks a channel as viewed, and creates and resends posts. A new post is first built locally by
 * internalCreatePost, which updates the view, and is then handed to createServerPost. That method
 * subscribes to the server send on the single-thread serverThread and delivers the result on the
 * main thread. Input visibility comes from flowOnIsInputVisible: it seeds the one-shot default via
 * initInputVisibleFirstTime, then re-evaluates on every channel, user, license or permission
 * change. cancelAll shuts serverThread down, so createServerPost must not run after it.
 */
package com.zalvono.dschat.ui.presenter.helper

import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.zalvono.dschat.App
import com.zalvono.dschat.R
import com.zalvono.dschat.data.account.AccountManager
import com.zalvono.dschat.data.account.repository.BookmarkRepository
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository
import com.zalvono.dschat.data.account.repository.LicenseRepository
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.local.NotificationContent
import com.zalvono.dschat.data.local.NotificationGroup
import com.zalvono.dschat.data.local.NotificationHelper
import com.zalvono.dschat.data.local.NotificationTag
import com.zalvono.dschat.data.local.PushNotificationHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatPostEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPermission
import com.zalvono.dschat.data.local.room.entity.model.FileInfo
import com.zalvono.dschat.data.model.ILicenseType
import com.zalvono.dschat.data.model.isPublicOrPrivate
import com.zalvono.dschat.ext.collectInLifecycle
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.tryStateIn
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.FragmentScope
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper
import com.zalvono.dschat.ui.helper.UserStatusHelper
import com.zalvono.dschat.ui.mvpview.IResendFileMvpView
import com.zalvono.dschat.ui.mvpview.IScrollMvpView
import com.zalvono.dschat.ui.mvpview.fragment.IChannelMvpView
import com.zalvono.dschat.ui.mvpview.fragment.helper.ICommonHelperMvpView
import com.zalvono.dschat.ui.presenter.compat.rxjava.IRxDisposable
import com.zalvono.dschat.ui.presenter.compat.rxjava.RxDisposableProvider
import com.zalvono.dschat.ui.presenter.fragment.BaseFragmentPresenter
import com.zalvono.dschat.ui.state.post.UserPost
import com.zalvono.dschat.ui.state.post.bookmark.BookmarkInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.update

/**
 * One instance per fragment scope; serverThread and the state flows below belong to it and are
 * released through cancelAll.
 */
@FragmentScope
class CommonPresenterHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _lifecycle: FragmentLifecycle,
    private val _accountManager: AccountManager,
    private val _notificationHelper: NotificationHelper,
    private val _pushNotificationHelper: PushNotificationHelper,
    private val _socketInfoRepository: SocketInfoRepository,
    private val _bookmarkRepository: BookmarkRepository,
    private val _channelPendingInputRepository: ChannelPendingInputRepository,
    private val _channelThreadSubscribeHelper: ChannelThreadSubscribeHelper,
    private val _licenseRepository: LicenseRepository,
    private val _userStatusHelper: UserStatusHelper,
    private val _channelPermissionRepository: ChannelPermissionRepository,
    private val _channelPostPermissionHelper: ChannelPostPermissionHelper
) : BaseFragmentPresenter<ICommonHelperMvpView>(), IRxDisposable by RxDisposableProvider() {
    /**
     * Starts unfetched with no anchor; callers own updates to fetchPostListStateFlow.
     */
    data class FetchPostListApiState(
        val isFetched: Boolean,
        val anchorPostId: Long?
    )

    /**
     * Apply carries an explicit visibility; None means "leave the input as it is", and
     * flowOnIsInputVisible drops None so the view gets no callback.
     */
    internal sealed interface InputVisibleSetting {
        data class Apply(val isVisible: Boolean) : InputVisibleSetting
        data object None : InputVisibleSetting
    }

    /**
     * One-shot value for the no-send-permission case in public or private channels. The first such
     * evaluation takes it and swaps in None, so later ones send nothing. Example: seeded
     * Apply(false) by initInputVisibleFirstTime, first evaluation hides the input, second yields
     * None.
     */
    private val _defaultNoSendPermissionInputVisibleSetting: MutableStateFlow<InputVisibleSetting> =
        MutableStateFlow(InputVisibleSetting.Apply(false))

    /**
     * True while internalCreatePost builds a temp post; a concurrent call sees true and is
     * dropped.
     */
    private val _isSendingStateFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val fetchPostListStateFlow: MutableStateFlow<FetchPostListApiState> =
        MutableStateFlow(FetchPostListApiState(isFetched = false, anchorPostId = null))
    /**
     * The subscription work of every createServerPost call is queued on this one thread.
     */
    val serverThread: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Internal entry point to the private extension below, with the same one-shot side effect on
     * the default setting.
     */
    internal fun inputVisibleSetting(channel: ChatChannelEntity, channelPermission: ChannelPermission?, licenseMap: Map<Long, ILicenseType>) =
        channel.inputVisibleSetting(channelPermission, licenseMap)

    private fun ChatChannelEntity.inputVisibleSetting(
        channelPermission: ChannelPermission?,
        licenseMap: Map<Long, ILicenseType>
    ): InputVisibleSetting {
        val isAllowSendMessage = _channelPostPermissionHelper.isAllowSendMessage(this, channelPermission)
        // Public or private channels follow send permission. Every other channel kind hides the
        // input only when the user status helper reports anonymous or chatbot-disabled for the
        // channel's userList and licenses.
        return when {
            this.isPublicOrPrivate() -> {
                if (isAllowSendMessage) {
                    InputVisibleSetting.Apply(true)
                } else {
                    // Hand out the default setting once, then fall back to None.
                    _defaultNoSendPermissionInputVisibleSetting.getAndUpdate { InputVisibleSetting.None }
                }
            }
            else -> {
                val isHidden = _userStatusHelper.isAnonymousOrChatbotDisabled(this, userList, licenseMap)
                InputVisibleSetting.Apply(!isHidden)
            }
        }
    }

    /**
     * Base jobs are cancelled first. Shutdown lets already queued sends finish, but the executor
     * rejects new ones.
     */
    override fun cancelAll() {
        super.cancelAll()
        serverThread.shutdown()
    }

    /**
     * Sends a view-channel request when the latest post is a parent post or in a subscribed thread
     * and is newer than the channel's last view time, then notifies the view.
     */
    fun viewChannelIfNecessary(channelId: Int, latestPost: ChatPostEntity) {
        // An empty connId means no socket connection; returning before cancelAndSet leaves any
        // running view-channel job in place.
        val isSocketConnected = _socketInfoRepository.connId.isNotEmpty()
        if (!isSocketConnected) return

        cancelAndSet(JOB_VIEW_CHANNEL, _lifecycle.scope.launch {
            try {
                // A missing channel, or a post without threadId (even a parent post), ends the job
                // silently with no onChannelViewed callback.
                val channel = _accountManager.channelEntry
                    .queryOrFetchChannelFromList(channelId) ?: return@launch
                val isParentPost = latestPost.isParent()
                val isThreadSubscribed =
                    _channelThreadSubscribeHelper.isThreadSubscribed(channel, latestPost.threadId ?: return@launch)
                val postCreatedAt: Long? = latestPost.createAt
                val lastViewAt: Long? = channel.lastViewAt

                // View the channel only when the post is not viewed and the post is in a
                // parent post or in a subscribed thread.
                if ((isParentPost || isThreadSubscribed) && postCreatedAt != null && lastViewAt != null &&
                    postCreatedAt > lastViewAt
                ) {
                    // Example: createAt 1000 and lastViewAt 900 sends the request; equal values or
                    // a null time skip it, but the view is still notified. Anything thrown here is
                    // logged and skips onChannelViewed.
                    _accountManager.channelEntry.sendViewChannel(channelId, false).oneshotAwait()
                }
                // Stops a job that was cancelled during the send from notifying the view.
                ensureActive()
                // Suspends until the fragment is at least CREATED; only IChannelMvpView views
                // receive the callback.
                _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.CREATED) {
                    (mMvpView as? IChannelMvpView)?.onChannelViewed(channelId)
                }
            } catch (ex: Throwable) {
                // Cancellation is rethrown so a replaced or cancelled job ends normally instead of
                // being logged as a failure.
                if (ex is CancellationException) throw ex
                Log.e(TAG, "viewChannelIfNecessary() failed: ", ex)
            }
        })
    }

    /**
     * Only normal posts carry pending files; threadId defaults to null for a channel-level post.
     */
    fun createPost(channelId: Int, threadId: Long? = null, message: String, pendingFileMap: Map<Uri, FileInfo>): Job {
        return internalCreatePost(channelId, threadId, message, "normal", pendingFileMap)
    }

    /**
     * Sticker posts never carry files; threadId goes through orZero here and again in
     * internalCreatePost.
     */
    fun createStickerPost(channelId: Int, threadId: Long?, message: String): Job {
        return internalCreatePost(channelId, threadId.orZero(), message, "sticker")
    }

    private fun internalCreatePost(
        channelId: Int, threadId: Long?, message: String, postType: String,
        pendingFileMap: Map<Uri, FileInfo> = emptyMap()
    ): Job = _lifecycle.scope.launch(Dispatchers.Main.immediate) {
        // Skip if another sending operation is in progress.
        if (_isSendingStateFlow.getAndUpdate { true }) {
            // getAndUpdate sets the flag and returns its old value atomically. Example: two quick
            // taps — the first sees false and proceeds, the second sees true and returns here.
            // Main.immediate starts this at once when already on the main thread.
            return@launch
        }

        // The message is trimmed, and the temp post's local postId is the scroll target below.
        val post = _accountManager.postEntry.createTempPost(channelId, threadId.orZero(), message.trim(), postType, pendingFileMap)
        // The saved draft is cleared only once the temp post exists.
        _channelPendingInputRepository.clearChannelPendingInput(channelId)

        // Clear the message input and scroll to the new post.
        _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
            // The flag stays set while this waits for STARTED, so no other post can start before
            // the fragment is visible again.
            mMvpView?.onClearMessageInput()
            (mMvpView as? IScrollMvpView)?.scheduleScrollTo(post.postId)
        }

        // Reset before the server send, so the next post can be composed while this one uploads.
        _isSendingStateFlow.value = false
        createServerPost(post)
    }

    private fun createServerPost(tmpPost: ChatPostEntity) {
        // Subscribes on serverThread and observes on the main thread; a stream error goes to
        // onError.
        _accountManager.postEntry.sendCreatePost(tmpPost)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.from(serverThread))
            .subscribe({ entity: ChatPostEntity ->
                if (entity.isFailed() && !App.getInstance(_appContext).isForeground) {
                    tmpPost.channelId?.also { showNotification(it, tmpPost.threadId) }
                }
            }) { throwable: Throwable ->
                Log.e(TAG, "createServerPost failed: ", throwable)
                mMvpView?.onError(throwable)
            }
    }

    private fun showNotification(channelId: Int, threadId: Long? = null) {
        // Tapping the notification opens the channel, or its thread when threadId is set.
        val contentPendingIntent: PendingIntent = _pushNotificationHelper.getContentPendingIntent(channelId, null, threadId)
        val content = NotificationContent(_appContext.getString(R.string.error), _appContext.getString(R.string.send_post_fail), contentPendingIntent)
        val builder: NotificationCompat.Builder = _notificationHelper.newNotificationBuilder(content, NotificationGroup.EMPTY)
        _notificationHelper.showNotification(builder, NotificationTag.CREATE_POST_FAILED)
    }

    fun resendPost(tmpPostId: Long) {
        // A post that no longer exists ends the job with no callback.
        cancelAndSet(JOB_QUERY_POST, _lifecycle.scope.launch {
            val tmpPost = _accountManager.postEntry.queryPost(tmpPostId) ?: return@launch
            // Posts with pending files are handed to an IResendFileMvpView instead of being resent
            // here.
            if (tmpPost.tmpFileMap.isNotEmpty()) {
                _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    (mMvpView as? IResendFileMvpView)?.onResendFile(tmpPostId)
                }
                return@launch
            }

            try {
                val resentPost =
                _accountManager.postEntry.sendCreatePost(tmpPost, false).oneshotAwait()
                ensureActive()
                _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    // Scroll happens only for a post the server created that has a channel.
                    if (resentPost.isCreated() && resentPost.channelId != null) {
                        (mMvpView as? IScrollMvpView)?.scheduleScrollTo(resentPost.postId)
                    }
                }
            } catch (ex: Throwable) {
                if (ex is CancellationException) throw ex
                // The error is logged and reported only after the fragment reaches STARTED.
                _lifecycle.owner.lifecycle.withStateAtLeast(Lifecycle.State.STARTED) {
                    Log.e(TAG, "resendPost() failed: ", ex)
                    mMvpView?.onError(ex)
                }
            }
        })
    }

    fun flowOnIsInputVisible(channelId: Int) {
        // Runs in viewScope. The default is seeded before combining, so the first no-permission
        // evaluation reflects the real permission, not the initial false.
        cancelAndSet(JOB_FLOW_IS_INPUT_VISIBLE, _lifecycle.viewScope.launch {
            initInputVisibleFirstTime(channelId)
            val channelFlow = _accountManager.channelEntry.flowOnChannel(channelId)
            val userMapFlow = getUserMapFlow()
            val licenseFlow = _licenseRepository.getUserLicenseMapStateFlow()
            val channelPermissionFlow = _channelPermissionRepository.flowOnChannelPermission(channelId.toLong())
            // The user map value is ignored; it is combined so user list changes re-run the
            // evaluation. combine emits only after all four sources have emitted once.
            combine(channelFlow, userMapFlow, licenseFlow, channelPermissionFlow) { channel, _, licenseMap, channelPermission ->
                Triple(channel, channelPermission?.permission, licenseMap)
            }
                .mapNotNull { (channel, channelPermission, licenseMap) ->
                    when (val setting = channel?.inputVisibleSetting(channelPermission, licenseMap)) {
                        is InputVisibleSetting.Apply -> setting.isVisible
                        else -> null
                    }
                }
                .flowOn(Dispatchers.IO)
                .tryStateIn(this)
                .getOrNull()
                ?.collectInLifecycle(_lifecycle.lifecycle, collector = { isVisible ->
                    mMvpView?.onInputIsVisibleRetrieved(isVisible)
                })
        })
    }

    private suspend fun initInputVisibleFirstTime(channelId: Int) {
        // For a missing channel the current default stays. Otherwise update overwrites it, even
        // None, so each flowOnIsInputVisible call re-arms the one-shot value.
        val channel = _accountManager.channelEntry.queryChannel(channelId) ?: return
        val channelPermission = _channelPermissionRepository.getChannelPermission(channelId.toLong())?.permission
        val isAllowSendMessage = _channelPostPermissionHelper.isAllowSendMessage(channel, channelPermission)
        _defaultNoSendPermissionInputVisibleSetting.update { InputVisibleSetting.Apply(isAllowSendMessage) }
    }

    /**
     * associateBy keeps the last user for a duplicate userId.
     */
    private suspend fun getUserMapFlow(): Flow<Map<Int, ChatUserEntity>> =
        _accountManager.userEntry.flowOnUserList().map { userList -> userList.associateBy { it.userId } }

    suspend fun getChannelFlow(channelId: Int): Flow<ChatChannelEntity> {
        val channelFlow = _accountManager.channelEntry.flowOnChannel(channelId)
        val userFlow = _accountManager.userEntry.flowOnUserList()
        // The user list is only a trigger: the same channel is re-emitted on every user change,
        // and only after both flows have emitted.
        return combine(channelFlow, userFlow) { channel, _ -> channel }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Returns null when tryStateIn holds no value; each user becomes one UserPost in list order.
     */
    suspend fun getUserPostStateFlow(scope: CoroutineScope): StateFlow<List<UserPost>>? =
        _accountManager.userEntry.flowOnUserList().map { userList -> userList.map { UserPost(it.userId, it.avatarVersion, it.username, it.nickname) } }.flowOn(Dispatchers.IO).tryStateIn(scope).getOrNull()

    suspend fun getBookmarkInfoListStateFlow(scope: CoroutineScope): StateFlow<List<BookmarkInfo>>? =
        _bookmarkRepository.getBookmarkInfoListStateFlow(scope).getOrNull()

    companion object {
        // simpleName can be null for anonymous classes, hence the empty fallback.
        internal val TAG = CommonPresenterHelper::class.simpleName ?: ""
        // Job keys passed to cancelAndSet; each public method that starts a job uses its own key.
        private const val JOB_VIEW_CHANNEL = "viewChannel"
        private const val JOB_FLOW_IS_INPUT_VISIBLE = "flow_is_input_visible"
        private const val JOB_QUERY_POST = "query_post"
    }
}
