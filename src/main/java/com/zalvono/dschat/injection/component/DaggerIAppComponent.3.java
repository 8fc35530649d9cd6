package com.zalvono.dschat.injection.component;
import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.ChannelTabEntry;
import com.zalvono.dschat.data.account.entry.ChannelTabEntry_Factory;
import com.zalvono.dschat.data.account.entry.FlowCachedEntry;
import com.zalvono.dschat.data.account.entry.PairEntry;
import com.zalvono.dschat.data.account.entry.PairEntry_Factory;
import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.PostEntry_Factory;
import com.zalvono.dschat.data.account.entry.SearchEntry;
import com.zalvono.dschat.data.account.entry.SearchEntry_Factory;
import com.zalvono.dschat.data.account.entry.SocketEntry;
import com.zalvono.dschat.data.account.entry.SocketEntry_Factory;
import com.zalvono.dschat.data.account.entry.StickerEntry;
import com.zalvono.dschat.data.account.entry.StickerEntry_Factory;
import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.entry.TeamEntry_Factory;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry_Factory;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.entry.UserEntry_Factory;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.CollectionRepository;
import com.zalvono.dschat.data.account.repository.CollectionRepository_Factory;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository_Factory;
import com.zalvono.dschat.data.account.repository.GroupRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository_Factory;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository_Factory;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper_Factory;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.SpannableParser_Factory;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;
import com.zalvono.dschat.data.remote.socket.SocketHandler;
import com.zalvono.dschat.data.remote.socket.SocketHandler_Factory;
import com.zalvono.dschat.data.remote.socket.SocketHelper;
import com.zalvono.dschat.data.remote.socket.SocketHelper_Factory;
import com.zalvono.dschat.data.remote.socket.SocketProvider;
import com.zalvono.dschat.data.remote.socket.SocketProvider_Factory;
import com.zalvono.dschat.injection.module.UserModule;
import com.zalvono.dschat.injection.module.UserModule_ProvideStreamServiceFactory;
import com.zalvono.dschat.service.ChatSnsClient;
import com.zalvono.dschat.service.ChatSnsClient_Factory;
import com.zalvono.dschat.service.ChatSnsFlowHelper;
import com.zalvono.dschat.service.ChatSnsFlowHelper_Factory;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper_Factory;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper_Factory;
import com.zalvono.dschat.util.disjoin.ChatEventBus;
import com.zalvono.dschat.util.disjoin.ChatEventBus_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

public final class DaggerIAppComponent {

  /**
   * User-scoped subcomponent. Every DoubleCheck-wrapped provider here yields at most one instance
   * per IUserComponentImpl, created lazily on the first get(), not during initialization. Building
   * a new component therefore starts a fresh set of user-level objects, while providers reached
   * through iAppComponentImpl come from the parent component.
   */
  private static final class IUserComponentImpl implements IUserComponent {
    /**
     * Parent component; all iAppComponentImpl.* providers used below belong to it rather than to
     * this user component.
     */
    private final IAppComponentImpl iAppComponentImpl;

    /**
     * Provider fields are non-final because they are assigned after construction by the initialize
     * steps, not in a constructor.
     */
    Provider<WebApiService> provideWebApiServiceProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<StreamService> provideStreamServiceProvider;

    Provider<ChannelEntry> channelEntryProvider;

    Provider<FlowCachedEntry> flowCachedEntryProvider;

    Provider<UserEntry> userEntryProvider;

    Provider<CoroutineScope> provideUserCoroutineScopeProvider;

    Provider<PreferencesRepository> preferencesRepositoryProvider;

    Provider<EmojiRepository> emojiRepositoryProvider;

    Provider<SocketInfoRepository> socketInfoRepositoryProvider;

    Provider<TeamEntry> teamEntryProvider;

    Provider<PostJumpChannelHelper> postJumpChannelHelperProvider;

    Provider<SpannableParser> spannableParserProvider;

    Provider<UploadedFileEntry> uploadedFileEntryProvider;

    Provider<ChannelTabEntry> channelTabEntryProvider;

    Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider;

    Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

    Provider<PostEntry> postEntryProvider;

    Provider<StickerEntry> stickerEntryProvider;

    Provider<SearchEntry> searchEntryProvider;

    Provider<SocketProvider> socketProvider;

    Provider<CollectionRepository> collectionRepositoryProvider;

    Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

    Provider<BookmarkRepository> bookmarkRepositoryProvider;

    Provider<ChannelTabRepository> channelTabRepositoryProvider;

    Provider<ChannelPostUnreadHelper> channelPostUnreadHelperProvider;

    Provider<ChannelThreadSubscribeHelper> channelThreadSubscribeHelperProvider;

    Provider<GroupedMapRepositoryHelper> groupedMapRepositoryHelperProvider;

    Provider<TeamMemberRepository> teamMemberRepositoryProvider;

    Provider<ChannelMemberRepository> channelMemberRepositoryProvider;

    Provider<GroupRepository> groupRepositoryProvider;

    Provider<LicenseRepository> licenseRepositoryProvider;

    Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider;

    Provider<ChannelRepository> channelRepositoryProvider;

    Provider<MeetingRoomRepository> meetingRoomRepositoryProvider;

    Provider<ChatEventBus> chatEventBusProvider;

    Provider<SocketHandler> socketHandlerProvider;

    Provider<SocketEntry> socketEntryProvider;

    Provider<SocketHelper> socketHelperProvider;

    Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

    Provider<ChatSnsClient> chatSnsClientProvider;

    Provider<ChatSnsFlowHelper> chatSnsFlowHelperProvider;

    Provider<PairEntry> pairEntryProvider;

    /**
     * Second initialization step: builds the remaining providers for this user component. Each
     * factory stores the Provider references it is given, so every provider field passed in must
     * already be assigned when this runs. Fields this method reads but does not assign, such as
     * flowCachedEntryProvider, provideWebApiServiceProvider, provideOkHttpClientProvider and
     * preferencesRepositoryProvider, must be set before it is called. The statements are ordered
     * so each provider is assigned before any later factory takes it.
     */
    private void initialize2(final UserModule userModuleParam) {
      // Assigned first because the user, team, uploaded file, post and sticker entries below all
      // take it.
      this.provideStreamServiceProvider = DoubleCheck.provider(UserModule_ProvideStreamServiceFactory.create(userModuleParam, provideOkHttpClientProvider, iAppComponentImpl.provideGsonProvider));
      this.userEntryProvider = DoubleCheck.provider(UserEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, provideOkHttpClientProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, iAppComponentImpl.preferencesHelperProvider, preferencesRepositoryProvider, iAppComponentImpl.provideGsonProvider));
      this.emojiRepositoryProvider = DoubleCheck.provider(EmojiRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider, iAppComponentImpl.provideGsonProvider));
      this.teamEntryProvider = DoubleCheck.provider(TeamEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, socketInfoRepositoryProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider));
      // Placed after teamEntryProvider, which it takes as an argument.
      this.postJumpChannelHelperProvider = DoubleCheck.provider(PostJumpChannelHelper_Factory.create(provideUserCoroutineScopeProvider, teamEntryProvider, channelEntryProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.chatInfoSenderHelperProvider));
      // Needs userEntryProvider, emojiRepositoryProvider and postJumpChannelHelperProvider, all
      // assigned just above.
      this.spannableParserProvider = DoubleCheck.provider(SpannableParser_Factory.create(iAppComponentImpl.provideContextProvider, iAppComponentImpl.chatPhoneNumberHelperProvider, userEntryProvider, emojiRepositoryProvider, postJumpChannelHelperProvider, iAppComponentImpl.chatLinkHelperProvider));
      this.uploadedFileEntryProvider = DoubleCheck.provider(UploadedFileEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider, provideStreamServiceProvider, iAppComponentImpl.preferencesHelperProvider, provideOkHttpClientProvider, iAppComponentImpl.provideGsonProvider));
      this.channelTabEntryProvider = DoubleCheck.provider(ChannelTabEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider));
      this.postEntryProvider = DoubleCheck.provider(PostEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, provideOkHttpClientProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, iAppComponentImpl.preferencesHelperProvider, socketInfoRepositoryProvider, iAppComponentImpl.fileResourcesManagerProvider, channelHashtagRepositoryProvider, channelPendingFileRepositoryProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.provideGsonProvider));
      this.stickerEntryProvider = DoubleCheck.provider(StickerEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, provideStreamServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider));
      this.searchEntryProvider = DoubleCheck.provider(SearchEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider));
      this.socketProvider = DoubleCheck.provider(SocketProvider_Factory.create(iAppComponentImpl.preferencesHelperProvider, provideOkHttpClientProvider));
      // Needs postEntryProvider and searchEntryProvider, so it must stay below both.
      this.collectionRepositoryProvider = DoubleCheck.provider(CollectionRepository_Factory.create(provideUserCoroutineScopeProvider, postEntryProvider, searchEntryProvider, iAppComponentImpl.databaseHelperProvider));
      // Has no dependencies, but is still scoped, so every consumer in this component gets the
      // same instance.
      this.channelThreadSubscribeHelperProvider = DoubleCheck.provider(ChannelThreadSubscribeHelper_Factory.create());
      // Not wrapped in DoubleCheck, so every get() builds a new helper. The team member and
      // channel member repositories each receive their own instance instead of sharing one.
      this.groupedMapRepositoryHelperProvider = GroupedMapRepositoryHelper_Factory.create(provideUserCoroutineScopeProvider);
      this.teamMemberRepositoryProvider = DoubleCheck.provider(TeamMemberRepository_Factory.create(teamEntryProvider, iAppComponentImpl.databaseHelperProvider, groupedMapRepositoryHelperProvider, preferencesRepositoryProvider));
      this.channelMemberRepositoryProvider = DoubleCheck.provider(ChannelMemberRepository_Factory.create(channelEntryProvider, iAppComponentImpl.databaseHelperProvider, groupedMapRepositoryHelperProvider, preferencesRepositoryProvider));
      // Depends only on postEntryProvider, which must already be assigned.
      this.meetingRoomRepositoryProvider = DoubleCheck.provider(MeetingRoomRepository_Factory.create(postEntryProvider));
      // One event bus per user component; the socket handler and any other consumer of this
      // provider share it.
      this.chatEventBusProvider = DoubleCheck.provider(ChatEventBus_Factory.create());
      // Must follow collectionRepositoryProvider, channelThreadSubscribeHelperProvider,
      // teamMemberRepositoryProvider, channelMemberRepositoryProvider,
      // meetingRoomRepositoryProvider and chatEventBusProvider above. Moving it earlier would hand
      // the factory null providers, which only fail when the handler is first requested.
      this.socketHandlerProvider = DoubleCheck.provider(SocketHandler_Factory.create(provideUserCoroutineScopeProvider, postEntryProvider, iAppComponentImpl.databaseHelperProvider, collectionRepositoryProvider, preferencesRepositoryProvider, adminSettingPreferencesHelperProvider, iAppComponentImpl.preferencesHelperProvider, bookmarkRepositoryProvider, channelTabRepositoryProvider, channelPostUnreadHelperProvider, channelThreadSubscribeHelperProvider, teamMemberRepositoryProvider, channelMemberRepositoryProvider, groupRepositoryProvider, licenseRepositoryProvider, channelPermissionRepositoryProvider, channelHashtagRepositoryProvider, channelRepositoryProvider, meetingRoomRepositoryProvider, chatEventBusProvider));
      // Depends on socketProvider and socketHandlerProvider from above, so the chain is socket
      // handler, then socket helper, then socket entry.
      this.socketHelperProvider = DoubleCheck.provider(SocketHelper_Factory.create(iAppComponentImpl.provideContextProvider, socketProvider, connectStatusRepositoryProvider, socketInfoRepositoryProvider, iAppComponentImpl.provideGsonProvider, socketHandlerProvider, iAppComponentImpl.chatWorkManagerProvider));
      this.socketEntryProvider = DoubleCheck.provider(SocketEntry_Factory.create(socketHelperProvider));
      // Starts the chain ChatSnsClient, then ChatSnsFlowHelper, then PairEntry. Each step needs
      // the previous provider, so these three lines must keep this order.
      this.chatSnsClientProvider = DoubleCheck.provider(ChatSnsClient_Factory.create(iAppComponentImpl.provideContextProvider, provideOkHttpClientProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.provideGsonProvider));
      this.chatSnsFlowHelperProvider = DoubleCheck.provider(ChatSnsFlowHelper_Factory.create(iAppComponentImpl.provideContextProvider, chatSnsClientProvider));
      // Last in the chain, after chatSnsFlowHelperProvider.
      this.pairEntryProvider = DoubleCheck.provider(PairEntry_Factory.create(iAppComponentImpl.provideContextProvider, chatSnsFlowHelperProvider, provideWebApiServiceProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.provideGsonProvider));
    }
  }
}
