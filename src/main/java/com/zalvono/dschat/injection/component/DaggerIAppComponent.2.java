package com.zalvono.dschat.injection.component;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.zalvono.dschat.data.RecoverConnectionManager;
import com.zalvono.dschat.data.account.entry.BookmarkEntry;
import com.zalvono.dschat.data.account.entry.BookmarkEntry_Factory;
import com.zalvono.dschat.data.account.entry.ChannelEntry;
import com.zalvono.dschat.data.account.entry.ChannelEntry_Factory;
import com.zalvono.dschat.data.account.entry.FlowCachedEntry;
import com.zalvono.dschat.data.account.entry.FlowCachedEntry_Factory;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.BookmarkRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;
import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingFileRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelRepository;
import com.zalvono.dschat.data.account.repository.ChannelRepository_Factory;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository_Factory;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository_Factory;
import com.zalvono.dschat.data.account.repository.GroupRepository;
import com.zalvono.dschat.data.account.repository.GroupRepository_Factory;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository_Factory;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository_Factory;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.PreferencesRepository_Factory;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository_Factory;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper_Factory;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper_Factory;
import com.zalvono.dschat.data.remote.WebApiService;
import com.zalvono.dschat.injection.module.UserModule;
import com.zalvono.dschat.injection.module.UserModule_ProvideOkHttpClientFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvidePersistentCookieJarFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideRecoverConnectionManagerFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideSyHttpClientFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideUserCoroutineScopeFactory;
import com.zalvono.dschat.injection.module.UserModule_ProvideWebApiServiceFactory;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper;
import com.zalvono.dschat.ui.helper.ChannelPostUnreadHelper_Factory;
import com.zalvono.sylibx.syhttp3.SyHttpClient;

import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.OkHttpClient;

/**
 * Holds the dependency graph; the nested user component builds its objects on top of the providers
 * of an app-level component.
 */
public final class DaggerIAppComponent {
  /**
   * Each instance owns its own set of scoped providers, so objects built here are shared within
   * one instance but not between two instances.
   */
  private static final class IUserComponentImpl implements IUserComponent {
    Provider<CoroutineScope> provideUserCoroutineScopeProvider;

    Provider<PersistentCookieJar> providePersistentCookieJarProvider;

    Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

    Provider<RecoverConnectionManager> provideRecoverConnectionManagerProvider;

    Provider<OkHttpClient> provideOkHttpClientProvider;

    Provider<SyHttpClient> provideSyHttpClientProvider;

    Provider<WebApiService> provideWebApiServiceProvider;

    Provider<AdminSettingPreferencesHelper> adminSettingPreferencesHelperProvider;

    Provider<PreferencesRepository> preferencesRepositoryProvider;

    Provider<MeetAdminSettingPreferencesHelper> meetAdminSettingPreferencesHelperProvider;

    Provider<BookmarkEntry> bookmarkEntryProvider;

    Provider<BookmarkRepository> bookmarkRepositoryProvider;

    Provider<ChannelTabRepository> channelTabRepositoryProvider;

    Provider<GroupRepository> groupRepositoryProvider;

    Provider<LicenseRepository> licenseRepositoryProvider;

    Provider<ChannelPermissionRepository> channelPermissionRepositoryProvider;

    Provider<FlowCachedEntry> flowCachedEntryProvider;

    Provider<SocketInfoRepository> socketInfoRepositoryProvider;

    Provider<PermissionRepository> permissionRepositoryProvider;

    Provider<ChannelPostUnreadHelper> channelPostUnreadHelperProvider;

    Provider<ChannelEntry> channelEntryProvider;

    Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider;

    Provider<ChannelPendingFileRepository> channelPendingFileRepositoryProvider;

    Provider<ChannelPendingInputRepository> channelPendingInputRepositoryProvider;

    Provider<ChannelRepository> channelRepositoryProvider;

    /**
     * Source of the app-level providers (context, Gson, database helper, API manager, preferences
     * helper) that the providers in this component depend on.
     */
    private final IAppComponentImpl iAppComponentImpl;

    /**
     * The statement order is a dependency order. Each factory receives the current value of a
     * provider field, so a field read before it is assigned would be passed as null. Any new
     * provider must come after everything it uses.
     */
    private void initialize(final UserModule userModule) {
      // Every provider is wrapped in DoubleCheck, so its object is created lazily on the first
      // get() and the same instance is returned afterwards, including under concurrent calls.
      this.provideUserCoroutineScopeProvider = DoubleCheck.provider(UserModule_ProvideUserCoroutineScopeFactory.create(userModule));
      // The cookie jar comes before the recover manager and the SyHttpClient because both receive
      // it.
      this.providePersistentCookieJarProvider = DoubleCheck.provider(UserModule_ProvidePersistentCookieJarFactory.create(userModule));
      // This is assigned early because the recover manager, the SyHttpClient and the license
      // repository all take it.
      this.connectStatusRepositoryProvider = DoubleCheck.provider(ConnectStatusRepository_Factory.create(iAppComponentImpl.connectionStateManagerProvider));
      // This needs the cookie jar and the connect-status provider assigned above, and it must
      // exist before the SyHttpClient provider on the next line.
      this.provideRecoverConnectionManagerProvider = DoubleCheck.provider(UserModule_ProvideRecoverConnectionManagerFactory.create(userModule, providePersistentCookieJarProvider, iAppComponentImpl.apiManagerProvider, connectStatusRepositoryProvider));
      // The SyHttpClient provider is assigned inside the argument list, so it is set before the
      // OkHttpClient factory receives it. After this line both fields are set, and the
      // OkHttpClient is built from that client.
      this.provideOkHttpClientProvider = DoubleCheck.provider(UserModule_ProvideOkHttpClientFactory.create(userModule, provideSyHttpClientProvider = DoubleCheck.provider(UserModule_ProvideSyHttpClientFactory.create(userModule, iAppComponentImpl.preferencesHelperProvider, providePersistentCookieJarProvider, provideRecoverConnectionManagerProvider, iAppComponentImpl.provideGsonProvider, connectStatusRepositoryProvider))));
      // The WebApiService depends on the OkHttpClient above and on the app-level Gson.
      this.provideWebApiServiceProvider = DoubleCheck.provider(UserModule_ProvideWebApiServiceFactory.create(userModule, provideOkHttpClientProvider, iAppComponentImpl.provideGsonProvider));
      this.adminSettingPreferencesHelperProvider = DoubleCheck.provider(AdminSettingPreferencesHelper_Factory.create(iAppComponentImpl.provideContextProvider));
      // The admin-setting helper on the line above has to exist first. The permission repository
      // reuses the same instance.
      this.preferencesRepositoryProvider = DoubleCheck.provider(PreferencesRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.preferencesHelperProvider, adminSettingPreferencesHelperProvider));
      this.meetAdminSettingPreferencesHelperProvider = DoubleCheck.provider(MeetAdminSettingPreferencesHelper_Factory.create(iAppComponentImpl.provideContextProvider));
      this.bookmarkEntryProvider = DoubleCheck.provider(BookmarkEntry_Factory.create(iAppComponentImpl.apiManagerProvider, provideWebApiServiceProvider));
      this.bookmarkRepositoryProvider = DoubleCheck.provider(BookmarkRepository_Factory.create(iAppComponentImpl.provideContextProvider, provideUserCoroutineScopeProvider, iAppComponentImpl.bookmarkInfoComparatorProvider, bookmarkEntryProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelTabRepositoryProvider = DoubleCheck.provider(ChannelTabRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      this.groupRepositoryProvider = DoubleCheck.provider(GroupRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      this.licenseRepositoryProvider = DoubleCheck.provider(LicenseRepository_Factory.create(provideUserCoroutineScopeProvider, connectStatusRepositoryProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelPermissionRepositoryProvider = DoubleCheck.provider(ChannelPermissionRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      // This is built before the channel entry, which takes it as its first argument.
      this.flowCachedEntryProvider = DoubleCheck.provider(FlowCachedEntry_Factory.create(iAppComponentImpl.databaseHelperProvider));
      // This factory and the unread helper's factory take no dependencies, but DoubleCheck still
      // gives one instance per component.
      this.socketInfoRepositoryProvider = DoubleCheck.provider(SocketInfoRepository_Factory.create());
      this.permissionRepositoryProvider = DoubleCheck.provider(PermissionRepository_Factory.create(provideUserCoroutineScopeProvider, adminSettingPreferencesHelperProvider, meetAdminSettingPreferencesHelperProvider));
      this.channelPostUnreadHelperProvider = DoubleCheck.provider(ChannelPostUnreadHelper_Factory.create());
      // This is the widest dependency set in the graph. Every user-level provider it takes is
      // assigned above this line.
      this.channelEntryProvider = DoubleCheck.provider(ChannelEntry_Factory.create(flowCachedEntryProvider, provideWebApiServiceProvider, socketInfoRepositoryProvider, iAppComponentImpl.apiManagerProvider, iAppComponentImpl.databaseHelperProvider, permissionRepositoryProvider, iAppComponentImpl.preferencesHelperProvider, iAppComponentImpl.provideGsonProvider, channelPostUnreadHelperProvider));
      // This depends on the channel entry, so it has to follow it.
      this.channelHashtagRepositoryProvider = DoubleCheck.provider(ChannelHashtagRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider, channelEntryProvider));
      this.channelPendingFileRepositoryProvider = DoubleCheck.provider(ChannelPendingFileRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      this.channelPendingInputRepositoryProvider = DoubleCheck.provider(ChannelPendingInputRepository_Factory.create(provideUserCoroutineScopeProvider, iAppComponentImpl.databaseHelperProvider));
      // This comes last because it needs the channel entry, the hashtag repository, the permission
      // repository and both pending repositories.
      this.channelRepositoryProvider = DoubleCheck.provider(ChannelRepository_Factory.create(provideUserCoroutineScopeProvider, channelEntryProvider, iAppComponentImpl.databaseHelperProvider, channelHashtagRepositoryProvider, channelPermissionRepositoryProvider, channelPendingFileRepositoryProvider, channelPendingInputRepositoryProvider));
    }

  }
}
