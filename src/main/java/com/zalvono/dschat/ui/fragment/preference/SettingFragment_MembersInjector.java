/*
 * Fills seven dependencies of a SettingFragment: an in-app update manager, a preferences helper,
 * an API manager, an account manager, a download cache, a chat info sender helper and a
 * SettingViewModel.Factory. create takes one provider for each, and the private constructor only
 * stores them, so nothing is fetched until injectMembers runs. Each injection then calls get on
 * all seven providers in declaration order and writes each result straight into the matching
 * fragment field through a public static helper. No setter is involved, so the fragment runs none
 * of its own code while it is being filled.
 */
package com.zalvono.dschat.ui.fragment.preference;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.viewmodel.SettingViewModel;
import com.zalvono.dschat.util.cache.DownloadCache;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;
import com.zalvono.sylibx.inappupdate.InAppUpdateManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SettingFragment_MembersInjector implements MembersInjector<SettingFragment> {
  private final Provider<InAppUpdateManager> _inAppUpdateManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ApiManager> _apiManagerProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<DownloadCache> _downloadCacheProvider;

  private final Provider<ChatInfoSenderHelper> _infoSenderHelperProvider;

  private final Provider<SettingViewModel.Factory> _settingViewModelFactoryProvider;

  /**
   * Providers are kept, not resolved, so building the injector never triggers the creation of any
   * of the seven dependencies.
   */
  private SettingFragment_MembersInjector(Provider<InAppUpdateManager> _inAppUpdateManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ApiManager> _apiManagerProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<DownloadCache> _downloadCacheProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider,
      Provider<SettingViewModel.Factory> _settingViewModelFactoryProvider) {
    this._inAppUpdateManagerProvider = _inAppUpdateManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._apiManagerProvider = _apiManagerProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._downloadCacheProvider = _downloadCacheProvider;
    this._infoSenderHelperProvider = _infoSenderHelperProvider;
    this._settingViewModelFactoryProvider = _settingViewModelFactoryProvider;
  }

  @Override
  public void injectMembers(SettingFragment instance) {
    inject_inAppUpdateManager(instance, _inAppUpdateManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_apiManager(instance, _apiManagerProvider.get());
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_downloadCache(instance, _downloadCacheProvider.get());
    inject_infoSenderHelper(instance, _infoSenderHelperProvider.get());
    inject_settingViewModelFactory(instance, _settingViewModelFactoryProvider.get());
  }

  /**
   * Each parameter has a distinct type, so swapping two arguments fails to compile rather than
   * injecting the wrong object into a field.
   */
  public static MembersInjector<SettingFragment> create(
      Provider<InAppUpdateManager> _inAppUpdateManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ApiManager> _apiManagerProvider, Provider<AccountManager> _accountManagerProvider,
      Provider<DownloadCache> _downloadCacheProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider,
      Provider<SettingViewModel.Factory> _settingViewModelFactoryProvider) {
    return new SettingFragment_MembersInjector(_inAppUpdateManagerProvider, _preferencesHelperProvider, _apiManagerProvider, _accountManagerProvider, _downloadCacheProvider, _infoSenderHelperProvider, _settingViewModelFactoryProvider);
  }

  /**
   * Each static helper touches a single field and can be called on its own, which lets one
   * dependency be replaced without going through the providers.
   */
  public static void inject_inAppUpdateManager(SettingFragment instance,
      InAppUpdateManager _inAppUpdateManager) {
    instance._inAppUpdateManager = _inAppUpdateManager;
  }

  public static void inject_preferencesHelper(SettingFragment instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_apiManager(SettingFragment instance,
      ApiManager _apiManager) {
    instance._apiManager = _apiManager;
  }

  public static void inject_accountManager(SettingFragment instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_downloadCache(SettingFragment instance,
      DownloadCache _downloadCache) {
    instance._downloadCache = _downloadCache;
  }

  public static void inject_infoSenderHelper(SettingFragment instance,
      ChatInfoSenderHelper _infoSenderHelper) {
    instance._infoSenderHelper = _infoSenderHelper;
  }

  /**
   * Stores only the factory; no SettingViewModel is created during injection.
   */
  public static void inject_settingViewModelFactory(SettingFragment instance,
      SettingViewModel.Factory _settingViewModelFactory) {
    instance._settingViewModelFactory = _settingViewModelFactory;
  }
}
