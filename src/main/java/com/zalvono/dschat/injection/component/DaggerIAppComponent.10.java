package com.zalvono.dschat.injection.component;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwner;
import com.zalvono.dschat.App;
import com.zalvono.dschat.App_MembersInjector;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.ConnectionStateManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.injection.module.ActivityModule;
import com.zalvono.dschat.injection.module.ActivityModule_ProvideActivityFactory;
import com.zalvono.dschat.injection.module.ActivityModule_ProvideLifecycleCoroutineScopeFactory;
import com.zalvono.dschat.injection.module.ActivityModule_ProviderLifecycleOwnerFactory;
import com.zalvono.dschat.injection.module.AppModule;
import com.zalvono.dschat.injection.module.AppModule_ProvideContextFactory;
import com.zalvono.dschat.injection.module.LoginActivityModule;
import com.zalvono.dschat.injection.module.RoutingActivityModule;
import com.zalvono.dschat.injection.module.UserModule;
import com.zalvono.dschat.ui.activity.BubbleActivity;
import com.zalvono.dschat.ui.activity.BubbleActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.MainActivity;
import com.zalvono.dschat.ui.activity.MainActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.StartMeetingActivity;
import com.zalvono.dschat.ui.activity.StartMeetingActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.preference.CacheManagementActivity;
import com.zalvono.dschat.ui.activity.preference.OpenUrlDestinationActivity;
import com.zalvono.dschat.ui.activity.preference.ScheduleSnoozeActivity;
import com.zalvono.dschat.ui.activity.preference.SettingActivity;
import com.zalvono.dschat.ui.activity.preference.SettingActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.share.ShareExtensionActivity;
import com.zalvono.dschat.ui.activity.share.ShareExtensionActivity_MembersInjector;
import com.zalvono.dschat.ui.activity.share.SharePreloadActivity;
import com.zalvono.dschat.ui.activity.share.SharePreloadActivity_MembersInjector;
import com.zalvono.dschat.ui.helper.BackPressExitAppHelper;
import com.zalvono.dschat.ui.helper.BackPressExitAppHelper_Factory;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.activity.BubblePresenter;
import com.zalvono.dschat.ui.presenter.activity.MainListPresenter;
import com.zalvono.dschat.ui.presenter.activity.MainPresenter;
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel;
import com.zalvono.dschat.ui.viewmodel.ShareExtensionViewModel;
import com.zalvono.dschat.ui.viewmodel.SharePreloadViewModel;
import com.zalvono.dschat.util.PushCallBack;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds the app-wide Dagger component. App-level bindings live in IAppComponentImpl, and the
 * activity component reaches them through that instance, so one component serves the whole
 * process.
 */
public final class DaggerIAppComponent {

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with a NullPointerException instead of failing later inside
      // a factory.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Fails with an IllegalStateException when appModule was never set, so the missing module
     * shows up at build time rather than on the first lookup.
     */
    public IAppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new IAppComponentImpl(appModule);
    }
  }

  private static final class IAppComponentImpl implements IAppComponent {
    /**
     * Handed to every subcomponent created by plus(), so all of them read the same app-level
     * providers.
     */
    private final IAppComponentImpl iAppComponentImpl = this;

    private final AppModule appModule;

    Provider<ConnectionStateManager> connectionStateManagerProvider;

    Provider<PreferencesHelper> preferencesHelperProvider;

    Provider<PushCallBack> pushCallBackProvider;

    Provider<ChatWorkManager> chatWorkManagerProvider;

    Provider<ChatInfoSenderHelper> chatInfoSenderHelperProvider;

    @Override
    public void inject(App app) {
      injectApp(app);
    }

    @Override
    public Context applicationContext() {
      // Goes straight to the module on every call rather than through a cached provider, so each
      // caller gets whatever the module returns at that moment.
      return AppModule_ProvideContextFactory.provideContext(appModule);
    }

    @Override
    public IRoutingActivityComponent plus(RoutingActivityModule routingActivityModule) {
      Preconditions.checkNotNull(routingActivityModule);
      return new IRoutingActivityComponentImpl(iAppComponentImpl, routingActivityModule);
    }

    @Override
    public ILoginActivityComponent plus(LoginActivityModule loginActivityModule) {
      Preconditions.checkNotNull(loginActivityModule);
      return new ILoginActivityComponentImpl(iAppComponentImpl, loginActivityModule);
    }

    @Override
    public IUserComponent plus(UserModule userModule) {
      Preconditions.checkNotNull(userModule);
      return new IUserComponentImpl(iAppComponentImpl, userModule);
    }

    /**
     * Members are filled in the listed order. Each get() may build its object, and that object's
     * dependencies, the first time it is asked for.
     */
    private App injectApp(App instance) {
      App_MembersInjector.inject_connectionStateManager(instance, connectionStateManagerProvider.get());
      App_MembersInjector.inject_preferencesHelper(instance, preferencesHelperProvider.get());
      App_MembersInjector.inject_pushCallBack(instance, pushCallBackProvider.get());
      App_MembersInjector.inject_workManager(instance, chatWorkManagerProvider.get());
      App_MembersInjector.inject_infoSenderHelper(instance, chatInfoSenderHelperProvider.get());
      return instance;
    }
  }

  /**
   * Per-activity component. It keeps references to the app and user components so it can mix their
   * bindings with the activity-scoped ones created from ActivityModule.
   */
  private static final class IActivityComponentImpl implements IActivityComponent {
    private final IAppComponentImpl iAppComponentImpl;

    private final IUserComponentImpl iUserComponentImpl;

    private final IActivityComponentImpl iActivityComponentImpl = this;

    Provider<LifecycleCoroutineScope> provideLifecycleCoroutineScopeProvider;

    Provider<LifecycleOwner> providerLifecycleOwnerProvider;

    Provider<ComponentActivity> provideActivityProvider;

    Provider<BackPressExitAppHelper> backPressExitAppHelperProvider;

    /**
     * initialize() must run after both parent references are assigned, because the helper provider
     * it builds reads iAppComponentImpl.
     */
    IActivityComponentImpl(IAppComponentImpl iAppComponentImpl, IUserComponentImpl iUserComponentImpl,
        ActivityModule activityModuleParam) {
      this.iAppComponentImpl = iAppComponentImpl;
      this.iUserComponentImpl = iUserComponentImpl;
      initialize(activityModuleParam);
    }

    /**
     * Not scoped: each call builds a new presenter. Only the scope and lifecycle owner passed in
     * are shared with the other presenters of this activity.
     */
    MainPresenter mainPresenter() {
      return new MainPresenter(provideLifecycleCoroutineScopeProvider.get(), providerLifecycleOwnerProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get(), iUserComponentImpl.socketInfoRepositoryProvider.get(), iUserComponentImpl.connectStatusRepositoryProvider.get(), iAppComponentImpl.apiManagerProvider.get());
    }

    ChatApiPresenter chatApiPresenter() {
      return new ChatApiPresenter(iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get());
    }

    MainListPresenter mainListPresenter() {
      // Takes the lifecycle owner before the scope, the reverse of MainPresenter and
      // BubblePresenter. Keep this argument order if the constructor changes.
      return new MainListPresenter(providerLifecycleOwnerProvider.get(), provideLifecycleCoroutineScopeProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.channelPendingInputRepositoryProvider.get(), iUserComponentImpl.channelPendingFileRepositoryProvider.get(), iAppComponentImpl.preferencesHelperProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get(), iUserComponentImpl.channelTabRepositoryProvider.get());
    }

    /**
     * A new factory on each call. MainActivity and BubbleActivity therefore never share one.
     */
    InternalAppUpdateStatusViewModel.Factory internalAppUpdateStatusViewModelFactory() {
      return new InternalAppUpdateStatusViewModel.Factory(iUserComponentImpl.chatRemoteConfigHelperProvider.get());
    }

    SharePreloadViewModel.Factory sharePreloadViewModelFactory() {
      return new SharePreloadViewModel.Factory(iUserComponentImpl.shareUploadFileRepositoryProvider.get());
    }

    ShareExtensionViewModel.Factory shareExtensionViewModelFactory() {
      // The context is read from the app module directly rather than through a provider, as in
      // applicationContext().
      return new ShareExtensionViewModel.Factory(AppModule_ProvideContextFactory.provideContext(iAppComponentImpl.appModule), iUserComponentImpl.shareUploadFileRepositoryProvider.get(), iUserComponentImpl.preferencesRepositoryProvider.get(), iUserComponentImpl.permissionRepositoryProvider.get(), iUserComponentImpl.channelPermissionRepositoryProvider.get(), iUserComponentImpl.userMentionRepositoryProvider.get(), iUserComponentImpl.compoundEntryProvider.get(), iUserComponentImpl.licenseRepositoryProvider.get(), iUserComponentImpl.userStatusHelperProvider.get(), iUserComponentImpl.channelNameHelperProvider.get(), iAppComponentImpl.shareChannelInfoTimePartHelperProvider.get(), iUserComponentImpl.channelPostPermissionHelperProvider.get());
    }

    BubblePresenter bubblePresenter() {
      return new BubblePresenter(provideLifecycleCoroutineScopeProvider.get(), providerLifecycleOwnerProvider.get(), iUserComponentImpl.accountManagerProvider.get(), iUserComponentImpl.connectStatusRepositoryProvider.get(), iUserComponentImpl.socketInfoRepositoryProvider.get());
    }

    /**
     * Each provider is wrapped in DoubleCheck, so it yields one lazily created instance per
     * component, and presenters built here share one scope and one lifecycle owner. The helper is
     * created last because its factory captures the activity and scope providers when it is built.
     * Created any earlier, those fields would still be null.
     */
    private void initialize(final ActivityModule activityModuleParam) {
      this.provideLifecycleCoroutineScopeProvider = DoubleCheck.provider(ActivityModule_ProvideLifecycleCoroutineScopeFactory.create(activityModuleParam));
      this.providerLifecycleOwnerProvider = DoubleCheck.provider(ActivityModule_ProviderLifecycleOwnerFactory.create(activityModuleParam));
      this.provideActivityProvider = DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(activityModuleParam));
      this.backPressExitAppHelperProvider = DoubleCheck.provider(BackPressExitAppHelper_Factory.create(iAppComponentImpl.provideContextProvider, provideActivityProvider, provideLifecycleCoroutineScopeProvider));
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(SettingActivity activity) {
      injectSettingActivity(activity);
    }

    /**
     * This activity gets no members from this component. The call returns without touching the
     * instance.
     */
    @Override
    public void inject(CacheManagementActivity activity) {
    }

    @Override
    public void inject(SharePreloadActivity activity) {
      injectSharePreloadActivity(activity);
    }

    @Override
    public void inject(ShareExtensionActivity activity) {
      injectShareExtensionActivity(activity);
    }

    /**
     * No members are injected here either. The call has no effect.
     */
    @Override
    public void inject(ScheduleSnoozeActivity activity) {
    }

    /**
     * No members are injected. The call leaves the instance unchanged.
     */
    @Override
    public void inject(OpenUrlDestinationActivity activity) {
    }

    @Override
    public void inject(BubbleActivity activity) {
      injectBubbleActivity(activity);
    }

    @Override
    public void inject(StartMeetingActivity activity) {
      injectStartMeetingActivity(activity);
    }

    /**
     * Every injection builds new presenter instances and a new view-model factory. The other
     * members come from scoped providers and are shared according to their own component's scope.
     */
    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.inject_connectStateManager(instance, iAppComponentImpl.connectionStateManagerProvider.get());
      MainActivity_MembersInjector.inject_presenter(instance, mainPresenter());
      MainActivity_MembersInjector.inject_apiPresenter(instance, chatApiPresenter());
      MainActivity_MembersInjector.inject_listPresenter(instance, mainListPresenter());
      MainActivity_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      MainActivity_MembersInjector.inject_shareHistoryManager(instance, iAppComponentImpl.chatShareHistoryManagerProvider.get());
      MainActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      MainActivity_MembersInjector.inject_adminSettingPreferencesHelper(instance, iUserComponentImpl.adminSettingPreferencesHelperProvider.get());
      MainActivity_MembersInjector.inject_meetAdminSettingPreferencesHelper(instance, iUserComponentImpl.meetAdminSettingPreferencesHelperProvider.get());
      MainActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      MainActivity_MembersInjector.inject_inAppUpdateManager(instance, iAppComponentImpl.provideInAppUpdateManagerProvider.get());
      MainActivity_MembersInjector.inject_shortcutManager(instance, iUserComponentImpl.chatShortcutManagerProvider.get());
      MainActivity_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      // Scoped to this activity component, so it is bound to the same activity and coroutine scope
      // that the presenters above received.
      MainActivity_MembersInjector.inject_backPressExitAppHelper(instance, backPressExitAppHelperProvider.get());
      MainActivity_MembersInjector.inject_cookieManager(instance, iAppComponentImpl.provideSwitchAccountCookieManagerProvider.get());
      MainActivity_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      MainActivity_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      MainActivity_MembersInjector.inject_appUpdateStatusViewModelFactory(instance, internalAppUpdateStatusViewModelFactory());
      MainActivity_MembersInjector.inject_chatRemoteConfigHelper(instance, iUserComponentImpl.chatRemoteConfigHelperProvider.get());
      return instance;
    }

    /**
     * Only account, preference and SNS-flow members are set. SettingActivity gets no presenter
     * from this component.
     */
    private SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivity_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      SettingActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      SettingActivity_MembersInjector.inject_snsFlowHelper(instance, iUserComponentImpl.chatSnsFlowHelperProvider.get());
      return instance;
    }

    /**
     * Each injection gets a fresh factory backed by the user-level upload repository.
     */
    private SharePreloadActivity injectSharePreloadActivity(SharePreloadActivity instance) {
      SharePreloadActivity_MembersInjector.inject_factory(instance, sharePreloadViewModelFactory());
      return instance;
    }

    private ShareExtensionActivity injectShareExtensionActivity(ShareExtensionActivity instance) {
      ShareExtensionActivity_MembersInjector.inject_factory(instance, shareExtensionViewModelFactory());
      return instance;
    }

    /**
     * Mirrors most of MainActivity's members, but with a BubblePresenter and without the list and
     * API presenters or the back-press helper.
     */
    private BubbleActivity injectBubbleActivity(BubbleActivity instance) {
      BubbleActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      BubbleActivity_MembersInjector.inject_adminSettingPreferencesHelper(instance, iUserComponentImpl.adminSettingPreferencesHelperProvider.get());
      BubbleActivity_MembersInjector.inject_meetAdminSettingPreferencesHelper(instance, iUserComponentImpl.meetAdminSettingPreferencesHelperProvider.get());
      BubbleActivity_MembersInjector.inject_shareHistoryManager(instance, iAppComponentImpl.chatShareHistoryManagerProvider.get());
      BubbleActivity_MembersInjector.inject_accountManager(instance, iUserComponentImpl.accountManagerProvider.get());
      BubbleActivity_MembersInjector.inject_workManager(instance, iAppComponentImpl.chatWorkManagerProvider.get());
      BubbleActivity_MembersInjector.inject_shortcutManager(instance, iUserComponentImpl.chatShortcutManagerProvider.get());
      BubbleActivity_MembersInjector.inject_pushNotificationHelper(instance, iUserComponentImpl.pushNotificationHelperProvider.get());
      BubbleActivity_MembersInjector.inject_mediaPlayerManager(instance, iUserComponentImpl.chatMediaPlayerManagerProvider.get());
      BubbleActivity_MembersInjector.inject_cookieManager(instance, iAppComponentImpl.provideSwitchAccountCookieManagerProvider.get());
      BubbleActivity_MembersInjector.inject_presenter(instance, bubblePresenter());
      BubbleActivity_MembersInjector.inject_infoSenderHelper(instance, iAppComponentImpl.chatInfoSenderHelperProvider.get());
      BubbleActivity_MembersInjector.inject_appUpdateStatusViewModelFactory(instance, internalAppUpdateStatusViewModelFactory());
      BubbleActivity_MembersInjector.inject_chatRemoteConfigHelper(instance, iUserComponentImpl.chatRemoteConfigHelperProvider.get());
      return instance;
    }

    /**
     * Draws on both parent components and on none of the activity-scoped providers.
     */
    private StartMeetingActivity injectStartMeetingActivity(StartMeetingActivity instance) {
      StartMeetingActivity_MembersInjector.inject_preferencesHelper(instance, iAppComponentImpl.preferencesHelperProvider.get());
      StartMeetingActivity_MembersInjector.inject_meetCookieReHoster(instance, iUserComponentImpl.meetCookieReHosterProvider.get());
      StartMeetingActivity_MembersInjector.inject_notificationHelper(instance, iAppComponentImpl.notificationHelperProvider.get());
      StartMeetingActivity_MembersInjector.inject_fileResourcesManager(instance, iAppComponentImpl.fileResourcesManagerProvider.get());
      StartMeetingActivity_MembersInjector.inject_chatEventBus(instance, iUserComponentImpl.chatEventBusProvider.get());
      StartMeetingActivity_MembersInjector.inject_wakeLockHelper(instance, iAppComponentImpl.wakeLockHelperProvider.get());
      return instance;
    }
  }
}
