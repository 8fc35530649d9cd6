/*
 * Declares a Retrofit client in which every method sends a POST to the single templated endpoint
 * webapi/{path}. The caller chooses the path segment and passes a request object that becomes the
 * body, and each method returns an RxJava2 Observable of its own response type. Creator wires a
 * supplied OkHttpClient, an optional base URL, a Gson-backed ChatApiConverterFactory and the
 * RxJava2 call adapter. Three methods add the header Chat-No-Intercept: 1, and the four taking
 * MeetMeeting, MeetMeetingServiceLink or MeetAdminSettings bodies add Chat-Meet-Api: 1. As with
 * any Retrofit Observable, no request is sent until something subscribes.
 */
package com.zalvono.dschat.data.remote

import com.google.gson.Gson
import com.zalvono.dschat.data.remote.api.ApiInfo
import com.zalvono.dschat.data.remote.api.ChatAdminSetting
import com.zalvono.dschat.data.remote.api.ChatChannel
import com.zalvono.dschat.data.remote.api.ChatChannelAnonymous
import com.zalvono.dschat.data.remote.api.ChatChannelChatbot
import com.zalvono.dschat.data.remote.api.ChatChannelGroup
import com.zalvono.dschat.data.remote.api.ChatChannelHashtag
import com.zalvono.dschat.data.remote.api.ChatChannelMember
import com.zalvono.dschat.data.remote.api.ChatChannelNamed
import com.zalvono.dschat.data.remote.api.ChatChannelPreference
import com.zalvono.dschat.data.remote.api.ChatChannelTab
import com.zalvono.dschat.data.remote.api.ChatGroup
import com.zalvono.dschat.data.remote.api.ChatMisc
import com.zalvono.dschat.data.remote.api.ChatPermission
import com.zalvono.dschat.data.remote.api.ChatPost
import com.zalvono.dschat.data.remote.api.ChatPostBookmark
import com.zalvono.dschat.data.remote.api.ChatPostReminder
import com.zalvono.dschat.data.remote.api.ChatPostSchedule
import com.zalvono.dschat.data.remote.api.ChatPostSubscribe
import com.zalvono.dschat.data.remote.api.ChatPostVote
import com.zalvono.dschat.data.remote.api.ChatSticker
import com.zalvono.dschat.data.remote.api.ChatTeam
import com.zalvono.dschat.data.remote.api.ChatTeamMember
import com.zalvono.dschat.data.remote.api.ChatUser
import com.zalvono.dschat.data.remote.api.ChatUserPreference
import com.zalvono.dschat.data.remote.api.EntryRequest
import com.zalvono.dschat.data.remote.api.MeetAdminSettings
import com.zalvono.dschat.data.remote.api.MeetMeeting
import com.zalvono.dschat.data.remote.api.MeetMeetingServiceLink
import com.zalvono.dschat.data.remote.api.PersonalProfile
import com.zalvono.dschat.data.remote.api.SasEncryption
import com.zalvono.dschat.data.remote.api.WebApi
import com.zalvono.dschat.data.remote.api.converter.ChatApiConverterFactory
import com.zalvono.dschat.data.vo.BasicVo
import com.zalvono.dschat.data.vo.CompoundVo
import com.zalvono.dschat.data.vo.QueryVo
import com.zalvono.dschat.data.vo.SasEncryptionExchangeVo
import com.zalvono.dschat.data.vo.chat.AdminSettingVo
import com.zalvono.dschat.data.vo.chat.ChannelAnonymousVo
import com.zalvono.dschat.data.vo.chat.ChannelApiDisjoinVo
import com.zalvono.dschat.data.vo.chat.ChannelChatbotListBlockVo
import com.zalvono.dschat.data.vo.chat.ChannelChatbotVo
import com.zalvono.dschat.data.vo.chat.ChannelGroupVo
import com.zalvono.dschat.data.vo.chat.ChannelHashtagVo
import com.zalvono.dschat.data.vo.chat.ChannelHideVo
import com.zalvono.dschat.data.vo.chat.ChannelListVo
import com.zalvono.dschat.data.vo.chat.ChannelMemberGetVo
import com.zalvono.dschat.data.vo.chat.ChannelPreferenceVo
import com.zalvono.dschat.data.vo.chat.ChannelSingleVo
import com.zalvono.dschat.data.vo.chat.ChannelTabListVo
import com.zalvono.dschat.data.vo.chat.ChannelViewCommentAtVo
import com.zalvono.dschat.data.vo.chat.ChannelViewVo
import com.zalvono.dschat.data.vo.chat.ChannelVo
import com.zalvono.dschat.data.vo.chat.GroupGetVo
import com.zalvono.dschat.data.vo.chat.GroupListVo
import com.zalvono.dschat.data.vo.chat.MeetAdminSettingVo
import com.zalvono.dschat.data.vo.chat.MeetingCheckConnectionLimitVo
import com.zalvono.dschat.data.vo.chat.MeetingRoomListVo
import com.zalvono.dschat.data.vo.chat.MeetingRoomVo
import com.zalvono.dschat.data.vo.chat.MeetingServiceLinkVo
import com.zalvono.dschat.data.vo.chat.MiscVo
import com.zalvono.dschat.data.vo.chat.PermissionChannelSingleVo
import com.zalvono.dschat.data.vo.chat.PermissionGetByUserVo
import com.zalvono.dschat.data.vo.chat.PermissionTeamSingleVo
import com.zalvono.dschat.data.vo.chat.PersonalProfileVo
import com.zalvono.dschat.data.vo.chat.PostBookmarkApiCreateVo
import com.zalvono.dschat.data.vo.chat.PostBookmarkListVo
import com.zalvono.dschat.data.vo.chat.PostCreateVo
import com.zalvono.dschat.data.vo.chat.PostListLatestCommentVo
import com.zalvono.dschat.data.vo.chat.PostListVo
import com.zalvono.dschat.data.vo.chat.PostReminderGetVo
import com.zalvono.dschat.data.vo.chat.PostReminderListVo
import com.zalvono.dschat.data.vo.chat.PostScheduleListVo
import com.zalvono.dschat.data.vo.chat.PostScheduleSingleVo
import com.zalvono.dschat.data.vo.chat.PostSearchVo
import com.zalvono.dschat.data.vo.chat.PostVoteChoiceListVo
import com.zalvono.dschat.data.vo.chat.PostVoteCreateOptionVo
import com.zalvono.dschat.data.vo.chat.TeamApiDisjoinVo
import com.zalvono.dschat.data.vo.chat.TeamHideVo
import com.zalvono.dschat.data.vo.chat.TeamListVo
import com.zalvono.dschat.data.vo.chat.TeamMemberGetVo
import com.zalvono.dschat.data.vo.chat.TeamSingleVo
import com.zalvono.dschat.data.vo.chat.UserListVo
import com.zalvono.dschat.data.vo.chat.UserLoginVo
import com.zalvono.dschat.data.vo.chat.UserPreferenceSingleVo
import com.zalvono.dschat.data.vo.chat.UserSingleVo
import com.zalvono.dschat.data.vo.chat.sticker.StickerListVo
import com.zalvono.dschat.util.LoggerUtil
import io.reactivex.Observable
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * webapi Api
 */
interface WebApiService {
    /**
     * @see ApiInfo
     */
    @Headers("Chat-No-Intercept: 1")
    @POST(WEBAPI_PATH)
    fun sendApiInfo(@Path("path") path: String, @Body info: ApiInfo): Observable<QueryVo>

    /**
     * @see SasEncryption
     */
    @Headers("Chat-No-Intercept: 1")
    @POST(WEBAPI_PATH)
    fun sendSasEncryptionApiExchange(@Path("path") path: String, @Body sasEncryption: SasEncryption): Observable<SasEncryptionExchangeVo>

    /**
     * @see PersonalProfile
     */
    @Headers("Chat-No-Intercept: 1")
    @POST(WEBAPI_PATH)
    fun sendPersonalProfileApi(@Path("path") path: String, @Body personalProfile: PersonalProfile): Observable<PersonalProfileVo>

    /**
     * @see UserLoginVo
     */
    @POST(WEBAPI_PATH)
    fun sendUserApiLogin(@Path("path") path: String, @Body user: ChatUser): Observable<UserLoginVo>

    /**
     * @see UserSingleVo
     */
    @POST(WEBAPI_PATH)
    fun sendUserApiSingle(@Path("path") path: String, @Body user: ChatUser): Observable<UserSingleVo>

    /**
     * @see UserListVo
     */
    @POST(WEBAPI_PATH)
    fun sendUserApiList(@Path("path") path: String, @Body user: ChatUser): Observable<UserListVo>

    /**
     * @see ChannelListVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelApiList(@Path("path") path: String, @Body channel: ChatChannel): Observable<ChannelListVo>

    /**
     * @see ChannelSingleVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelApiSingle(@Path("path") path: String, @Body channel: ChatChannel): Observable<ChannelSingleVo>

    /**
     * @see ChannelViewVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelApiView(@Path("path") path: String, @Body channel: ChatChannel): Observable<ChannelViewVo>

    /**
     * @see ChannelVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelApi(@Path("path") path: String, @Body channel: ChatChannel): Observable<ChannelVo>

    /**
     * @see ChannelVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelNamedApi(@Path("path") path: String, @Body named: ChatChannelNamed): Observable<ChannelVo>

    /**
     *
     * @see ChannelListVo
     * */
    @POST(WEBAPI_PATH)
    fun sendChannelNamedApiList(@Path("path") path: String, @Body named: ChatChannelNamed): Observable<ChannelListVo>

    /**
     *
     * @see ChannelApiDisjoinVo
     * */
    @POST(WEBAPI_PATH)
    fun sendChannelNamedApiDisjoin(@Path("path") path: String, @Body named: ChatChannelNamed): Observable<ChannelApiDisjoinVo>

    /**
     *
     * @see ChannelAnonymousVo
     * */
    @POST(WEBAPI_PATH)
    fun sendChannelAnonymousApi(@Path("path") path: String, @Body anonymous: ChatChannelAnonymous): Observable<ChannelAnonymousVo>

    /**
     *
     * @see ChannelPreferenceVo
     * */
    @POST(WEBAPI_PATH)
    fun sendChannelPreferenceApi(@Path("path") path: String, @Body preference: ChatChannelPreference): Observable<ChannelPreferenceVo>

    /**
     *
     * @see ChannelHashtagVo
     * */
    @POST(WEBAPI_PATH)
    fun sendChannelHashtagApi(@Path("path") path: String, @Body hashtag: ChatChannelHashtag): Observable<ChannelHashtagVo>

    /**
     * @see ChannelMemberGetVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelMemberApiGet(@Path("path") path: String, @Body member: ChatChannelMember): Observable<ChannelMemberGetVo>

    /**
     * @see ChannelHideVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelApiHide(@Path("path") path: String, @Body channel: ChatChannel): Observable<ChannelHideVo>

    /**
     * @see ChannelChatbotVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelChatbotApi(@Path("path") path: String, @Body chatbot: ChatChannelChatbot): Observable<ChannelChatbotVo>

    /**
     * @see ChannelChatbotListBlockVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelChatbotApiListBlock(@Path("path") path: String, @Body chatbot: ChatChannelChatbot): Observable<ChannelChatbotListBlockVo>

    /**
     * @see ChannelTabListVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelTabApiList(@Path("path") path: String, @Body channelTab: ChatChannelTab): Observable<ChannelTabListVo>

    /**
     * @see ChannelGroupVo
     */
    @POST(WEBAPI_PATH)
    fun sendChannelGroupApi(@Path("path") path: String, @Body group: ChatChannelGroup): Observable<ChannelGroupVo>

    /**
     * @see PostCreateVo
     */
    @POST(WEBAPI_PATH)
    fun sendPostApiCreate(@Path("path") path: String, @Body post: ChatPost): Observable<PostCreateVo>

    /**
     * @see PostListVo
     */
    @POST(WEBAPI_PATH)
    fun sendPostApiList(@Path("path") path: String, @Body post: ChatPost): Observable<PostListVo>

    /**
     * @see PostSearchVo
     */
    @POST(WEBAPI_PATH)
    fun sendPostApiSearch(@Path("path") path: String, @Body post: ChatPost): Observable<PostSearchVo>

    /**
     * @see PostListLatestCommentVo
     */
    @POST(WEBAPI_PATH)
    fun sendPostApiListLatestComment(@Path("path") path: String, @Body post: ChatPost): Observable<PostListLatestCommentVo>

    /*
     * @see MeetingRoomListVo
     */
    @POST(WEBAPI_PATH)
    fun sendPostApiMeetingRoomList(@Path("path") path: String, @Body post: ChatPost): Observable<MeetingRoomListVo>

    /**
     * @see TeamListVo
     */
    @POST(WEBAPI_PATH)
    fun sendTeamApiList(@Path("path") path: String, @Body team: ChatTeam): Observable<TeamListVo>

    /**
     * @see TeamSingleVo
     */
    @POST(WEBAPI_PATH)
    fun sendTeamApiSingle(@Path("path") path: String, @Body team: ChatTeam): Observable<TeamSingleVo>

    /**
     * @see TeamHideVo
     */
    @POST(WEBAPI_PATH)
    fun sendTeamApiHide(@Path("path") path: String, @Body team: ChatTeam): Observable<TeamHideVo>

    /**
     * @see TeamApiDisjoinVo
     */
    @POST(WEBAPI_PATH)
    fun sendTeamApiDisjoin(@Path("path") path: String, @Body team: ChatTeam): Observable<TeamApiDisjoinVo>

    /**
     * @see TeamMemberGetVo
     */
    @POST(WEBAPI_PATH)
    fun sendTeamMemberApiGet(@Path("path") path: String, @Body member: ChatTeamMember): Observable<TeamMemberGetVo>

    /**
     * @see GroupListVo
     */
    @POST(WEBAPI_PATH)
    fun sendGroupApiList(@Path("path") path: String, @Body group: ChatGroup): Observable<GroupListVo>

    /**
     * @see GroupGetVo
     */
    @POST(WEBAPI_PATH)
    fun sendGroupApiGet(@Path("path") path: String, @Body group: ChatGroup): Observable<GroupGetVo>

    /**
     * @see BasicVo
     * */
    @POST(WEBAPI_PATH)
    fun sendWebApiBasic(@Path("path") path: String, @Body webApi: WebApi): Observable<BasicVo>

    /**
     * @see CompoundVo
     * */

    @POST(WEBAPI_PATH)
    fun sendEntryRequestApiCompound(@Path("path") path: String, @Body request: EntryRequest): Observable<CompoundVo>

    /**
     * @see StickerListVo
     * */
    @POST(WEBAPI_PATH)
    fun sendStickerApiList(@Path("path") path: String, @Body sticker: ChatSticker): Observable<StickerListVo>

    /**
     * @see AdminSettingVo
     * */
    @POST(WEBAPI_PATH)
    fun sendAdminSettingApi(@Path("path") path: String, @Body setting: ChatAdminSetting): Observable<AdminSettingVo>

    /**
     * @see MeetingRoomVo
     * */
    @Headers("Chat-Meet-Api: 1")
    @POST(WEBAPI_PATH)
    fun sendMeetingApi(@Path("path") path: String, @Body meetMeeting: MeetMeeting): Observable<MeetingRoomVo>

    /**
     * @see MeetingServiceLinkVo
     * */
    @Headers("Chat-Meet-Api: 1")
    @POST(WEBAPI_PATH)
    fun sendMeetingServiceLinkApi(@Path("path") path: String, @Body meetMeetingServiceLink: MeetMeetingServiceLink): Observable<MeetingServiceLinkVo>

    /**
     * @see MeetingCheckConnectionLimitVo
     * */
    @Headers("Chat-Meet-Api: 1")
    @POST(WEBAPI_PATH)
    fun sendMeetingApiCheckConnectionLimit(@Path("path") path: String, @Body meetMeeting: MeetMeeting): Observable<MeetingCheckConnectionLimitVo>

    /**
     * @see MeetAdminSettingVo
     * */
    @Headers("Chat-Meet-Api: 1")
    @POST(WEBAPI_PATH)
    fun sendMeetAdminSettingsApi(@Path("path") path: String, @Body meetAdminSettings: MeetAdminSettings): Observable<MeetAdminSettingVo>

    /**
     *
     * @see ChannelViewCommentAtVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostSubscribeApiChannelViewCommentAt(@Path("path") path: String, @Body postSubscribe: ChatPostSubscribe): Observable<ChannelViewCommentAtVo>


    /**
     *
     * @see PostBookmarkListVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostBookmarkApiList(@Path("path") path: String, @Body bookmark: ChatPostBookmark): Observable<PostBookmarkListVo>


    /**
     *
     * @see PostBookmarkApiCreateVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostBookmarkApiCreate(@Path("path") path: String, @Body bookmark: ChatPostBookmark): Observable<PostBookmarkApiCreateVo>


    /**
     *
     * @see UserPreferenceSingleVo
     * */
    @POST(WEBAPI_PATH)
    fun sendUserPreferenceApiSingle(@Path("path") path: String, @Body preference: ChatUserPreference): Observable<UserPreferenceSingleVo>


    /**
     *
     * @see PostReminderListVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostReminderApiList(@Path("path") path: String, @Body postReminder: ChatPostReminder): Observable<PostReminderListVo>

    /**
     *
     * @see PostReminderGetVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostReminderApiGet(@Path("path") path: String, @Body postReminder: ChatPostReminder): Observable<PostReminderGetVo>

    /**
     *
     * @see PostScheduleListVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostScheduleApiList(@Path("path") path: String, @Body postSchedule: ChatPostSchedule): Observable<PostScheduleListVo>

    /**
     *
     * @see PostScheduleSingleVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostScheduleApiSingle(@Path("path") path: String, @Body postSchedule: ChatPostSchedule): Observable<PostScheduleSingleVo>

    /**
     *
     * @see PermissionTeamSingleVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPermissionApiTeamSingle(@Path("path") path: String, @Body channel: ChatPermission): Observable<PermissionTeamSingleVo>

    /**
     *
     * @see PermissionChannelSingleVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPermissionApiChannelSingle(@Path("path") path: String, @Body channel: ChatPermission): Observable<PermissionChannelSingleVo>

    /**
     *
     * @see PermissionGetByUserVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPermissionApiGetByUser(@Path("path") path: String, @Body channel: ChatPermission): Observable<PermissionGetByUserVo>

    /**
     *
     * @see MiscVo
     * */
    @POST(WEBAPI_PATH)
    fun sendMiscApi(@Path("path") path: String, @Body misc: ChatMisc): Observable<MiscVo>

    /**
     *
     * @see PostVoteChoiceListVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostVoteApiChoiceList(@Path("path") path: String, @Body postVote: ChatPostVote): Observable<PostVoteChoiceListVo>


    /**
     *
     * @see PostVoteCreateOptionVo
     * */
    @POST(WEBAPI_PATH)
    fun sendPostVoteApiCreateOption(@Path("path") path: String, @Body postVote: ChatPostVote): Observable<PostVoteCreateOptionVo>

    /**
     * Holds the two values shared by the method annotations and by Creator. The nested Creator
     * object sees these companion members without qualification, which is how newService refers to
     * TAG directly.
     */
    companion object {
        // Used only as the log tag when Creator receives no base URL. KClass.simpleName is
        // nullable, for example for anonymous or local classes, so the elvis operator keeps TAG
        // typed as a non-null String.
        private val TAG = WebApiService::class.simpleName ?: ""

        // This must be a compile-time constant because Kotlin only accepts constants in annotation
        // arguments such as every @POST above. Retrofit replaces {path} with the String each
        // method receives through @Path("path"), URL-encoding it by default, so a value of a/b is
        // sent as a%2Fb in one segment rather than as two. With no leading slash the template
        // resolves relative to the base URL. For example, a base URL path of /app/ plus a path
        // value of user gives the request path /app/webapi/user, whereas a leading slash would
        // drop the app segment.
        const val WEBAPI_PATH = "webapi/{path}"
    }

    /**
     * This factory sits inside the interface so callers build the service through
     * WebApiService.Creator.newService. It keeps no state of its own, and each call builds a fresh
     * Retrofit instance. A caller that wants one shared service therefore has to hold on to the
     * returned object itself.
     */
    object Creator {
        /**
         * All requests go through the client, including any interceptors it was built with. Gson
         * is used only through ChatApiConverterFactory. The base URL may be null, and the branch
         * below handles that case. The returned object is a Retrofit-generated implementation of
         * this interface.
         */
        fun newService(client: OkHttpClient, baseUrl: HttpUrl?, gson: Gson): WebApiService {
            // The Retrofit.Builder only collects settings until build() is called, so the client,
            // base URL, converter and call adapter can be set in any order. Converter factories,
            // however, are consulted in the order they are added, and here only one is added.
            val builder = Retrofit.Builder()
                .client(client)

            // The run block executes only when baseUrl is null, because builder.baseUrl returns
            // the non-null builder and so never triggers the elvis. A non-null URL is applied, and
            // Retrofit rejects one whose path does not end in a slash with an
            // IllegalArgumentException. In the null case the builder still lacks a base URL, so
            // build() below throws IllegalStateException. The log entry is written just before
            // that exception rather than replacing it.
            baseUrl?.let { builder.baseUrl(it) } ?: run {
                // The NullPointerException is only constructed to hand its message and stack trace
                // to the logger. It is never thrown here; the failure surfaces from build()
                // instead.
                LoggerUtil.e(
                    TAG,
                    NullPointerException("baseUrl is null"),
                )
            }

            // ChatApiConverterFactory is the only converter registered, so Retrofit asks it to
            // handle every @Body parameter and every response type declared above.
            // RxJava2CallAdapterFactory.create() makes each method return an Observable that runs
            // its call synchronously on the subscribing thread, so callers choose the thread with
            // subscribeOn. create() then produces a dynamic proxy. Retrofit checks each method's
            // annotations and converter lookups lazily, when that method is first invoked, so a
            // method with unsupported types fails on its first call rather than here.
            return builder
                .addConverterFactory(ChatApiConverterFactory.create(gson))
                .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.create(),
                )
                .build()
                .create(WebApiService::class.java)
        }
    }
}
