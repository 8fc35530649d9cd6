package com.zalvono.dschat.injection.component;

import android.content.Context;
import android.webkit.CookieManager;
import com.google.gson.Gson;
import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.ApiManager_Factory;
import com.zalvono.dschat.data.ChatShareHistoryManager;
import com.zalvono.dschat.data.ChatShareHistoryManager_Factory;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.ChatWorkManager_Factory;
import com.zalvono.dschat.data.ConnectionStateManager;
import com.zalvono.dschat.data.ConnectionStateManager_Factory;
import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.FileResourcesManager_Factory;
import com.zalvono.dschat.data.local.DatabaseHelper;
import com.zalvono.dschat.data.local.DatabaseHelper_Factory;
import com.zalvono.dschat.data.local.DownloadNotificationHelper;
import com.zalvono.dschat.data.local.DownloadNotificationHelper_Factory;
import com.zalvono.dschat.data.local.MeetNotificationHelper;
import com.zalvono.dschat.data.local.MeetNotificationHelper_Factory;
import com.zalvono.dschat.data.local.NotificationHelper;
import com.zalvono.dschat.data.local.NotificationHelper_Factory;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper_Factory;
import com.zalvono.dschat.data.local.room.ChatDatabase;
import com.zalvono.dschat.injection.module.AppModule;
import com.zalvono.dschat.injection.module.AppModule_ProvideChatDatabaseFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideContextFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideCookieManagerFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideEosFileInfoHelperFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideGsonFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideInAppUpdateManagerFactory;
import com.zalvono.dschat.injection.module.AppModule_ProvideSwitchAccountCookieManagerFactory;
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.ApplyChannelTabDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.MeetingRoomListDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PersonalNotificationDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PersonalNotificationDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.PreviewFileDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.TextSelectDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.VoteAdvancedSettingDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.AddChannelActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.ChannelActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment;
import com.zalvono.dschat.ui.fragment.dialog.sheet.PostActionBottomSheetDialogFragment_MembersInjector;
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment;
import com.zalvono.dschat.ui.fragment.share.ShareExtensionFragment_MembersInjector;
import com.zalvono.dschat.util.PushCallBack;
import com.zalvono.dschat.util.PushCallBack_Factory;
import com.zalvono.dschat.util.cache.DownloadCache;
import com.zalvono.dschat.util.cache.DownloadCache_Factory;
import com.zalvono.dschat.util.comparator.AlphanumericComparator;
import com.zalvono.dschat.util.comparator.AlphanumericComparator_Factory;
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator;
import com.zalvono.dschat.util.comparator.BookmarkInfoComparator_Factory;
import com.zalvono.dschat.util.comparator.ConversationLatestUnreadItemComparator;
import com.zalvono.dschat.util.comparator.ConversationLatestUnreadItemComparator_Factory;
import com.zalvono.dschat.util.comparator.GraphemePartComparator;
import com.zalvono.dschat.util.comparator.GraphemePartComparator_Factory;
import com.zalvono.dschat.util.comparator.TeamLatestUnreadItemComparator;
import com.zalvono.dschat.util.comparator.TeamLatestUnreadItemComparator_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemGraphemePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemStarPartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemStarPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemTimePartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ConversationListItemUnreadPartHelper;
import com.zalvono.dschat.util.comparator.part.ConversationListItemUnreadPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ForwardChannelInfoTimePartHelper;
import com.zalvono.dschat.util.comparator.part.ForwardChannelInfoTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.ShareChannelInfoTimePartHelper;
import com.zalvono.dschat.util.comparator.part.ShareChannelInfoTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper_Factory;
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper_Factory;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper_Factory;
import com.zalvono.dschat.util.helper.ChatLinkHelper;
import com.zalvono.dschat.util.helper.ChatLinkHelper_Factory;
import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper;
import com.zalvono.dschat.util.helper.ChatPhoneNumberHelper_Factory;
import com.zalvono.dschat.util.helper.UrlTrailingTrimmer;
import com.zalvono.dschat.util.helper.UrlTrailingTrimmer_Factory;
import com.zalvono.dschat.util.helper.WakeLockHelper;
import com.zalvono.dschat.util.helper.WakeLockHelper_Factory;
import com.zalvono.sylibx.eos.fileinfohelper.EosFileInfoHelper;
import com.zalvono.sylibx.inappupdate.InAppUpdateManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

/**
 * Holds the app-wide object graph. Each dependency is reachable through one Provider field, and
 * the graph is wired once when the component is built.
 */
public final class DaggerIAppComponent {
  /**
   * Every field except provideContextProvider wraps its factory in DoubleCheck. The first get()
   * builds the object, and later calls from any thread return that same instance. Building the
   * component only creates the factories; no manager, helper or database exists until something
   * asks for it.
   */
  private static final class IAppComponentImpl implements IAppComponent {
    Provider<AlphanumericComparator> alphanumericComparatorProvider;
    Provider<ApiManager> apiManagerProvider;
    Provider<BookmarkInfoComparator> bookmarkInfoComparatorProvider;
    Provider<ChatInfoSenderHelper> chatInfoSenderHelperProvider;
    Provider<ChatLinkHelper> chatLinkHelperProvider;
    Provider<ChatPhoneNumberHelper> chatPhoneNumberHelperProvider;
    Provider<ChatShareHistoryManager> chatShareHistoryManagerProvider;
    Provider<ChatWorkManager> chatWorkManagerProvider;
    Provider<ConnectionStateManager> connectionStateManagerProvider;
    Provider<ConversationLatestUnreadItemComparator>
        conversationLatestUnreadItemComparatorProvider;
    Provider<ConversationListItemGraphemePartHelper>
        conversationListItemGraphemePartHelperProvider;
    Provider<ConversationListItemStarPartHelper> conversationListItemStarPartHelperProvider;
    Provider<ConversationListItemTimePartHelper> conversationListItemTimePartHelperProvider;
    Provider<ConversationListItemUnreadPartHelper> conversationListItemUnreadPartHelperProvider;
    Provider<DatabaseHelper> databaseHelperProvider;
    Provider<DownloadCache> downloadCacheProvider;
    Provider<DownloadNotificationHelper> downloadNotificationHelperProvider;
    Provider<FileResourcesManager> fileResourcesManagerProvider;
    Provider<ForwardChannelInfoTimePartHelper> forwardChannelInfoTimePartHelperProvider;
    Provider<GraphemePartComparator> graphemePartComparatorProvider;
    Provider<MeetNotificationHelper> meetNotificationHelperProvider;
    Provider<NotificationHelper> notificationHelperProvider;
    Provider<PreferencesHelper> preferencesHelperProvider;
    Provider<ChatDatabase> provideChatDatabaseProvider;
    Provider<Context> provideContextProvider;
    Provider<CookieManager> provideCookieManagerProvider;
    Provider<EosFileInfoHelper> provideEosFileInfoHelperProvider;
    Provider<Gson> provideGsonProvider;
    Provider<InAppUpdateManager> provideInAppUpdateManagerProvider;
    Provider<com.zalvono.sylibx.switchaccount.core.manager.CookieManager>
        provideSwitchAccountCookieManagerProvider;
    Provider<PushCallBack> pushCallBackProvider;
    Provider<ShareChannelInfoTimePartHelper> shareChannelInfoTimePartHelperProvider;
    Provider<TeamLatestUnreadItemComparator> teamLatestUnreadItemComparatorProvider;
    Provider<TeamListItemChannelNameGraphemePartHelper>
        teamListItemChannelNameGraphemePartHelperProvider;
    Provider<TeamListItemChannelStarPartHelper> teamListItemChannelStarPartHelperProvider;
    Provider<TeamListItemChannelTimePartHelper> teamListItemChannelTimePartHelperProvider;
    Provider<TeamListItemChannelUnreadPartHelper> teamListItemChannelUnreadPartHelperProvider;
    Provider<TeamListItemCustomTabChannelNameGraphemePartHelper>
        teamListItemCustomTabChannelNameGraphemePartHelperProvider;
    Provider<TeamListItemCustomTabChannelTimePartHelper>
        teamListItemCustomTabChannelTimePartHelperProvider;
    Provider<TeamListItemTeamNameGraphemePartHelper>
        teamListItemTeamNameGraphemePartHelperProvider;
    Provider<UrlTrailingTrimmer> urlTrailingTrimmerProvider;
    Provider<WakeLockHelper> wakeLockHelperProvider;
    private final IAppComponentImpl iAppComponentImpl = this;
    private final AppModule appModule;
    /**
     * initialize must run before initialize2. The second method reads provideContextProvider,
     * which only the first one assigns.
     */
    IAppComponentImpl(AppModule appModule) {
      this.appModule = appModule;
      initialize(appModule);
      initialize2(appModule);
    }
    /**
     * Order matters here. Each create(...) call captures the Provider references it is given at
     * that moment. A provider used as an argument must already be assigned above its user.
     * Otherwise the dependent factory holds null and fails on its first get(), not here.
     */
    private void initialize(final AppModule appModule) {
      // This is the only provider not wrapped in DoubleCheck. Every get() calls back into
      // appModule for the Context, so nothing here caches it.
      this.provideContextProvider = AppModule_ProvideContextFactory.create(appModule);
      // This must come before connectionStateManagerProvider and pushCallBackProvider, which both
      // take it as an argument.
      this.chatWorkManagerProvider = DoubleCheck.provider(ChatWorkManager_Factory.create(provideContextProvider));
      // This shares the one ChatWorkManager instance with pushCallBackProvider, because both
      // receive the same DoubleCheck wrapper.
      this.connectionStateManagerProvider = DoubleCheck.provider(ConnectionStateManager_Factory.create(provideContextProvider, chatWorkManagerProvider));
      this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModule));
      // PreferencesHelper feeds pushCallBack, chatInfoSenderHelper, apiManager and databaseHelper
      // below. It has to be assigned before any of them. Those four all see the same instance, and
      // that instance uses the single shared Gson.
      this.preferencesHelperProvider = DoubleCheck.provider(PreferencesHelper_Factory.create(provideContextProvider, provideGsonProvider));
      this.pushCallBackProvider = DoubleCheck.provider(PushCallBack_Factory.create(chatWorkManagerProvider, preferencesHelperProvider));
      this.chatInfoSenderHelperProvider = DoubleCheck.provider(ChatInfoSenderHelper_Factory.create(provideContextProvider, preferencesHelperProvider));
      this.apiManagerProvider = DoubleCheck.provider(ApiManager_Factory.create(preferencesHelperProvider));
      this.chatShareHistoryManagerProvider = DoubleCheck.provider(ChatShareHistoryManager_Factory.create(provideContextProvider));
      this.fileResourcesManagerProvider = DoubleCheck.provider(FileResourcesManager_Factory.create(provideContextProvider));
      // Only one ChatDatabase is ever built per component. DatabaseHelper and any other holder of
      // this provider read and write the same instance.
      this.provideChatDatabaseProvider = DoubleCheck.provider(AppModule_ProvideChatDatabaseFactory.create(appModule, provideContextProvider));
      // This needs three providers already in place: preferencesHelper, fileResourcesManager and
      // provideChatDatabase. Moving this line above any of them leaves a null dependency.
      this.databaseHelperProvider = DoubleCheck.provider(DatabaseHelper_Factory.create(preferencesHelperProvider, fileResourcesManagerProvider, provideChatDatabaseProvider));
      // This is the one AlphanumericComparator shared by bookmarkInfoComparator and
      // graphemePartComparator. It must stay above both.
      this.alphanumericComparatorProvider = DoubleCheck.provider(AlphanumericComparator_Factory.create());
      this.bookmarkInfoComparatorProvider = DoubleCheck.provider(BookmarkInfoComparator_Factory.create(alphanumericComparatorProvider));
      this.chatPhoneNumberHelperProvider = DoubleCheck.provider(ChatPhoneNumberHelper_Factory.create(provideContextProvider));
      this.urlTrailingTrimmerProvider = DoubleCheck.provider(UrlTrailingTrimmer_Factory.create());
      this.chatLinkHelperProvider = DoubleCheck.provider(ChatLinkHelper_Factory.create(urlTrailingTrimmerProvider));
      // This reuses the FileResourcesManager instance that DatabaseHelper also holds. The file
      // resources seen by the cache and by the database helper come from one object.
      this.downloadCacheProvider = DoubleCheck.provider(DownloadCache_Factory.create(fileResourcesManagerProvider));
      this.provideInAppUpdateManagerProvider = DoubleCheck.provider(AppModule_ProvideInAppUpdateManagerFactory.create(appModule, provideContextProvider));
      this.notificationHelperProvider = DoubleCheck.provider(NotificationHelper_Factory.create(provideContextProvider));
      // This is a separate CookieManager type from android.webkit.CookieManager in
      // provideCookieManagerProvider. The two are kept in different fields and never substitute
      // for each other.
      this.provideSwitchAccountCookieManagerProvider = DoubleCheck.provider(AppModule_ProvideSwitchAccountCookieManagerFactory.create(appModule, provideContextProvider));
      this.graphemePartComparatorProvider = DoubleCheck.provider(GraphemePartComparator_Factory.create(alphanumericComparatorProvider));
      this.shareChannelInfoTimePartHelperProvider = DoubleCheck.provider(ShareChannelInfoTimePartHelper_Factory.create());
      // This factory takes no Context, only appModule, so its position in the order does not
      // depend on provideContextProvider.
      this.provideCookieManagerProvider = DoubleCheck.provider(AppModule_ProvideCookieManagerFactory.create(appModule));
      this.wakeLockHelperProvider = DoubleCheck.provider(WakeLockHelper_Factory.create(provideContextProvider));
    }

    /**
     * This continues the wiring after initialize. Any provider assigned there can be passed in
     * here, but nothing in initialize may depend on a field set in this method.
     */
    private void initialize2(final AppModule appModule) {
      // This depends only on appModule and provideContextProvider, both available once initialize
      // has run.
      this.provideEosFileInfoHelperProvider = DoubleCheck.provider(AppModule_ProvideEosFileInfoHelperFactory.create(appModule, provideContextProvider));
      this.downloadNotificationHelperProvider = DoubleCheck.provider(DownloadNotificationHelper_Factory.create(provideContextProvider));
      this.forwardChannelInfoTimePartHelperProvider = DoubleCheck.provider(ForwardChannelInfoTimePartHelper_Factory.create());
      this.teamListItemTeamNameGraphemePartHelperProvider = DoubleCheck.provider(TeamListItemTeamNameGraphemePartHelper_Factory.create());
      this.teamListItemChannelNameGraphemePartHelperProvider = DoubleCheck.provider(TeamListItemChannelNameGraphemePartHelper_Factory.create());
      this.teamListItemCustomTabChannelNameGraphemePartHelperProvider = DoubleCheck.provider(TeamListItemCustomTabChannelNameGraphemePartHelper_Factory.create());
      this.teamListItemChannelTimePartHelperProvider = DoubleCheck.provider(TeamListItemChannelTimePartHelper_Factory.create());
      this.teamListItemCustomTabChannelTimePartHelperProvider = DoubleCheck.provider(TeamListItemCustomTabChannelTimePartHelper_Factory.create());
      this.teamListItemChannelUnreadPartHelperProvider = DoubleCheck.provider(TeamListItemChannelUnreadPartHelper_Factory.create());
      this.teamListItemChannelStarPartHelperProvider = DoubleCheck.provider(TeamListItemChannelStarPartHelper_Factory.create());
      this.conversationListItemGraphemePartHelperProvider = DoubleCheck.provider(ConversationListItemGraphemePartHelper_Factory.create());
      this.conversationListItemUnreadPartHelperProvider = DoubleCheck.provider(ConversationListItemUnreadPartHelper_Factory.create());
      this.conversationListItemStarPartHelperProvider = DoubleCheck.provider(ConversationListItemStarPartHelper_Factory.create());
      this.conversationListItemTimePartHelperProvider = DoubleCheck.provider(ConversationListItemTimePartHelper_Factory.create());
      this.conversationLatestUnreadItemComparatorProvider = DoubleCheck.provider(ConversationLatestUnreadItemComparator_Factory.create());
      this.teamLatestUnreadItemComparatorProvider = DoubleCheck.provider(TeamLatestUnreadItemComparator_Factory.create());
      this.meetNotificationHelperProvider = DoubleCheck.provider(MeetNotificationHelper_Factory.create(provideContextProvider));
    }

  }

  /**
   * This fills fields on fragment instances. Shared objects are read through iUserComponentImpl's
   * providers, so the fragment receives whatever those providers return at the moment of
   * injection.
   */
  private static final class IFragmentComponentImpl implements IFragmentComponent {
    private final IUserComponentImpl iUserComponentImpl;

    /**
     * Dependencies are set in the order listed, and the same instance is returned. Code in the
     * fragment must not use these fields before injection has run.
     */
    private ApplyChannelTabDialogFragment injectApplyChannelTabDialogFragment(ApplyChannelTabDialogFragment instance) {
      // The ViewModel factory is obtained by a call on this component rather than from a stored
      // provider field.
      ApplyChannelTabDialogFragment_MembersInjector.inject_factory(instance, applyChannelTabViewModelFactory());
      // The event bus comes from the user component. Fragments injected through the same user
      // component get whatever instance its chatEventBusProvider yields.
      ApplyChannelTabDialogFragment_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      // chatApiPresenter() is called again for each injection, both here and in
      // injectShareExtensionFragment. The two fragments each receive the result of their own call.
      ApplyChannelTabDialogFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * This sets the ViewModel factory, the download/export helper and the delete-post presenter
     * before returning the instance.
     */
    private PreviewFileDialogFragment injectPreviewFileDialogFragment(PreviewFileDialogFragment instance) {
      PreviewFileDialogFragment_MembersInjector.inject_factory(instance, previewFileViewModelFactory());
      PreviewFileDialogFragment_MembersInjector.inject_downloadExportHelper(instance, iUserComponentImpl.downloadExportHelperProvider.get());
      PreviewFileDialogFragment_MembersInjector.injectSet_deletePostPresenter(instance, deletePostPresenter());
      return instance;
    }

    /**
     * The account manager is read from the user component. The API presenter comes from this
     * component's own chatApiPresenter().
     */
    private ShareExtensionFragment injectShareExtensionFragment(ShareExtensionFragment instance) {
      ShareExtensionFragment_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      ShareExtensionFragment_MembersInjector.injectSet_apiPresenter(instance, chatApiPresenter());
      return instance;
    }

    /**
     * Only the spannable parser is set here. TextSelectDialogFragment and
     * PostActionBottomSheetDialogFragment both draw from the same spannableParserProvider.
     */
    private TextSelectDialogFragment injectTextSelectDialogFragment(TextSelectDialogFragment instance) {
      TextSelectDialogFragment_MembersInjector.inject_spannableParser(instance, iUserComponentImpl.spannableParserProvider.get());
      return instance;
    }

    private PostActionBottomSheetDialogFragment injectPostActionBottomSheetDialogFragment(PostActionBottomSheetDialogFragment instance) {
      PostActionBottomSheetDialogFragment_MembersInjector.inject_spannableParser(instance, iUserComponentImpl.spannableParserProvider.get());
      return instance;
    }

    /**
     * This sets only the preferences repository taken from the user component.
     */
    private PersonalNotificationDialogFragment injectPersonalNotificationDialogFragment(PersonalNotificationDialogFragment instance) {
      PersonalNotificationDialogFragment_MembersInjector.inject_preferencesRepository(instance, iUserComponentImpl.preferencesRepositoryProvider.get());
      return instance;
    }

    /**
     * This sets only the member-count string helper from the user component.
     */
    private AddChannelActionBottomSheetDialogFragment injectAddChannelActionBottomSheetDialogFragment(AddChannelActionBottomSheetDialogFragment instance) {
      AddChannelActionBottomSheetDialogFragment_MembersInjector.inject_memberCountStringHelper(instance, iUserComponentImpl.memberCountStringHelperProvider.get());
      return instance;
    }

    /**
     * This sets only the chat event bus, the same provider used for ApplyChannelTabDialogFragment.
     */
    private ChannelActionBottomSheetDialogFragment injectChannelActionBottomSheetDialogFragment(ChannelActionBottomSheetDialogFragment instance) {
      ChannelActionBottomSheetDialogFragment_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      return instance;
    }

    /**
     * There are no members to set for this fragment. The call returns without touching it.
     */
    @Override
    public void inject(MeetingRoomListDialogFragment fragment) {}

    /**
     * There are no members to set for this fragment either. The call leaves it as passed in.
     */
    @Override
    public void inject(VoteAdvancedSettingDialogFragment fragment) {}

  }

}
