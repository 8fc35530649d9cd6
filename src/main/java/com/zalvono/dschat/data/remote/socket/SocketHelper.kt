/*
 * Manages one user-scoped Socket.IO connection. connect gets or renews a socket from
 * SocketProvider, records progress in ConnectStatusRepository and, for an idle socket, attaches
 * listeners and starts connecting. Each incoming event is routed by name to a SocketHandler method
 * after Gson parses its payload into the type that method takes. "client.init" and
 * "client.versions" are handled here instead and update SocketInfoRepository. Transport reconnects
 * mark the status connected, while errors mark it disconnected in the foreground or tear the
 * socket down in the background. The emit methods and disconnect act on whatever socket the
 * provider holds at that moment.
 */
package com.zalvono.dschat.data.remote.socket

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.zalvono.dschat.App
import com.zalvono.dschat.data.ChatWorkManager
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.event.SocketConnectEvent
import com.zalvono.dschat.data.model.connectstatus.SocketConnectStatus
import com.zalvono.dschat.data.vo.chat.SocketVo
import com.zalvono.dschat.data.vo.chat.VersionsVo
import com.zalvono.dschat.data.worker.SyncWorker
import com.zalvono.dschat.ext.applyTransportListeners
import com.zalvono.dschat.ext.offAllAndDisconnect
import com.zalvono.dschat.ext.offAllListeners
import com.zalvono.dschat.injection.qualifier.ApplicationContext
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.util.LoggerUtil
import io.socket.client.Socket
import io.socket.client.SocketIOException
import io.socket.engineio.client.EngineIOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Holds no mutable state of its own: the connection status, connection id and versions all live in
 * the injected repositories, so other components observe the socket through them rather than
 * through this class.
 */
@UserScope
class SocketHelper @Inject constructor(
    @ApplicationContext private val _appContext: Context,
    private val _socketProvider: SocketProvider,
    private val _connectStatusRepository: ConnectStatusRepository,
    private val _socketInfoRepository: SocketInfoRepository,
    private val _gson: Gson,
    private val _handler: SocketHandler,
    private val _workManager: ChatWorkManager
) {
    /**
     * Resolved from the application context on every access and used only to decide, when a socket
     * error arrives, whether the app is in the foreground.
     */
    private val app: App
        get() = App.getInstance(_appContext)

    /**
     * Wrapped in runCatching, so a failure becomes a failed Result instead of a throw, except
     * cancellation, which is rethrown below. The four branches set the status as follows: no
     * socket gives Disconnected, an already connected socket gives Connected(true), a reconnecting
     * one gives Connecting, and otherwise the status is Connecting and a fresh connect is started.
     */
    suspend fun connect(): Result<Unit> = runCatching {
        // The provider lookup and socket setup run on the IO dispatcher rather than on the
        // caller's dispatcher.
        withContext(Dispatchers.IO) {
            val socket = _socketProvider.getOrRenewSocket()
            if (socket == null) {
                Log.e(TAG, "Socket is null")
                _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Disconnected
            } else if (socket.connected()) {
                Log.e(TAG, "Socket already connected: ${_socketInfoRepository.connId}")
                _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Connected(true)
            } else if (socket.io().isReconnecting()) {
                Log.e(TAG, "Socket reconnecting: ${_socketInfoRepository.connId}")
                _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Connecting
            } else {
                // Set before listeners are attached, so any later reconnect, init or error
                // callback overwrites Connecting with the real outcome.
                _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Connecting

                setSocketListenerAndConnect(socket)
            }
        }
    }.onFailure {
        // Cancellation leaves the status Disconnected and is rethrown so the calling coroutine
        // still sees it. Any other exception stays inside the returned Result and leaves the
        // status as it was last set.
        when (it) {
            is CancellationException -> {
                Log.e(TAG, "Socket reconnect interrupted")
                _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Disconnected
                throw it
            }

            else -> {}
        }
    }

    /**
     * Existing listeners are removed first so that repeated connects on the same socket do not
     * stack handlers and dispatch each event more than once. Listeners are attached before
     * socket.connect so no early event is missed.
     */
    private fun setSocketListenerAndConnect(socket: Socket) {
        socket.offAllListeners()
        // Every argument is stringified. The first is taken as the event name and the second as
        // its JSON payload. An event with fewer than two arguments throws on indexing, and the
        // onFailure below catches and logs it.
        socket.onAnyIncoming { args ->
            runCatching {
                val params = args.map { it.toString() }
                val event = params[0]
                val payload = params[1]
                Log.e(TAG, "$event: $payload")
                // The event name selects the handler. Each convertFromPayload call infers its
                // target type from that handler's parameter, so the expected payload shape for an
                // event is set by the SocketHandler signature. For example, "client.post.create"
                // goes to createPost with its payload parsed into createPost's parameter type.
                when (event) {
                    "client.user.delete" -> {
                        _handler.deleteUser(convertFromPayload(payload))
                    }

                    "client.user.update" -> {
                        _handler.updateUser(convertFromPayload(payload))
                    }

                    "client.post.create" -> {
                        _handler.createPost(convertFromPayload(payload))
                    }

                    "client.post.update" -> {
                        _handler.updatePost(convertFromPayload(payload))
                    }

                    "client.post.delete" -> {
                        _handler.deletePost(convertFromPayload(payload))
                    }

                    "client.channel.create" -> {
                        _handler.createChannel(convertFromPayload(payload))
                    }

                    "client.channel.update" -> {
                        _handler.updateChannel(convertFromPayload(payload))
                    }

                    "client.team.create" -> {
                        _handler.createTeam(convertFromPayload(payload))
                    }

                    "client.team.update" -> {
                        _handler.updateTeam(convertFromPayload(payload))
                    }

                    "client.init" -> {
                        // client.init is handled here rather than in SocketHandler because it sets
                        // the connection status, the connection id and the post-init sync.
                        handleClientInit(payload)
                    }

                    "client.channel.show" -> {
                        _handler.showChannel(convertFromPayload(payload))
                    }

                    "client.channel.hide" -> {
                        _handler.hideChannel(convertFromPayload(payload))
                    }

                    "client.channel.hide_global" -> {
                        _handler.globalHideChannel(convertFromPayload(payload))
                    }

                    "client.channel.unhide_global" -> {
                        _handler.globalUnHideChannel(convertFromPayload(payload))
                    }

                    "client.team.show" -> {
                        _handler.showTeam(convertFromPayload(payload))
                    }

                    "client.team.hide" -> {
                        _handler.hideTeam(convertFromPayload(payload))
                    }

                    "client.post.subscribe" -> {
                        _handler.subscribePost(convertFromPayload(payload))
                    }

                    "client.post.unsubscribe" -> {
                        _handler.unsubscribePost(convertFromPayload(payload))
                    }

                    "client.team.join.me"  -> {
                        _handler.joinTeamMe(convertFromPayload(payload))
                    }

                    "client.team.disjoin.me" -> {
                        _handler.disjoinTeamMe(convertFromPayload(payload))
                    }

                    "client.channel.join.me"  -> {
                        _handler.joinChannelMe(convertFromPayload(payload))
                    }

                    "client.channel.disjoin.me" -> {
                        _handler.disjoinChannelMe(convertFromPayload(payload))
                    }

                    "client.channel.join.other" ->  {
                        _handler.joinChannelOther(convertFromPayload(payload))
                    }

                    "client.team.join.other" ->  {
                        _handler.joinTeamOther(convertFromPayload(payload))
                    }

                    "client.channel.disjoin.other" ->  {
                        _handler.disjoinChannelOther(convertFromPayload(payload))
                    }

                    "client.team.disjoin.other" ->  {
                        _handler.disjoinTeamOther(convertFromPayload(payload))
                    }

                    "client.channel.tab.create" -> _handler.createChannelTab(convertFromPayload(payload))

                    "client.channel.tab.update" -> _handler.updateChannelTab(convertFromPayload(payload))

                    "client.channel.tab.delete" -> _handler.deleteChannelTab(convertFromPayload(payload))

                    "client.channel.tab.order_update" -> _handler.updateChannelTabOrder(convertFromPayload(payload))

                    "client.meet.meeting_closed" -> _handler.closeMeetingRoom(convertFromPayload(payload))

                    "client.channel.apply_channel_tab" -> _handler.applyChannelTab(convertFromPayload(payload))

                    "client.channel.preference" -> _handler.updateChannelPreference(convertFromPayload(payload))

                    "client.setting.update" -> _handler.updateSetting(convertFromPayload(payload))

                    "client.versions" -> handleClientVersions(payload)

                    "client.license.update" -> _handler.updateLicense(convertFromPayload(payload))

                    "client.post.reminder.create" -> _handler.createReminder(convertFromPayload(payload))

                    "client.post.reminder.set" ->_handler.setReminder(convertFromPayload(payload))

                    "client.post.reminder.delete" -> _handler.deleteReminder(convertFromPayload(payload))

                    "client.post.bookmark.create" -> _handler.createPostBookmark(convertFromPayload(payload))

                    "client.post.bookmark.update" -> _handler.updatePostBookmark(convertFromPayload(payload))

                    "client.post.bookmark.delete" -> _handler.deletePostBookmark(convertFromPayload(payload))

                    "client.post.apply_bookmark" -> _handler.applyPostBookmark(convertFromPayload(payload))

                    "client.post.schedule.create" -> _handler.createSchedulePost(convertFromPayload(payload))

                    "client.post.schedule.delete" -> _handler.deleteSchedulePost(convertFromPayload(payload))

                    "client.post.schedule.set" -> _handler.setSchedulePost(convertFromPayload(payload))

                    "client.channel.star" -> _handler.starChannel(convertFromPayload(payload))

                    "client.channel.unstar" -> _handler.unstarChannel(convertFromPayload(payload))

                    "client.channel.view" -> _handler.viewChannel(convertFromPayload(payload))

                    "client.channel.typing" -> _handler.typingChannel(convertFromPayload(payload))

                    "client.channel.view_comment" -> _handler.channelViewCommentAt(convertFromPayload(payload))

                    "client.channel.no_draft" -> {}
                    "client.channel.has_draft" -> {}

                    // team permission
                    "client.team.set_role" -> _handler.setTeamRole(convertFromPayload(payload))

                    "client.team.set_team_member_permission" -> {
                        _handler.setTeamMemberPermission(convertFromPayload(payload))
                    }

                    "client.team.set_team_permission" -> {
                        _handler.setTeamPermission(convertFromPayload(payload))
                    }

                    // team member group setting
                    "client.team.member_group.create" -> {
                        _handler.createTeamMemberGroup(convertFromPayload(payload))
                    }

                    "client.team.member_group.set_role" -> {
                        _handler.setTeamMemberGroupRole(convertFromPayload(payload))
                    }

                    "client.team.member_group.delete" -> {
                        _handler.deleteTeamMemberGroup(convertFromPayload(payload))
                    }


                    // channel permission
                    "client.channel.set_role" -> _handler.setChannelRole(convertFromPayload(payload))

                    "client.channel.set_channel_member_permission" -> {
                        _handler.setChannelMemberPermission(convertFromPayload(payload))
                    }

                    "client.channel.set_channel_permission" -> {
                        _handler.setChannelPermission(convertFromPayload(payload))
                    }

                    // channel member group setting
                    "client.channel.member_group.create" -> {
                        _handler.createChannelMemberGroup(convertFromPayload(payload))
                    }

                    "client.channel.member_group.set_role" -> {
                        _handler.setChannelMemberGroupRole(convertFromPayload(payload))
                    }

                    "client.channel.member_group.delete" -> {
                        _handler.deleteChannelMemberGroup(convertFromPayload(payload))
                    }

                    // group
                    "client.group.create" -> {
                        _handler.createGroup(convertFromPayload(payload))
                    }

                    "client.group.update" -> {
                        _handler.updateGroup(convertFromPayload(payload))
                    }

                    "client.group.delete" -> {
                        _handler.deleteGroup(convertFromPayload(payload))
                    }
                    "client.setting.set_permission" -> {
                        _handler.setPermission(convertFromPayload(payload))
                    }


                    "app_error" -> {
                        _handler.updateAppError(convertFromPayload(payload))
                    }

                    else -> Log.e(TAG, "Unhandled event: $event")
                }
            }.onFailure {
                // Cancellation propagates. Any other failure, such as malformed JSON, a null parse
                // result or a handler exception, is only logged, and the listener stays in place
                // for later events.
                if (it is CancellationException) throw it
                LoggerUtil.e("$TAG onAnyIncoming", it)
            }
        }

        // The first callback runs on a transport reconnect and writes the same Connected(false)
        // value that handleSocketInit writes. The second callback receives the error arguments.
        socket.io().applyTransportListeners(
            {
                handleSocketGeneralStatus("socket reconnected", SocketConnectStatus.Connected(false))
            },
            { args ->
                handleSocketError(args)
            }
        )

        // Connecting is asynchronous. Success is reported later through client.init or the
        // reconnect callback, and failure through handleSocketError.
        socket.connect()
    }

    /**
     * Unlike other events, a failed client.init sets the status to Disconnected. Without it no
     * connection id is stored and no post-init sync is scheduled.
     */
    private fun handleClientInit(payload: String) {
        runCatching {
            handleSocketInit(convertFromPayload<SocketVo>(payload))
        }.onFailure {
            if (it is CancellationException) throw it
            handleSocketGeneralStatus("client.init failed: $it", SocketConnectStatus.Disconnected)
        }
    }

    /**
     * The status is set first, then the version and connection id. A null version or connId keeps
     * the previously stored value. NewConnId is posted only when a connId arrived, and only after
     * the repository holds it, so subscribers read the new id. The sync is scheduled on every
     * init.
     */
    private fun handleSocketInit(socketVo: SocketVo) {
        _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Connected(false)
        socketVo.version?.let { _socketInfoRepository.setSocketVersion(it) }
        socketVo.connId?.let {
            _socketInfoRepository.connId = it
            EventBus.getDefault().post(SocketConnectEvent.NewConnId)
        }
        SyncWorker.fetchDataAfterSocketInit(_workManager)
    }

    /**
     * A parse failure here is only logged; the connection status and the stored license version
     * stay unchanged.
     */
    private fun handleClientVersions(payload: String) {
        runCatching {
            val versionsVo = convertFromPayload<VersionsVo>(payload)
            _socketInfoRepository.setLicenseVersion(versionsVo.licenseVersion)
        }.onFailure {
            if (it is CancellationException) throw it
            Log.e(TAG, "client.versions failed: $it")
        }
    }

    /**
     * Shared by the reconnect callback, the init failure path and foreground errors: it logs the
     * message and replaces the current status.
     */
    private fun handleSocketGeneralStatus(message: String, status: SocketConnectStatus) {
        Log.e(TAG, message)
        _connectStatusRepository.socketConnectStatus = status
    }

    /**
     * In the foreground the status becomes Disconnected, but the socket and its listeners are left
     * in place. In the background disconnect removes all listeners and disconnects, which also
     * sets Disconnected.
     */
    internal fun handleSocketError(errorArgs: List<Any?>) {
        val reason = describeSocketError(errorArgs)
        if (app.isForeground) {
            handleSocketGeneralStatus(reason, SocketConnectStatus.Disconnected)
        } else {
            Log.e(TAG, reason)
            disconnect()
        }
    }

    /**
     * Only the first argument is inspected. A SocketIOException with message "x" gives "socket
     * connect timeout: x". An EngineIOException also includes its transport name. Anything else
     * joins all the arguments with ", " and turns nulls into empty text, so an empty list gives
     * "socket error: ".
     */
    private fun describeSocketError(errorArgs: List<Any?>): String {
        return when (val cause = errorArgs.firstOrNull()) {
            is SocketIOException -> "socket connect timeout: ${cause.message}"
            is EngineIOException -> "socket transport error [${cause.transport}]: ${cause.message}"
            else -> "socket error: ${errorArgs.joinToString { it?.toString().orEmpty() }}"
        }
    }

    /**
     * Reified, so T::class.java is available at each call site. Gson returns null for inputs such
     * as an empty string. That null is turned into an IllegalArgumentException, which the calling
     * runCatching handles.
     */
    private inline fun <reified T> convertFromPayload(payload: String): T {
        return _gson.fromJson(payload, T::class.java) ?: throw IllegalArgumentException(Unit.toString())
    }

    /**
     * The status becomes Connected(true) even when the provider holds no socket, in which case the
     * safe call skips the emit.
     */
    fun emitInitDone() {
        _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Connected(true)
        _socketProvider.socket?.emit("client.initdone")
    }

    /**
     * This and the emit methods below send a bare event name and silently do nothing when the
     * provider has no socket.
     */
    fun emitUserActivate() {
        _socketProvider.socket?.emit("client.user.activate")
    }

    fun emitUserDeactivate() {
        _socketProvider.socket?.emit("client.user.deactivate")
    }

    /**
     * The thread id is sent as the single argument of the typing event.
     */
    fun emitTyping(threadId: Long) {
        _socketProvider.socket?.emit("client.user.typing", threadId)
    }

    fun emitClearTyping() {
        _socketProvider.socket?.emit("client.user.clear_typing")
    }

    /**
     * Also reached from handleSocketError when the app is in the background. The status is set to
     * Disconnected whether or not a socket existed.
     */
    fun disconnect() {
        _socketProvider.socket?.offAllAndDisconnect()
        _connectStatusRepository.socketConnectStatus = SocketConnectStatus.Disconnected
    }

    companion object {
        /**
         * Falls back to an empty string if the simple name is unavailable.
         */
        private val TAG = SocketHelper::class.simpleName.orEmpty()
    }
}
