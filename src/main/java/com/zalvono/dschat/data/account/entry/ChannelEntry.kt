/*
 * Serves chat channel data from two sources: Room-backed local queries run on Dispatchers.IO, and
 * RxJava Observables that call the server's channel web APIs. The local side offers suspend
 * functions with runBlocking twins, plus flows derived from a cached channel-list flow by
 * filtering or picking one channel. Each remote call first looks up an API descriptor by name in
 * ApiManager and turns a missing API into an error Observable. It then sends a request built by a
 * ChatChannel* helper through WebApiService, validates the response, and maps it to a result.
 * Several calls also write what they learn back to the database: channel columns, member ids, hide
 * time or preferences. The socket connection id is read from SocketInfoRepository at the moment
 * each request needs it.
 */
package com.zalvono.dschat.data.account.entry

import android.util.Log
import com.google.gson.Gson
import com.zalvono.dschat.App
import com.zalvono.dschat.data.ApiManager
import com.zalvono.dschat.data.account.repository.PermissionRepository
import com.zalvono.dschat.data.account.repository.SocketInfoRepository
import com.zalvono.dschat.data.exception.ApiException
import com.zalvono.dschat.data.exception.CannotLeaveException
import com.zalvono.dschat.data.exception.ExceedMaxGroupMemberException
import com.zalvono.dschat.data.exception.NotInChannelOrChatException
import com.zalvono.dschat.data.local.DatabaseHelper
import com.zalvono.dschat.data.local.preference.PreferencesHelper
import com.zalvono.dschat.data.local.room.entity.ChatChannelEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberEntity
import com.zalvono.dschat.data.local.room.entity.ChatChannelMemberGroupEntity
import com.zalvono.dschat.data.local.room.entity.ChatUserEntity
import com.zalvono.dschat.data.local.room.entity.model.ChannelPreference
import com.zalvono.dschat.data.model.isGroupOnly
import com.zalvono.dschat.data.remote.WebApiService
import com.zalvono.dschat.data.remote.api.ChatChannel
import com.zalvono.dschat.data.remote.api.ChatChannelAnonymous
import com.zalvono.dschat.data.remote.api.ChatChannelChatbot
import com.zalvono.dschat.data.remote.api.ChatChannelGroup
import com.zalvono.dschat.data.remote.api.ChatChannelHashtag
import com.zalvono.dschat.data.remote.api.ChatChannelMember
import com.zalvono.dschat.data.remote.api.ChatChannelNamed
import com.zalvono.dschat.data.remote.api.ChatChannelPreference
import com.zalvono.dschat.data.remote.api.ChatPostSubscribe
import com.zalvono.dschat.data.remote.api.EntryRequest
import com.zalvono.dschat.data.remote.api.impl.CompoundJsonable
import com.zalvono.dschat.data.vo.chat.ChannelMemberGetVo
import com.zalvono.dschat.data.vo.chat.ChannelSingleVo
import com.zalvono.dschat.data.vo.chat.ChannelVo
import com.zalvono.dschat.ext.oneshotAwait
import com.zalvono.dschat.ext.orZero
import com.zalvono.dschat.ext.toObservable
import com.zalvono.dschat.ext.validate
import com.zalvono.dschat.injection.scope.UserScope
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

/**
 * Channel data source injected by Dagger under UserScope, so its dependencies and instance belong
 * to the signed-in user's graph.
 */
@UserScope
class ChannelEntry @Inject constructor(
    private val _flowCachedEntry: FlowCachedEntry,
    private val _webApiService: WebApiService,
    private val _socketInfoRepository: SocketInfoRepository,
    private val _apiManager: ApiManager,
    private val _databaseHelper: DatabaseHelper,
    private val _permissionRepository: PermissionRepository,
    private val _preferenceHelper: PreferencesHelper,
    private val _gson: Gson,
    private val _channelPostUnreadHelper: ChannelPostUnreadHelper,
) {

    /**
     * Getter, not a stored value: every read goes back to SocketInfoRepository, so a request built
     * after a reconnect carries the current id.
     */
    private val _connId: String
        get() = _socketInfoRepository.connId

    /**
     * Moves the database read off the caller's thread; returns null when the channel isn't stored
     * locally.
     */
    suspend fun queryChannel(channelId: Int): ChatChannelEntity? {
        return withContext(Dispatchers.IO) {
            _databaseHelper.queryChannel(channelId)
        }
    }

    /**
     * Returns only the stored channels whose ids are in the set, so the list can be shorter than
     * the set.
     */
    suspend fun queryChannelList(channelIdSet: Set<Int>): List<ChatChannelEntity> {
        return withContext(Dispatchers.IO) {
            _databaseHelper.queryChannelList(channelIdSet)
        }
    }

    /**
     * Blocks the calling thread until the IO query finishes, so it is meant for callers outside
     * coroutines; calling it on the main thread stalls the UI for the query's duration.
     */
    fun queryChannelBlocking(channelId: Int): ChatChannelEntity? = runBlocking {
        queryChannel(channelId)
    }

    /**
     * Channel list flow provided by [FlowCachedEntry].
     */
    suspend fun flowOnChannelList(): Flow<List<ChatChannelEntity>> {
        // Returns the shared cached flow from FlowCachedEntry unchanged; the filtered flows below
        // all build on it.
        return _flowCachedEntry.flowOnChannelList()
    }

    /**
     * flowOn(Dispatchers.IO) makes the upstream collection and the filter run on IO, while the
     * collector keeps its own context.
     */
    suspend fun flowOnConversationList(): Flow<List<ChatChannelEntity>> {
        return flowOnChannelList()
            .map { channelList -> channelList.filter { it.isConversation } }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Same pipeline as the conversation flow, keeping only channels flagged as chatbots.
     */
    suspend fun flowOnChatbotList(): Flow<List<ChatChannelEntity>> {
        return flowOnChannelList()
            .map { channelList -> channelList.filter { it.isChatbot } }
            .flowOn(Dispatchers.IO)
    }

    /**
     * mapNotNull drops list emissions without the channel, so collectors see nothing until it
     * appears; every later change to any channel re-emits this one, even if it is unchanged.
     */
    suspend fun flowOnChannel(channelId: Int): Flow<ChatChannelEntity> {
        return flowOnChannelList()
            .mapNotNull { channelList -> channelList.firstOrNull { it.channelId == channelId } }
            .flowOn(Dispatchers.IO)
    }

    /**
     * Query channel from database, if no, fetch it from channel list.
     */
    suspend fun queryOrFetchChannelFromList(channelId: Int): ChatChannelEntity? {
        // Tries the local row first and only fetches the whole channel list from the server when
        // that is null; either result then goes through updateUserListToConversation, and null
        // comes back only when both sources miss. fetchChannelVoList writes nothing to the
        // database, so a channel found this way is not stored by this method.
        return withContext(Dispatchers.IO) {
            (_databaseHelper.queryChannel(channelId)
                ?: run {
                    // Awaits the list Observable and, inside beforeResume, picks the matching id
                    // and converts it to an entity.
                    fetchChannelVoList()
                        .oneshotAwait(beforeResume = { channelVoList ->
                            channelVoList.firstOrNull { it.channelId == channelId }?.toChatChannelEntity()
                        })
                })?.let { updateUserListToConversation(it) }
        }
    }

    /**
     * Blocking wrapper; it can wait on a network round trip when the channel isn't cached, so it
     * costs more than queryChannelBlocking.
     */
    fun queryBlockingOrFetchChannelFromList(channelId: Int): ChatChannelEntity? {
        return runBlocking {
            queryOrFetchChannelFromList(channelId)
        }
    }

    /**
     * The database helper fills the channel's user list and returns the updated entity; the IO
     * switch keeps that work off the caller's thread.
     */
    suspend fun updateUserListToConversation(channel: ChatChannelEntity): ChatChannelEntity {
        return withContext(Dispatchers.IO) {
            _databaseHelper.updateUserListToConversation(channel)
        }
    }

    /**
     * Blocking form for callers that cannot suspend.
     */
    fun updateUserListToConversationBlocking(channel: ChatChannelEntity): ChatChannelEntity {
        return runBlocking { updateUserListToConversation(channel) }
    }

    /**
     * Reads the channels belonging to one team from the local database on IO.
     */
    suspend fun queryChannelListByTeam(teamId: Long): List<ChatChannelEntity> {
        return withContext(Dispatchers.IO) {
            _databaseHelper.queryChannelListByTeam(teamId)
        }
    }

    /**
     * Sends the current connection id with the enter request, tying the entry to this socket
     * connection.
     */
    fun sendEnterChannel(channelId: Int): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel"))

        return _webApiService.sendWebApiBasic(api.path, ChatChannel.enter(ChatChannel.VERSION_1, channelId, _connId))
            .map {
                // The error callback logs every failure and rethrows only
                // CHAT_ERR_NOT_IN_CHANNEL_OR_CHAT as NotInChannelOrChatException, which surfaces
                // as the Observable's error; other codes only reach the log here.
                it.validate("SYNO.ChatPlus.Channel") { error ->
                    Log.e(TAG, "sendEnterChannel() failed: ", error)
                    when (error.error) {
                        ApiException.CHAT_ERR_NOT_IN_CHANNEL_OR_CHAT -> throw NotInChannelOrChatException
                    }
                }.isSucceed
            }
    }

    /**
     * Marks a channel read on the server and locally, and emits the view time used.
     */
    fun sendViewChannel(channelId: Int, isAllowBackground: Boolean): Observable<Long> {
        // Evaluated at call time, not at subscribe time: an app in the background gets an error
        // Observable unless isAllowBackground is true.
        if (!App.getInstance(App.getContext()).isForeground() && !isAllowBackground) {
            return IllegalStateException("Background view channel not allowed").toObservable()
        }

        // defer postpones the API lookup and the connection id read until subscription, so each
        // resubscription uses the values current at that moment.
        return Observable.defer {
            val api = _apiManager.get("SYNO.ChatPlus.Channel")
                ?: return@defer Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel"))

            _webApiService.sendChannelApiView(api.path, ChatChannel.view(ChatChannel.VERSION_1, channelId, connId = _connId))
                .map {
                    // Uses the server's lastViewAt only when it is positive, otherwise the local
                    // clock; a reply with lastViewAt 0 or no data stamps the channel with
                    // System.currentTimeMillis().
                    val viewdAt = it.validate("SYNO.ChatPlus.Channel") { error ->
                        Log.e(TAG, "sendViewChannel() failed: ", error)
                    }.data?.lastViewAt?.takeIf { time -> time > 0 } ?: System.currentTimeMillis()

                    // Queues a change for this channel id only: ChannelPostUnreadHelper turns the
                    // stored row into its read state as of the view time.
                    _databaseHelper.setChannelColumnsChanged {
                        this[channelId] = { channel ->
                            _channelPostUnreadHelper.getReadChannel(channel, viewdAt)
                        }
                    }
                    // Emits the same time written to the database, so callers and the stored row
                    // agree.
                    viewdAt
                }
        }
    }

    /**
     * Marks every thread's comments in the channel as viewed and emits the server's
     * lastViewCommentAt.
     */
    fun sendViewChannelAllThreads(channelId: Int): Observable<Long> {
        val api = _apiManager.get("SYNO.ChatPlus.Post.Subscribe")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Subscribe"))

        return _webApiService.sendPostSubscribeApiChannelViewCommentAt(
            api.path, ChatPostSubscribe.view(ChatPostSubscribe.VERSION_1, channelId)
        ).map {
            // A reply without lastViewCommentAt becomes a NullPointerException inside map, which
            // RxJava delivers as the stream's error.
            it.validate("SYNO.ChatPlus.Post.Subscribe") { error ->
                Log.e(TAG, "sendViewChannelAllThreads() failed: ", error)
            }.data?.lastViewCommentAt
                ?: throw NullPointerException("ViewCommentAtVo data is null")
        }
    }

    /**
     * Same as the all-threads variant but scoped to one thread by threadId in the request.
     */
    fun sendViewChannelSingleThread(channelId: Int, threadId: Long): Observable<Long> {
        val api = _apiManager.get("SYNO.ChatPlus.Post.Subscribe")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Post.Subscribe"))

        return _webApiService.sendPostSubscribeApiChannelViewCommentAt(
            api.path, ChatPostSubscribe.view(ChatPostSubscribe.VERSION_1, channelId, threadId)
        ).map {
            it.validate("SYNO.ChatPlus.Post.Subscribe") { error ->
                Log.e(TAG, "sendViewChannelSingleThread() failed: ", error)
            }.data?.lastViewCommentAt
                ?: throw NullPointerException("ViewCommentAtVo data is null")
        }
    }

    /**
     * getApis returns a Result: onSuccess uses the first descriptor, onFailure forwards the
     * failure as an error Observable.
     */
    fun sendApplyChannelTab(channelTabId: Long, channelIdList: List<Int>): Observable<Boolean> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendWebApiBasic(api.path, ChatChannel.applyTab(ChatChannel.VERSION_1, channelTabId, channelIdList))
                    .map {
                        // Emits the server's success flag; nothing is written locally for the tab
                        // assignment.
                        it.validate("SYNO.ChatPlus.Channel") { error ->
                            Log.e(TAG, "sendApplyChannelTab() failed: ", error)
                        }.isSucceed
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Asks the server for the hashtags used in the channel and emits the list from the response
     * data.
     */
    fun fetchChannelHashtagList(channelId: Int): Observable<List<String>> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Hashtag")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Hashtag"))

        return _webApiService.sendChannelHashtagApi(api.path, ChatChannelHashtag.list(ChatChannelHashtag.VERSION_1, channelId))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Hashtag") { error ->
                    Log.e(TAG, "fetchChannelHashtagList failed: ", error)
                }.data?.hashtagList
            }
    }

    /**
     * Requests both Entry.Request and the Channel API, but the compound request goes to
     * apiList[0], the Entry.Request path, with one channel get per id inside it.
     */
    fun fetchChannelListByIdList(channelIdList: List<Int>): Observable<List<ChatChannelEntity>> {
        return _apiManager.getApis("SYNO.Entry.Request", "SYNO.ChatPlus.Channel").fold(
            onSuccess = { apiList ->
                val api = apiList[0]
                val compound = getFetchChannelsCompound(channelIdList)

                _webApiService.sendEntryRequestApiCompound(api.path, EntryRequest.request(EntryRequest.VERSION_2, compound))
                    .map { compoundVo ->
                        compoundVo.validate("SYNO.Entry.Request") { error ->
                            Log.e(TAG, "fetchChannelListByIdList() failed: ", error)
                        }
                        // Each compound result is parsed by Gson as a ChannelSingleVo; entries
                        // without channel data are dropped, so three requested ids can yield two
                        // channels.
                        val channelVoList = compoundVo.data?.resultList
                            ?.mapNotNull {
                                _gson.fromJson(it, ChannelSingleVo::class.java).data?.channel
                            }.orEmpty()

                        // The database is updated before the entities are emitted, so subscribers
                        // reading the database afterwards see the fetched values.
                        applyVoListToDatabase(channelVoList)

                        // Entities are built from the value objects, not read back from the
                        // database.
                        channelVoList.map { it.toChatChannelEntity() }
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Writes fetched channel fields into existing rows through one batched change block.
     */
    @Deprecated("It should not set database here, migrate to ChannelRepository instead")
    private fun applyVoListToDatabase(channelVoList: List<ChannelVo>) {
        // Value objects without a channelId are skipped, because the change block is keyed by id.
        _databaseHelper.setChannelColumnsChanged {
            channelVoList.forEach { vo ->
                vo.channelId?.let { channelId ->
                    put(channelId) {
                        // fetchFromChannelVo merges the fetched fields into the stored channel.
                        it.fetchFromChannelVo(vo)
                    }
                }
            }
        }
    }

    /**
     * Builds one ChatChannel get request per id, in the given order, wrapped as a single compound
     * payload.
     */
    private fun getFetchChannelsCompound(channelIdList: List<Int>): CompoundJsonable {
        val requestList = channelIdList.map {
            ChatChannel.get(ChatChannel.VERSION_1, it)
        }

        return CompoundJsonable(requestList)
    }

    /**
     * Fetches one channel, stores its fields locally and emits the entity built from the reply.
     */
    fun fetchChannel(channelId: Int): Observable<ChatChannelEntity> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel"))

        return _webApiService.sendChannelApiSingle(api.path, ChatChannel.get(ChatChannel.VERSION_1, channelId))
            .map {
                // A missing channel in the reply becomes a NullPointerException, which fails the
                // stream before any database write.
                val channelVo = it.validate("SYNO.ChatPlus.Channel") { error ->
                    Log.e(TAG, "fetchChannel() failed: ", error)
                }.data?.channel ?: throw NullPointerException("channel vo is null")

                // The write is keyed by the requested channelId argument, not by the id inside the
                // value object.
                _databaseHelper.setChannelColumnsChanged {
                    this[channelId] = { channel ->
                        channel.fetchFromChannelVo(channelVo)
                    }
                }
                channelVo.toChatChannelEntity()
            }
    }

    /**
     * Asks for the full list including channel order time; a null list throws
     * IllegalArgumentException, and nothing is stored locally.
     */
    fun fetchChannelVoList(): Observable<List<ChannelVo>> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendChannelApiList(api.path, ChatChannel.list(ChatChannel.VERSION_1, isWithChannelOrderTime = true))
                    .map { channelListVo ->
                        channelListVo.validate("SYNO.ChatPlus.Channel") { error ->
                            Log.e(TAG, "fetchChannelVoList failed: ", error)
                        }.data?.channelList
                            ?: throw IllegalArgumentException("Channel list is null")
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * List<ChatChannelMemberEntity>, List<ChatChannelMemberGroupEntity> = fetchChannelMemberAndGroupList(channelId)
     */
    fun fetchChannelMemberAndGroupList(
        channelId: Long
    ): Observable<Pair<List<ChatChannelMemberEntity>, List<ChatChannelMemberGroupEntity>>> {
        // The channel id is a Long here while the other methods take Int; the result goes to the
        // caller and this method stores nothing.
        return _apiManager.getApis("SYNO.ChatPlus.Channel.Member").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendChannelMemberApiGet(api.path, ChatChannelMember.get(ChatChannelMember.VERSION_1, channelId))
                    .map {
                        // The explicit type makes the validated response the member value object
                        // that toEntities splits into member and group entity lists.
                        val memberGetVo: ChannelMemberGetVo = it.validate("SYNO.ChatPlus.Channel.Member") { error ->
                            Log.e(TAG, "fetchChannelMemberAndGroupList() failed", error)
                        }

                        memberGetVo.toEntities(channelId)
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Sends only the users' ids to the named-channel invite.
     */
    fun sendInviteNamed(channelId: Int, userList: List<ChatUserEntity>): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Named")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Named"))

        return _webApiService.sendWebApiBasic(
            api.path,
            ChatChannelNamed.invite(ChatChannelNamed.VERSION_1, channelId, userList.map { it.userId })
        ).map {
            it.validate("SYNO.ChatPlus.Channel.Named") { error ->
                Log.e(TAG, "sendInviteNamed() failed: ", error)
            }.isSucceed
        }
    }

    /**
     * Opens an anonymous conversation with another user and emits the channel id the server
     * returns.
     */
    fun sendInitAnonymous(otherUserId: Int): Observable<Int> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Anonymous")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Anonymous"))

        return _webApiService.sendChannelAnonymousApi(
            api.path,
            ChatChannelAnonymous.initiate(ChatChannelAnonymous.VERSION_1, otherUserId)
        ).map {
            // A reply without a channel id throws IllegalArgumentException, surfacing as the
            // Observable's error.
            it.validate("SYNO.ChatPlus.Channel.Anonymous") { error ->
                Log.e(TAG, "sendInitAnonymous failed: ", error)
            }.data?.channelId ?: throw IllegalArgumentException("Channel id is null")
        }
    }

    /**
     * Starts a chatbot conversation and emits the server's channel id; no row is written here, so
     * callers load the channel separately.
     */
    fun sendInitChatbot(chatbotId: Int): Observable<Int> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel.Chatbot").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendChannelChatbotApi(api.path, ChatChannelChatbot.initiate(ChatChannelChatbot.VERSION_1, chatbotId))
                    .map {
                        it.validate("SYNO.ChatPlus.Channel.Chatbot") { error ->
                            Log.e(TAG, "sendInitChatbot failed: ", error)
                        }.data?.channelId ?: throw IllegalArgumentException("Channel id is null")
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Unsubscribing is sent as a block request for the chatbot.
     */
    fun sendUnsubscribeChatbot(chatbotId: Int): Observable<Boolean> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel.Chatbot").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendWebApiBasic(api.path, ChatChannelChatbot.block(ChatChannelChatbot.VERSION_1, chatbotId))
                    .map {
                        it.validate("SYNO.ChatPlus.Channel.Chatbot") { error ->
                            Log.e(TAG, "sendUnsubscribeChatbot() failed: ", error)
                        }.isSucceed
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Invites users to a group channel and emits the success flag.
     */
    fun sendInviteGroupMemberList(channelId: Int, userIdList: List<Int>): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Group")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Group"))

        return _webApiService.sendWebApiBasic(api.path, ChatChannelGroup.invite(ChatChannelGroup.VERSION_1, channelId, userIdList))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Group") { error ->
                    Log.e(TAG, "sendInviteGroupMemberList() failed: ", error)

                    when (error.error) {
                        // The exception carries the member limit from the permission repository's
                        // state flow at the moment of failure.
                        ApiException.CHAT_ERR_GROUP_MEMBER_EXCEED_LIMIT -> throw ExceedMaxGroupMemberException.Invite(_permissionRepository.maxGroupMemberCountStateFlow.value)
                    }
                }.isSucceed
            }
    }

    /**
     * Creates a group with the given users and emits the new channel id.
     */
    fun sendCreateGroup(userIdList: List<Int>): Observable<Int> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel.Group").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendChannelGroupApi(api.path, ChatChannelGroup.create(ChatChannelGroup.VERSION_1, userIdList))
                    .map {
                        // As in the invite, an over-limit error becomes
                        // ExceedMaxGroupMemberException, here the Create variant.
                        it.validate("SYNO.ChatPlus.Channel.Group") { error ->
                            Log.e(TAG, "sendCreateGroup() failed: ", error)
                            when (error.error) {
                                ApiException.CHAT_ERR_GROUP_MEMBER_EXCEED_LIMIT -> throw ExceedMaxGroupMemberException.Create(_permissionRepository.maxGroupMemberCountStateFlow.value)
                            }
                        }
                        // The id is read from the response's channel field directly, not from
                        // data; a missing channel throws IllegalArgumentException.
                        it.channel?.channelId ?: throw IllegalArgumentException("channel is null")
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Fetches the ids of chatbots the user has blocked.
     */
    fun fetchBlockedChatbotIdList(): Observable<List<Int>> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Chatbot")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Chatbot"))

        return _webApiService.sendChannelChatbotApiListBlock(api.path, ChatChannelChatbot.listBlocked(ChatChannelChatbot.VERSION_1))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Chatbot") { error ->
                    Log.e(TAG, "fetchBlockedChatbotIdList() failed: ", error)
                }
                // A reply without data yields an empty list rather than an error.
                it.data?.blockUserIdList ?: emptyList()
            }
    }

    /**
     * Leaves a group channel; the local database is not touched here.
     */
    fun sendDisjoinGroup(channelId: Int): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Group")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Group"))

        return _webApiService.sendWebApiBasic(api.path, ChatChannelGroup.disjoin(ChatChannelGroup.VERSION_1, channelId))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Group") { error ->
                    Log.e(TAG, "sendDisjoinGroup() failed: ", error)
                }.isSucceed
            }
    }

    /**
     * Kicks users from a group channel; unlike the named-channel kick, this one leaves the local
     * member list unchanged.
     */
    fun sendKickGroupUserList(channelId: Int, userIdList: List<Int>): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Group")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Group"))

        return _webApiService.sendWebApiBasic(api.path, ChatChannelGroup.kick(ChatChannelGroup.VERSION_1, channelId, userIdList))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Group") { error ->
                    Log.e(TAG, "sendKickGroupUserList() failed: ", error)
                }.isSucceed
            }
    }

    /**
     * Kicks users from a named channel and then trims them from the stored member list.
     */
    fun sendKickNamedUserList(channelId: Int, userIdList: List<Int>): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Named")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Named"))

        return _webApiService.sendWebApiBasic(api.path, ChatChannelNamed.kick(ChatChannelNamed.VERSION_1, channelId, userIdList))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Named") { error ->
                    Log.e(TAG, "sendKickNamedUserList() failed: ", error)
                }
                // Runs inside map after validation, and does a blocking database read on whatever
                // thread delivers the response.
                removeMemberIdFromChannel(channelId, userIdList)

                it.isSucceed
            }
    }

    /**
     * Set difference on member ids: members [1, 2, 3] minus kicked [2, 4] stores [1, 3], and
     * setChannelMemberIdListAndUpdateCount refreshes the count too. A channel missing locally is
     * left alone.
     */
    private fun removeMemberIdFromChannel(channelId: Int, userIdList: List<Int>) {
        val kickMemberSet = userIdList.toSet()

        queryChannelBlocking(channelId)?.let {
            _databaseHelper.setChannelMemberIdListAndUpdateCount(channelId, it.memberIdList - kickMemberSet)
        }
    }

    /**
     * Creates a named channel in a team and emits the id read directly from the validated
     * response.
     */
    fun sendCreateNamed(name: String, purpose: String, teamId: Long, type: String): Observable<Int> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel.Named").fold(
            onSuccess = { apiList ->
                val api = apiList[0]

                _webApiService.sendChannelNamedApi(api.path, ChatChannelNamed.create(ChatChannelNamed.VERSION_1, name, purpose, teamId, type))
                    .map {
                        it.validate("SYNO.ChatPlus.Channel.Named") { error ->
                            Log.e(TAG, "sendCreateNamed failed: ", error)
                        }.channelId ?: throw IllegalArgumentException("ChannelId is null")
                    }
            },
            onFailure = { Observable.error(it) }
        )

    }

    /**
     * One entry point for joining or leaving a named channel; the two branches use different
     * response types.
     */
    fun sendChannelNamedIsJoin(channelId: Int, isJoin: Boolean): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Named")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Named"))

        return when {
            isJoin -> {
                // The join branch only reports the server's success flag.
                val named = ChatChannelNamed.join(ChatChannelNamed.VERSION_1, channelId)

                _webApiService.sendWebApiBasic(api.path, named)
                    .map {
                        it.validate("SYNO.ChatPlus.Channel.Named") { error ->
                            Log.e(TAG, "sendChannelNamedIsJoin() failed: ", error)
                        }.isSucceed
                    }
            }
            else -> {
                // Leaving uses the disjoin endpoint whose reply carries data about whether the
                // leave took effect.
                val named = ChatChannelNamed.disjoin(ChatChannelNamed.VERSION_1, channelId)

                _webApiService.sendChannelNamedApiDisjoin(api.path, named)
                    .map {
                        it.validate("SYNO.ChatPlus.Channel.Named") { error ->
                            Log.e(TAG, "sendChannelNamedIsJoin() failed: ", error)
                            // The group-only error code becomes
                            // CannotLeaveException.GroupOnlyChannel.
                            when (error.error) {
                                ApiException.CHAT_ERR_GROUP_ONLY_CANNOT_DISJOIN -> throw CannotLeaveException.GroupOnlyChannel()
                            }
                        }.data?.run {
                            // A reply saying the user was not disjoined from a group-only channel
                            // becomes CannotLeaveException.PersistsChannel; inside run,
                            // isGroupOnly applies to the data while it is still the map's
                            // response.
                            if (isDisjoined == false && isGroupOnly()) {
                                throw CannotLeaveException.PersistsChannel()
                            }
                            // Reached only when the leave check passes; a reply without data
                            // throws IllegalArgumentException instead.
                            it.isSucceed
                        } ?: throw IllegalArgumentException("Channel disjoin data is null")
                    }
            }
        }
    }

    /**
     * Shows or hides a channel for this user; both actions use the hide endpoint and carry the
     * connection id.
     */
    fun sendChannelIsShow(channelId: Int, isShow: Boolean): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel"))

        val channel = when {
            isShow -> ChatChannel.show(ChatChannel.VERSION_1, channelId, _connId)
            else -> ChatChannel.hide(ChatChannel.VERSION_1, channelId, _connId)
        }

        return _webApiService.sendChannelApiHide(api.path, channel)
            .map {
                it.validate("SYNO.ChatPlus.Channel") { error ->
                    Log.e(TAG, "sendChannelIsShow() failed: ", error)
                }
                // Stores lastHideAt from the reply, or 0 through orZero when it is absent, then
                // emits the success flag.
                _databaseHelper.setChannelLastHideAt(channelId, it.data?.lastHideAt.orZero())
                it.isSucceed
            }
    }

    /**
     * Fetches the channel's notification preferences, stores them and emits the model.
     */
    fun fetchChannelPreference(channelId: Int): Observable<ChannelPreference> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Preference")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Preference"))

        return _webApiService.sendChannelPreferenceApi(api.path, ChatChannelPreference.get(ChatChannelPreference.VERSION_1, channelId))
            .map {
                // The error callback only logs; a missing preferences object becomes a
                // NullPointerException after validation.
                it.validate("SYNO.ChatPlus.Channel.Preference") { error ->
                    Log.e(TAG, "fetchChannelPreference() failed: ", error)
                }
                // apply writes the converted model to the database and still emits it unchanged.
                it.data?.preferences?.toModel()?.apply {
                    _databaseHelper.setChannelPreference(channelId, this)
                } ?: throw NullPointerException("fetchChannelPreference() failed")
            }
    }

    /**
     * Null arguments mean keep the current value: they are sent to the server as null and filled
     * from the stored row locally.
     */
    fun sendSetChannelPreference(
        channelId: Int,
        isMute: Boolean?,
        mobile: String? = null,
        desktop: String? = null
    ): Observable<Boolean> {
        // Looks up the preference API; a missing one becomes an error Observable.
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Preference")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel.Preference"))

        return _webApiService.sendWebApiBasic(
            api.path, ChatChannelPreference.set(ChatChannelPreference.VERSION_1, channelId, mobile, desktop, isMute)
        ).map {
            it.validate("SYNO.ChatPlus.Channel.Preference") { error ->
                Log.e(TAG, "sendSetChannelPreference() failed: ", error)
            }

            // Update the channel preference, keeping stored values for fields not given
            val preference = _databaseHelper.queryChannel(channelId)?.preference
            // Each field falls back from the argument to the stored value to a default; with
            // mobile = null, a stored mobile value is kept, and with nothing stored it becomes an
            // empty string.
            val preferenceModel = ChannelPreference(
                notificationDesktop = desktop ?: preference?.notificationDesktop ?: "",
                notificationMobile = mobile ?: preference?.notificationMobile ?: "",
                isNotificationMute = isMute ?: preference?.isNotificationMute ?: false,
            )
            // The merged model replaces the stored preference; the stored values come from the row
            // read just before.
            _databaseHelper.setChannelPreference(channelId, preferenceModel)
            it.isSucceed
        }
    }

    /**
     * Stars or unstars a channel on the server; both branches emit the success flag, and the
     * database is not updated here.
     */
    fun sendChannelIsStar(channelId: Int, isStar: Boolean): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel"))

        return when {
            isStar -> {
                val channel = ChatChannel.star(ChatChannel.VERSION_1, channelId)

                _webApiService.sendWebApiBasic(api.path, channel)
                    .map {
                        it.validate("SYNO.ChatPlus.Channel") { error ->
                            Log.e(TAG, "sendChannelIsStar() failed: ", error)
                        }.isSucceed
                    }
            }
            else -> {
                val channel = ChatChannel.unstar(ChatChannel.VERSION_1, channelId)

                _webApiService.sendWebApiBasic(api.path, channel)
                    .map {
                        it.validate("SYNO.ChatPlus.Channel") { error ->
                            Log.e(TAG, "sendChannelIsStar() failed: ", error)
                        }.isSucceed
                    }
            }
        }
    }

    /**
     * Archives the channel on the server and emits the success flag; nothing is written locally.
     */
    fun sendArchiveChannel(channelId: Int): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel")
            ?: return Observable.error(ApiException.noSuchApi("SYNO.ChatPlus.Channel"))

        return _webApiService.sendWebApiBasic(api.path, ChatChannel.archive(ChatChannel.VERSION_1, channelId))
            .map {
                it.validate("SYNO.ChatPlus.Channel") { error ->
                    Log.e(TAG, "sendArchiveChannel() failed: ", error)
                }.isSucceed
            }
    }

    /**
     * Sends the close request to the first descriptor from getApis; a lookup failure becomes an
     * error Observable.
     */
    fun sendCloseChannel(channelId: Int): Observable<Boolean> {
        return _apiManager.getApis("SYNO.ChatPlus.Channel").fold(
            onSuccess = { apiList ->
                _webApiService.sendWebApiBasic(apiList[0].path, ChatChannel.close(ChatChannel.VERSION_1, channelId))
                    .map {
                        it.validate("SYNO.ChatPlus.Channel") { error ->
                            Log.e(TAG, "sendCloseChannel failed: ", error)
                        }.isSucceed
                    }
            },
            onFailure = { Observable.error(it) }
        )
    }

    /**
     * Renames a group channel; here toObservable wraps the missing-API exception instead of
     * Observable.error.
     */
    fun sendSetGroupName(channelId: Int, name: String): Observable<Boolean> {
        val api = _apiManager.get("SYNO.ChatPlus.Channel.Group")
            ?: return ApiException.noSuchApi("SYNO.ChatPlus.Channel.Group").toObservable()

        return _webApiService.sendWebApiBasic(api.path, ChatChannelGroup.set(ChatChannelGroup.VERSION_1, channelId, name))
            .map {
                it.validate("SYNO.ChatPlus.Channel.Group") { error ->
                    Log.e(TAG, "sendSetGroupName() failed: ", error)
                }.isSucceed
            }
    }

    companion object {
        /**
         * Falls back to an empty string because simpleName is nullable.
         */
        internal val TAG = ChannelEntry::class.simpleName ?: ""

    }
}
