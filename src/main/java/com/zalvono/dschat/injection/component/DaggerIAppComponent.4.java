package com.zalvono.dschat.injection.component;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleCoroutineScope;
import com.zalvono.dschat.data.receiver.NotificationReceiver;
import com.zalvono.dschat.data.receiver.NotificationReceiver_MembersInjector;
import com.zalvono.dschat.data.service.CallNotificationService;
import com.zalvono.dschat.data.service.CallNotificationService_MembersInjector;
import com.zalvono.dschat.injection.module.AppModule_ProvideContextFactory;
import com.zalvono.dschat.injection.module.FragmentModule;
import com.zalvono.dschat.injection.module.LoginActivityModule;
import com.zalvono.dschat.injection.module.RoutingActivityModule;
import com.zalvono.dschat.ui.activity.RoutingActivity;
import com.zalvono.dschat.ui.activity.RoutingActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity;
import com.zalvono.dschat.ui.activity.weblogin.ChatAllConnectionActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity;
import com.zalvono.dschat.ui.activity.weblogin.ChatLoginPortalActivity_MembersInjector;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.adapter.QueryAdapter;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.helper.CollectionEmptyStateFragmentHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.helper.PostUiActionFragmentHelper;
import com.zalvono.dschat.ui.helper.PostUiActionPermissionHelper;
import com.zalvono.dschat.ui.presenter.ChannelPresenter;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
import com.zalvono.dschat.ui.presenter.MediaPlayerPresenter;
import com.zalvono.dschat.ui.presenter.MeetPresenter;
import com.zalvono.dschat.ui.presenter.ProfilePresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessagePresenter;
import com.zalvono.dschat.ui.presenter.VoiceMessageUploadPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AdvancedSearchPresenter;
import com.zalvono.dschat.ui.presenter.fragment.BookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CollectionListTabItemPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CommentPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateBookmarkPresenter;
import com.zalvono.dschat.ui.presenter.fragment.CreateSchedulePostPresenter;
import com.zalvono.dschat.ui.presenter.fragment.DownloadPresenter;
import com.zalvono.dschat.ui.presenter.fragment.EditPostPresenter;
import com.zalvono.dschat.ui.presenter.fragment.EditProfilePresenter;
import com.zalvono.dschat.ui.presenter.fragment.EmojiPagerPresenter;
import com.zalvono.dschat.ui.presenter.fragment.MemberPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ReactionPresenter;
import com.zalvono.dschat.ui.presenter.fragment.SearchPresenter;
import com.zalvono.dschat.ui.presenter.fragment.StickerPagerPresenter;
import com.zalvono.dschat.ui.presenter.fragment.TeamListPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ThreadsPresenter;
import com.zalvono.dschat.ui.presenter.helper.CollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.CommonPresenterHelper;
import com.zalvono.dschat.ui.presenter.helper.FilteredCollectionCardInfoFragmentPresenterHelper;
import com.zalvono.dschat.ui.state.post.CollectionCardInfo;
import com.zalvono.dschat.ui.viewmodel.ChannelViewModel;
import com.zalvono.dschat.ui.viewmodel.CommentViewModel;
import com.zalvono.dschat.ui.viewmodel.CreateSchedulePostViewModel;
import com.zalvono.dschat.ui.viewmodel.EditPostViewModel;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel;
import com.zalvono.dschat.ui.viewmodel.ImagePagerViewModel;
import com.zalvono.dschat.ui.viewmodel.ScheduleSnoozeViewModel;
import com.zalvono.dschat.ui.viewmodel.SettingViewModel;
import com.zalvono.dschat.ui.viewmodel.helper.ImagePreviewViewModelHelper;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;
import dagger.internal.Provider;

/**
 * Holds the component implementations. Each nested component keeps references to the components
 * above it and resolves every dependency by calling get() on their provider fields. It creates
 * nothing at the app or user level itself.
 */
public final class DaggerIAppComponent {

  /**
   * Injects broadcast receivers. It holds both the app and user components, but the receiver below
   * draws only on the app component.
   */
  private static final class IReceiverComponentImpl implements IReceiverComponent {
    private final IReceiverComponentImpl iReceiverComponentImpl = this;

    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    IReceiverComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;
    }

    @Override
    public void inject(NotificationReceiver notificationReceiver) {
      // Fields are set in place on the passed receiver. The instance returned by the helper is not
      // needed here.
      injectNotificationReceiver(notificationReceiver);
    }

    private NotificationReceiver injectNotificationReceiver(
        NotificationReceiver instance) {
      // The work manager comes from the app component, so injecting a receiver does not read any
      // user-level provider.
      NotificationReceiver_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }
  }

  /**
   * Injects the three login screens. Every dependency comes from the app component, so these
   * screens can be injected before any user component exists.
   */
  private static final class ILoginActivityComponentImpl implements ILoginActivityComponent {
    private final ILoginActivityComponentImpl iLoginActivityComponentImpl = this;

    private final IAppComponentImpl iAppComponentImpl;

    ILoginActivityComponentImpl(IAppComponentImpl iAppComponentImpl,
        LoginActivityModule loginActivityModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;
    }

    @Override
    public void inject(ChatLoginPortalActivity chatLoginPortalActivity) {
      injectChatLoginPortalActivity(chatLoginPortalActivity);
    }

    @Override
    public void inject(ChatAllConnectionActivity chatAllConnectionActivity) {
      injectChatAllConnectionActivity(chatAllConnectionActivity);
    }

    @Override
    public void inject(ChatLoginActivity chatLoginActivity) {
      injectChatLoginActivity(chatLoginActivity);
    }

    /**
     * The portal screen takes one more dependency than the other login screens: the share history
     * manager. Keep that call if the screen's fields change.
     */
    private ChatLoginPortalActivity injectChatLoginPortalActivity(
        ChatLoginPortalActivity instance) {
      ChatLoginPortalActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChatLoginPortalActivity_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      ChatLoginPortalActivity_MembersInjector.inject_shareHistoryManager(instance, iAppComponentImpl.chatShareHistoryManagerProvider.get());
      ChatLoginPortalActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    private ChatAllConnectionActivity injectChatAllConnectionActivity(
        ChatAllConnectionActivity instance) {
      ChatAllConnectionActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChatAllConnectionActivity_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      ChatAllConnectionActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }

    private ChatLoginActivity injectChatLoginActivity(ChatLoginActivity instance) {
      ChatLoginActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      ChatLoginActivity_MembersInjector.inject_apiManager(instance, iAppComponentImpl.apiManagerProvider.get());
      ChatLoginActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      return instance;
    }
  }

  /**
   * Needs only the preferences helper from the app component. The routing screen reads nothing
   * from the user level.
   */
  private static final class IRoutingActivityComponentImpl implements IRoutingActivityComponent {
    private final IRoutingActivityComponentImpl iRoutingActivityComponentImpl = this;

    private final IAppComponentImpl iAppComponentImpl;

    IRoutingActivityComponentImpl(IAppComponentImpl iAppComponentImpl,
        RoutingActivityModule routingActivityModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;
    }

    @Override
    public void inject(RoutingActivity routingActivity) {
      injectRoutingActivity(routingActivity);
    }

    private RoutingActivity injectRoutingActivity(RoutingActivity instance) {
      RoutingActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      return instance;
    }
  }

  /**
   * Fragment-level component. The provider fields resolve bindings tied to one fragment, such as
   * the fragment itself, its arguments and its lifecycle. The factory methods below combine these
   * with user-level and app-level providers.
   */
  private static final class IFragmentComponentImpl implements IFragmentComponent {
    private final IFragmentComponentImpl iFragmentComponentImpl = this;

    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    Provider<Fragment> provideFragmentProvider;

    Provider<Bundle> provideArgumentsProvider;

    Provider<TalkFragmentHelper> talkFragmentHelperProvider;

    Provider<PostUiActionFragmentHelper> postUiActionFragmentHelperProvider;

    Provider<PostFileActionHelper> postFileActionHelperProvider;

    Provider<FragmentLifecycle> provideFragmentLifecycleProvider;

    Provider<UserMentionViewModelHelper> userMentionViewModelHelperProvider;

    Provider<ImagePreviewViewModelHelper> imagePreviewViewModelHelperProvider;

    Provider<PostUiActionPermissionHelper> postUiActionPermissionHelperProvider;

    Provider<CommonViewBinder> commonViewBinderProvider;

    Provider<CollectionEmptyStateFragmentHelper> collectionEmptyStateFragmentHelperProvider;

    Provider<VoiceMessagePresenter> voiceMessagePresenterProvider;

    Provider<VoiceMessageUploadPresenter> voiceMessageUploadPresenterProvider;

    Provider<ChannelPresenter> channelPresenterProvider;

    Provider<ChannelViewModel.Factory> factoryProvider;

    Provider<CommonPresenterHelper> commonPresenterHelperProvider;

    /**
     * The Bookmark variants of the collection helpers carry the suffix 2. The ListItem variants
     * declared further down use the plain names. The two must not be swapped, because their type
     * arguments differ.
     */
    Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> collectionCardInfoFragmentPresenterHelperProvider2;

    Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.Bookmark>> filteredCollectionCardInfoFragmentPresenterHelperProvider2;

    Provider<BookmarkPresenter> bookmarkPresenterProvider;

    Provider<CreateBookmarkPresenter> createBookmarkPresenterProvider;

    Provider<LifecycleCoroutineScope> provideLifecycleCoroutineScopeProvider;

    Provider<MediaPlayerPresenter> mediaPlayerPresenterProvider;

    Provider<MeetPresenter> meetPresenterProvider;

    Provider<TeamListPresenter> teamListPresenterProvider;

    Provider<ThreadsPresenter> threadsPresenterProvider;

    Provider<DownloadPresenter> downloadPresenterProvider;

    Provider<HashtagViewModel.Factory> factoryProvider2;

    Provider<CollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> collectionCardInfoFragmentPresenterHelperProvider;

    Provider<FilteredCollectionCardInfoFragmentPresenterHelper<CollectionCardInfo.ListItem>> filteredCollectionCardInfoFragmentPresenterHelperProvider;

    Provider<CollectionListTabItemPresenter> collectionListTabItemPresenterProvider;

    Provider<ProfilePresenter> profilePresenterProvider;

    /**
     * The methods below call get() on the provider fields, and this constructor assigns none of
     * them directly. Both initialization steps must therefore finish before any factory method is
     * used, or get() would be called on an unset field.
     */
    IFragmentComponentImpl(IAppComponentImpl iAppComponentImpl,
        IUserComponentImpl iUserComponentImpl, FragmentModule fragmentModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;

      initialize(fragmentModuleParam);
      initialize2(fragmentModuleParam);
    }

    /**
     * Builds a new presenter on every call and caches nothing. Both arguments come from the user
     * component.
     */
    ChatApiPresenter chatApiPresenter() {
      return new ChatApiPresenter(iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get());
    }

    DeletePostPresenter deletePostPresenter() {
      return new DeletePostPresenter(iUserComponentImpl.accountManagerProvider.get());
    }

    MemberPresenter memberPresenter() {
      // Arguments must follow the constructor's parameter order. The comparator is the only
      // app-level dependency; all the rest are fragment-level or user-level.
      return new MemberPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.alphanumericComparatorProvider.get(), iUserComponentImpl.teamMemberRepositoryProvider.get(), iUserComponentImpl.channelMemberRepositoryProvider.get(), iUserComponentImpl.groupRepositoryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get());
    }

    ReactionPresenter reactionPresenter() {
      return new ReactionPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get());
    }

    EditProfilePresenter editProfilePresenter() {
      return new EditProfilePresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get());
    }

    StickerPagerPresenter stickerPagerPresenter() {
      return new StickerPagerPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get());
    }

    EmojiPagerPresenter emojiPagerPresenter() {
      return new EmojiPagerPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get());
    }

    /**
     * Each call returns a fresh factory. Any sharing of view models is up to the caller, not this
     * method.
     */
    ImagePagerViewModel.Factory imagePagerViewModelFactory() {
      return new ImagePagerViewModel.Factory(iUserComponentImpl.permissionRepositoryProvider.get());
    }

    DownloadPresenter downloadPresenter() {
      // Creates a new instance on each call, separate from the one obtained through
      // downloadPresenterProvider. Callers that need the same instance as other bindings should
      // use the provider.
      return new DownloadPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.downloadCacheEntryProvider.get(), iAppComponentImpl.fileResourcesManagerProvider.get());
    }

    CommentViewModel.Factory commentViewModelFactory() {
      // The mention and image preview helpers are fragment-level. All other arguments come from
      // the user component, so the factory combines both levels.
      return new CommentViewModel.Factory(iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get(), iUserComponentImpl.channelHashtagRepositoryProvider.get(), userMentionViewModelHelperProvider.get(), imagePreviewViewModelHelperProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    CommentPresenter commentPresenter() {
      return new CommentPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.emojiRepositoryProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), postUiActionPermissionHelperProvider.get(), commonPresenterHelperProvider.get());
    }

    EditPostViewModel.Factory editPostViewModelFactory() {
      // Reads the fragment's arguments Bundle through provideArgumentsProvider, so it only makes
      // sense inside a fragment that has arguments set.
      return new EditPostViewModel.Factory(provideArgumentsProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), userMentionViewModelHelperProvider.get());
    }

    EditPostPresenter editPostPresenter() {
      return new EditPostPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), postUiActionPermissionHelperProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.channelHashtagRepositoryProvider.get());
    }

    SearchPresenter searchPresenter() {
      // The context comes straight from the app module on every call instead of through a
      // provider. The other thirteen arguments are ordered to match the presenter's constructor.
      return new SearchPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.userEntryProvider.get(), iUserComponentImpl.teamEntryProvider.get(), iUserComponentImpl.searchEntryProvider.get(), iUserComponentImpl.channelEntryProvider.get(), iUserComponentImpl.searchRepositoryProvider.get(), iUserComponentImpl.bookmarkRepositoryProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.spannableParserProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get());
    }

    SettingViewModel.Factory settingViewModelFactory() {
      return new SettingViewModel.Factory(iUserComponentImpl.connectStatusRepositoryProvider.get());
    }

    AdvancedSearchPresenter advancedSearchPresenter() {
      return new AdvancedSearchPresenter(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get());
    }

    ScheduleSnoozeViewModel.Factory scheduleSnoozeViewModelFactory() {
      // Takes both the app-level preferences helper and the user-level preferences repository.
      // These are two separate dependencies and should not be merged.
      return new ScheduleSnoozeViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get());
    }

    CreateSchedulePostViewModel.Factory createSchedulePostViewModelFactory() {
      // Like the edit post factory, this reads the fragment's arguments Bundle together with the
      // user-level permission repository and the mention helper.
      return new CreateSchedulePostViewModel.Factory(provideArgumentsProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), userMentionViewModelHelperProvider.get());
    }

    CreateSchedulePostPresenter createSchedulePostPresenter() {
      return new CreateSchedulePostPresenter(provideFragmentLifecycleProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.fileResourcesManagerProvider.get(), iUserComponentImpl.channelHashtagRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.channelPendingFileRepositoryProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    QueryAdapter queryAdapter() {
      // The adapter is built around the fragment returned by provideFragmentProvider, so it
      // belongs to this component's fragment.
      return new QueryAdapter(provideFragmentProvider.get());
    }
  }

  /**
   * Service component. It holds the app and user components and injects the call notification
   * service from both.
   */
  private static final class IServiceComponentImpl implements IServiceComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    /**
     * Sets seven fields in sequence. Gson and the meet notification helper come from the app
     * component; everything else, including the coroutine scope, comes from the user component.
     */
    private CallNotificationService injectCallNotificationService(
        CallNotificationService instance) {
      CallNotificationService_MembersInjector.injectPushNotificationRepository(instance, iUserComponentImpl.pushNotificationRepositoryProvider.get());
      CallNotificationService_MembersInjector.injectAccountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      CallNotificationService_MembersInjector.injectMeetEntry(instance, iUserComponentImpl.meetEntryProvider.get());
      CallNotificationService_MembersInjector.injectGson(instance, iAppComponentImpl.provideGsonProvider.get());
      CallNotificationService_MembersInjector.injectMeetSocketHelper(instance, iUserComponentImpl.meetSocketHelperProvider.get());
      CallNotificationService_MembersInjector.injectMeetNotificationHelper(instance, iAppComponentImpl.meetNotificationHelperProvider.get());
      CallNotificationService_MembersInjector.injectCoroutineScope(instance, iUserComponentImpl.provideUserCoroutineScopeProvider.get());
      return instance;
    }
  }
}
