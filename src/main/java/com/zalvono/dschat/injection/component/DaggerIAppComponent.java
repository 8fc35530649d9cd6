package com.zalvono.dschat.injection.component;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zalvono.dschat.data.RecoverConnectionManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.BookmarkEntry;
import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.ChannelTabEntry;
import com.zalvono.dschat.data.account.entry.CompoundEntry;
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry;
import com.zalvono.dschat.data.account.entry.FlowCachedEntry;
import com.zalvono.dschat.data.account.entry.GroupEntry;
import com.zalvono.dschat.data.account.entry.MeetEntry;
import com.zalvono.dschat.data.account.entry.PairEntry;
import com.zalvono.dschat.data.account.entry.PostEntry;
import com.zalvono.dschat.data.account.entry.SearchEntry;
import com.zalvono.dschat.data.account.entry.SocketEntry;
import com.zalvono.dschat.data.account.entry.StickerEntry;
import com.zalvono.dschat.data.account.entry.TeamEntry;
import com.zalvono.dschat.data.account.entry.UploadedFileEntry;
import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelMemberRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.CollectionRepository;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.EmojiRepository;
import com.zalvono.dschat.data.account.repository.GroupRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.MeetingRoomRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.PushNotificationRepository;
import com.zalvono.dschat.data.account.repository.SearchRepository;
import com.zalvono.dschat.data.account.repository.ShareUploadFileRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository;
import com.zalvono.dschat.data.account.repository.UploadTempFileRepository;
import com.zalvono.dschat.data.account.repository.UserMentionRepository;
import com.zalvono.dschat.data.account.repository.VoiceMessageRepository;
import com.zalvono.dschat.data.account.repository.VoteRepository;
import com.zalvono.dschat.data.account.repository.helper.GroupedMapRepositoryHelper;
import com.zalvono.dschat.data.local.DownloadExportHelper;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;
import com.zalvono.dschat.data.remote.StreamService;
import com.zalvono.dschat.data.remote.WebApiService;
import com.zalvono.dschat.data.remote.socket.MeetCookieReHoster;
import com.zalvono.dschat.data.remote.socket.MeetSocketHelper;
import com.zalvono.dschat.data.remote.socket.MeetSocketProvider;
import com.zalvono.dschat.data.remote.socket.SocketHandler;
import com.zalvono.dschat.data.remote.socket.SocketHelper;
import com.zalvono.dschat.data.remote.socket.SocketProvider;
import com.zalvono.dschat.data.worker.MeetNotificationWorker;
import com.zalvono.dschat.data.worker.MeetNotificationWorker_MembersInjector;
import com.zalvono.dschat.data.worker.NotificationActionWorker;
import com.zalvono.dschat.data.worker.NotificationActionWorker_MembersInjector;
import com.zalvono.dschat.data.worker.NotificationWorker;
import com.zalvono.dschat.data.worker.NotificationWorker_MembersInjector;
import com.zalvono.dschat.data.worker.PairWorker;
import com.zalvono.dschat.data.worker.PairWorker_MembersInjector;
import com.zalvono.dschat.data.worker.PostPreviewWorker;
import com.zalvono.dschat.data.worker.PostPreviewWorker_MembersInjector;
import com.zalvono.dschat.data.worker.RelayWorker;
import com.zalvono.dschat.data.worker.RelayWorker_MembersInjector;
import com.zalvono.dschat.data.worker.SocketWorker;
import com.zalvono.dschat.data.worker.SocketWorker_MembersInjector;
import com.zalvono.dschat.data.worker.SyncWorker;
import com.zalvono.dschat.data.worker.SyncWorker_MembersInjector;
import com.zalvono.dschat.injection.module.UserModule;
import com.zalvono.dschat.service.ChatSnsClient;
import com.zalvono.dschat.service.ChatSnsFlowHelper;
import com.zalvono.dschat.ui.adapter.recycler.helper.UserAndPostChangePayloadHelper;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.ChannelPostHelper;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper;
import com.zalvono.dschat.ui.helper.PostDeletePermissionHelper;
import com.zalvono.dschat.ui.helper.PostJumpChannelHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.ui.helper.string.MemberCountStringHelper;
import com.zalvono.dschat.util.ChatRemoteConfigHelper;
import com.zalvono.dschat.util.ChatShortcutManager;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;
import com.zalvono.dschat.util.audio.ChatMediaRecorder;
import com.zalvono.dschat.util.disjoin.ChatEventBus;
import com.zalvono.dschat.util.helper.FileUriUploadHelper;
import com.zalvono.sylibx.syhttp3.SyHttpClient;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Root of the object graph. It is reached only through builder(), and the graph is split into an
 * app-wide part and nested per-user and per-worker parts.
 */
public final class DaggerIAppComponent {
  /**
   * Private so the graph can only be assembled through the builder.
   */
  private DaggerIAppComponent() {
  }

  /**
   * Each call returns a fresh builder, so separate calls never share configuration.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Holds the graph for one user, created from a UserModule. Every binding is kept as a Provider
   * field, and objects are obtained through get() rather than stored directly.
   */
  private static final class IUserComponentImpl implements IUserComponent {
    /**
     * These fields are package-private and non-final. They start out null, are filled in by the
     * initialize methods, and are read directly by IWorkerComponentImpl.
     */
    Provider<UserStatusHelper> userStatusHelperProvider;

    Provider<ChannelPostHelper> channelPostHelperProvider;

    Provider<UserAndPostChangePayloadHelper> userAndPostChangePayloadHelperProvider;

    Provider<ChannelNameHelper> channelNameHelperProvider;

    Provider<MemberCountStringHelper> memberCountStringHelperProvider;

    Provider<ChannelThreadSubscribeHelper> channelThreadSubscribeHelperProvider;

    Provider<ChannelPostUnreadHelper> channelPostUnreadHelperProvider;

    Provider<PostJumpChannelHelper> postJumpChannelHelperProvider;

    Provider<ChannelPostPermissionHelper> channelPostPermissionHelperProvider;

    Provider<PostDeletePermissionHelper> postDeletePermissionHelperProvider;

    Provider<MeetPostMessageHelper> meetPostMessageHelperProvider;

    Provider<SpannableParser> spannableParserProvider;

    Provider<AccountManager> accountManagerProvider;

    Provider<UserEntry> userEntryProvider;

    Provider<GroupEntry> groupEntryProvider;

    Provider<PostEntry> postEntryProvider;

    Provider<ChannelEntry> channelEntryProvider;

    Provider<DownloadCacheEntry> downloadCacheEntryProvider;

    Provider<UploadedFileEntry> uploadedFileEntryProvider;

    Provider<SearchEntry> searchEntryProvider;

    Provider<ChannelTabEntry> channelTabEntryProvider;

    Provider<BookmarkEntry> bookmarkEntryProvider;

    Provider<CompoundEntry> compoundEntryProvider;

    Provider<PairEntry> pairEntryProvider;

    Provider<SocketEntry> socketEntryProvider;

    Provider<MeetEntry> meetEntryProvider;

    Provider<FlowCachedEntry> flowCachedEntryProvider;

    Provider<TeamEntry> teamEntryProvider;

    Provider<StickerEntry> stickerEntryProvider;

    Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

    Provider<PermissionRepository> permissionRepositoryProvider;

    Provider<CollectionRepository> collectionRepositoryProvider;

    Provider<UserMentionRepository> userMentionRepositoryProvider;

    Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider;

    Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider;

    Provider<TeamMemberRepository> teamMemberRepositoryProvider;

    Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

    Provider<ChannelPendingInputRepository> channelPendingInputRepositoryProvider;

    Provider<ShareUploadFileRepository> shareUploadFileRepositoryProvider;

    Provider<ChannelRepository> channelRepositoryProvider;

    Provider<ChannelMemberRepository> channelMemberRepositoryProvider;

    Provider<UploadTempFileRepository> uploadTempFileRepositoryProvider;

    Provider<PreferencesRepository> preferencesRepositoryProvider;

    Provider<GroupedMapRepositoryHelper> groupedMapRepositoryHelperProvider;

    Provider<ChannelTabRepository> channelTabRepositoryProvider;

    Provider<VoteRepository> voteRepositoryProvider;

    Provider<VoiceMessageRepository> voiceMessageRepositoryProvider;

    Provider<MeetingRoomRepository> meetingRoomRepositoryProvider;

    Provider<BookmarkRepository> bookmarkRepositoryProvider;

    Provider<SearchRepository> searchRepositoryProvider;

    Provider<LicenseRepository> licenseRepositoryProvider;

    Provider<EmojiRepository> emojiRepositoryProvider;

    Provider<GroupRepository> groupRepositoryProvider;

    Provider<SocketInfoRepository> socketInfoRepositoryProvider;

    Provider<PushNotificationRepository> pushNotificationRepositoryProvider;

    Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

    Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider;

    Provider<MeetSocketHelper> meetSocketHelperProvider;

    Provider<PersistentCookieJar> providePersistentCookieJarProvider;

    Provider<SyHttpClient> provideSyHttpClientProvider;

    Provider<CoroutineScope> provideUserCoroutineScopeProvider;

    Provider<SocketHelper> socketHelperProvider;

    Provider<MeetCookieReHoster> meetCookieReHosterProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<RecoverConnectionManager> provideRecoverConnectionManagerProvider;

    Provider<SocketHandler> socketHandlerProvider;

    Provider<SocketProvider> socketProvider;

    Provider<MeetSocketProvider> meetSocketProvider;

    Provider<ChatMediaRecorder> chatMediaRecorderProvider;

    Provider<DownloadExportHelper> downloadExportHelperProvider;

    Provider<ChatMediaPlayerManager> chatMediaPlayerManagerProvider;

    Provider<FileUriUploadHelper> fileUriUploadHelperProvider;

    Provider<ChatSnsClient> chatSnsClientProvider;

    Provider<ChatSnsFlowHelper> chatSnsFlowHelperProvider;

    Provider<ChatShortcutManager> chatShortcutManagerProvider;

    Provider<ChatRemoteConfigHelper> chatRemoteConfigHelperProvider;

    Provider<PushNotificationHelper> pushNotificationHelperProvider;

    Provider<StreamService> provideStreamServiceProvider;

    Provider<WebApiService> provideWebApiServiceProvider;

    Provider<ChatEventBus> chatEventBusProvider;

    /**
     * Parent graph, used to reach bindings that live above the user scope.
     */
    private final IAppComponentImpl iAppComponentImpl;

    /**
     * Self-reference kept alongside the parent reference.
     */
    private final IUserComponentImpl iUserComponentImpl = this;

    /**
     * The same UserModule is passed to every initialize step, so all providers in this component
     * come from a single module instance.
     */
    IUserComponentImpl(IAppComponentImpl iAppComponentImpl, UserModule userModule) {
      // The parent is assigned before any initialize call, so provider setup that reaches into the
      // parent always finds it set.
      this.iAppComponentImpl = iAppComponentImpl;
      // Provider setup is split across several initialize methods.
      initialize(userModule);
      // Runs strictly after initialize, then initialize3 and initialize4 follow in order.
      // Reordering these calls changes which provider fields are already assigned when each step
      // runs.
      initialize2(userModule);
      initialize3(userModule);
      initialize4(userModule);
    }

  }

  /**
   * Injects fields into background workers. It combines app-scoped bindings from IAppComponentImpl
   * with user-scoped bindings from IUserComponentImpl, so it needs both graphs.
   */
  private static final class IWorkerComponentImpl implements IWorkerComponent {
    private final IWorkerComponentImpl iWorkerComponentImpl = this;

    /**
     * Source of bindings that do not depend on a user, such as preferencesHelperProvider,
     * apiManagerProvider and chatWorkManagerProvider.
     */
    private final IAppComponentImpl iAppComponentImpl;

    /**
     * Source of user-scoped bindings such as accountManagerProvider and meetEntryProvider. Their
     * fields are read directly, so this component must be built after the user component has
     * finished construction.
     */
    private final IUserComponentImpl iUserComponentImpl;

    /**
     * Both references are required and stored as given. Nothing here checks them for null, so a
     * null argument only surfaces on the first inject call.
     */
    IWorkerComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;
    }

    /**
     * The public inject overloads pick a worker-specific routine by static type. A subclass passed
     * through a supertype reference gets only that supertype's fields.
     */
    @Override
    public void inject(SyncWorker worker) {
      injectSyncWorker(worker);
    }

    @Override
    public void inject(SocketWorker worker) {
      injectSocketWorker(worker);
    }

    @Override
    public void inject(PostPreviewWorker worker) {
      injectPostPreviewWorker(worker);
    }

    @Override
    public void inject(NotificationActionWorker worker) {
      injectNotificationActionWorker(worker);
    }

    @Override
    public void inject(RelayWorker worker) {
      injectRelayWorker(worker);
    }

    @Override
    public void inject(PairWorker worker) {
      injectPairWorker(worker);
    }

    @Override
    public void inject(NotificationWorker worker) {
      injectNotificationWorker(worker);
    }

    @Override
    public void inject(MeetNotificationWorker worker) {
      injectMeetNotificationWorker(worker);
    }

    /**
     * Each get() runs at injection time, not when this component is built. The worker therefore
     * receives whatever the provider returns at that moment. If a get() throws, injections earlier
     * in this method have already been applied, and the worker is left partly populated.
     */
    private SyncWorker injectSyncWorker(SyncWorker instance) {
      SyncWorker_MembersInjector.inject_meetEntry(instance, iUserComponentImpl.meetEntryProvider.get());
      SyncWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      SyncWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      SyncWorker_MembersInjector.inject_connectStatusRepository(instance, iUserComponentImpl.connectStatusRepositoryProvider.get());
      SyncWorker_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      SyncWorker_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    /**
     * Needs only the user's AccountManager. No app-scoped binding is touched.
     */
    private SocketWorker injectSocketWorker(SocketWorker instance) {
      SocketWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      return instance;
    }

    private PostPreviewWorker injectPostPreviewWorker(PostPreviewWorker instance) {
      PostPreviewWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      PostPreviewWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      PostPreviewWorker_MembersInjector.inject_connectionStateManager(instance, iAppComponentImpl.connectionStateManagerProvider.get());
      PostPreviewWorker_MembersInjector.inject_connectStatusRepository(instance, iUserComponentImpl.connectStatusRepositoryProvider.get());
      return instance;
    }

    private NotificationActionWorker injectNotificationActionWorker(NotificationActionWorker instance) {
      NotificationActionWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      NotificationActionWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      NotificationActionWorker_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      return instance;
    }

    /**
     * Uses only an app-scoped binding. It still runs through this component and is never injected
     * from the app graph alone.
     */
    private RelayWorker injectRelayWorker(RelayWorker instance) {
      RelayWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }

    private PairWorker injectPairWorker(PairWorker instance) {
      PairWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      PairWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      PairWorker_MembersInjector.inject_preferencesRepository(instance, iUserComponentImpl.preferencesRepositoryProvider.get());
      PairWorker_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    private NotificationWorker injectNotificationWorker(NotificationWorker instance) {
      NotificationWorker_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      NotificationWorker_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }

    /**
     * Takes the same user-scoped meetEntryProvider as SyncWorker, plus a Gson instance and a
     * notification helper from the app graph.
     */
    private MeetNotificationWorker injectMeetNotificationWorker(MeetNotificationWorker instance) {
      MeetNotificationWorker_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      MeetNotificationWorker_MembersInjector.inject_meetEntry(instance, iUserComponentImpl.meetEntryProvider.get());
      MeetNotificationWorker_MembersInjector.inject_gson(instance, iAppComponentImpl.provideGsonProvider.get());
      MeetNotificationWorker_MembersInjector.inject_notificationHelper(instance, iAppComponentImpl.notificationHelperProvider.get());
      return instance;
    }
  }
}
