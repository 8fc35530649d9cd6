/*
 * Fills the injectable fields of a MainActivity that was constructed elsewhere. create captures
 * nineteen providers without calling them. injectMembers resolves each one in turn and passes the
 * value to a public static setter, which assigns one field directly on the activity. The setters
 * write fields by name, so MainActivity must keep them non-private, in this package, with these
 * names and types. Along with one view-model factory and several managers and preference helpers,
 * the activity receives three separate presenters: MainPresenter, ChatApiPresenter and
 * MainListPresenter.
 */
package com.zalvono.dschat.ui.activity;

import com.zalvono.dschat.data.ChatShareHistoryManager;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.ConnectionStateManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.BackPressExitAppHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.activity.MainListPresenter;
import com.zalvono.dschat.ui.presenter.activity.MainPresenter;
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel;
import com.zalvono.dschat.util.ChatRemoteConfigHelper;
import com.zalvono.dschat.util.ChatShortcutManager;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;
import com.zalvono.sylibx.inappupdate.InAppUpdateManager;
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Providers, not values: building the injector creates none of the nineteen dependencies, and
   * each injectMembers call asks every provider again.
   */
  private final Provider<ChatInfoSenderHelper> _infoSenderHelperProvider;

  private final Provider<MainPresenter> _presenterProvider;

  private final Provider<ChatApiPresenter> _apiPresenterProvider;

  private final Provider<MainListPresenter> _listPresenterProvider;

  private final Provider<PushNotificationHelper> _pushNotificationHelperProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<ChatShareHistoryManager> _shareHistoryManagerProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider;

  private final Provider<MeetAdminSettingPreferencesHelper> _meetAdminSettingPreferencesHelperProvider;

  private final Provider<ChatShortcutManager> _shortcutManagerProvider;

  private final Provider<BackPressExitAppHelper> _backPressExitAppHelperProvider;

  private final Provider<ChatRemoteConfigHelper> _chatRemoteConfigHelperProvider;

  private final Provider<InAppUpdateManager> _inAppUpdateManagerProvider;

  private final Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider;

  private final Provider<CookieManager> _cookieManagerProvider;

  private final Provider<InternalAppUpdateStatusViewModel.Factory> _appUpdateStatusViewModelFactoryProvider;

  /**
   * The field is named for a connectState manager while its type is ConnectionStateManager; the
   * setter and the activity field use the same name.
   */
  private final Provider<ConnectionStateManager> _connectStateManagerProvider;

  /**
   * Private; construction goes through create. Providers are stored without null checks, so a null
   * provider surfaces only as a NullPointerException when injectMembers calls it.
   */
  private MainActivity_MembersInjector(Provider<ChatInfoSenderHelper> _infoSenderHelperProvider,
      Provider<MainPresenter> _presenterProvider, Provider<ChatApiPresenter> _apiPresenterProvider,
      Provider<MainListPresenter> _listPresenterProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<ChatShareHistoryManager> _shareHistoryManagerProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> _meetAdminSettingPreferencesHelperProvider,
      Provider<ChatShortcutManager> _shortcutManagerProvider,
      Provider<BackPressExitAppHelper> _backPressExitAppHelperProvider,
      Provider<ChatRemoteConfigHelper> _chatRemoteConfigHelperProvider,
      Provider<InAppUpdateManager> _inAppUpdateManagerProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<CookieManager> _cookieManagerProvider,
      Provider<InternalAppUpdateStatusViewModel.Factory> _appUpdateStatusViewModelFactoryProvider,
      Provider<ConnectionStateManager> _connectStateManagerProvider) {
    this._infoSenderHelperProvider = _infoSenderHelperProvider;
    this._presenterProvider = _presenterProvider;
    this._apiPresenterProvider = _apiPresenterProvider;
    this._listPresenterProvider = _listPresenterProvider;
    this._pushNotificationHelperProvider = _pushNotificationHelperProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._shareHistoryManagerProvider = _shareHistoryManagerProvider;
    this._workManagerProvider = _workManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._adminSettingPreferencesHelperProvider = _adminSettingPreferencesHelperProvider;
    this._meetAdminSettingPreferencesHelperProvider = _meetAdminSettingPreferencesHelperProvider;
    this._shortcutManagerProvider = _shortcutManagerProvider;
    this._backPressExitAppHelperProvider = _backPressExitAppHelperProvider;
    this._chatRemoteConfigHelperProvider = _chatRemoteConfigHelperProvider;
    this._inAppUpdateManagerProvider = _inAppUpdateManagerProvider;
    this._mediaPlayerManagerProvider = _mediaPlayerManagerProvider;
    this._cookieManagerProvider = _cookieManagerProvider;
    this._appUpdateStatusViewModelFactoryProvider = _appUpdateStatusViewModelFactoryProvider;
    this._connectStateManagerProvider = _connectStateManagerProvider;
  }

  /**
   * Returns the MembersInjector interface; the nineteen parameters must arrive in the
   * constructor's order, which the distinct Provider type arguments enforce at compile time.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider,
      Provider<MainPresenter> _presenterProvider, Provider<ChatApiPresenter> _apiPresenterProvider,
      Provider<MainListPresenter> _listPresenterProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<ChatShareHistoryManager> _shareHistoryManagerProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> _meetAdminSettingPreferencesHelperProvider,
      Provider<ChatShortcutManager> _shortcutManagerProvider,
      Provider<BackPressExitAppHelper> _backPressExitAppHelperProvider,
      Provider<ChatRemoteConfigHelper> _chatRemoteConfigHelperProvider,
      Provider<InAppUpdateManager> _inAppUpdateManagerProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<CookieManager> _cookieManagerProvider,
      Provider<InternalAppUpdateStatusViewModel.Factory> _appUpdateStatusViewModelFactoryProvider,
      Provider<ConnectionStateManager> _connectStateManagerProvider) {
    return new MainActivity_MembersInjector(_infoSenderHelperProvider, _presenterProvider, _apiPresenterProvider, _listPresenterProvider, _pushNotificationHelperProvider, _accountManagerProvider, _shareHistoryManagerProvider, _workManagerProvider, _preferencesHelperProvider, _adminSettingPreferencesHelperProvider, _meetAdminSettingPreferencesHelperProvider, _shortcutManagerProvider, _backPressExitAppHelperProvider, _chatRemoteConfigHelperProvider, _inAppUpdateManagerProvider, _mediaPlayerManagerProvider, _cookieManagerProvider, _appUpdateStatusViewModelFactoryProvider, _connectStateManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The order differs from BubbleActivity_MembersInjector: here the info sender helper is set
    // first. Each provider is called just before its setter, so if one throws, earlier fields keep
    // their new values and later ones are untouched. A null instance fails in this first setter,
    // after the first provider has already run.
    inject_infoSenderHelper(instance, _infoSenderHelperProvider.get());
    // The three presenters are resolved back to back and stored in three separate fields.
    inject_presenter(instance, _presenterProvider.get());
    inject_apiPresenter(instance, _apiPresenterProvider.get());
    inject_listPresenter(instance, _listPresenterProvider.get());
    inject_pushNotificationHelper(instance, _pushNotificationHelperProvider.get());
    // AccountManager is the app's data.account type, not android.accounts.AccountManager.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_shareHistoryManager(instance, _shareHistoryManagerProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
    // PreferencesHelper, the admin-setting helper and the meet admin-setting helper are resolved
    // consecutively and stored in three separate fields.
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_adminSettingPreferencesHelper(instance, _adminSettingPreferencesHelperProvider.get());
    inject_meetAdminSettingPreferencesHelper(instance, _meetAdminSettingPreferencesHelperProvider.get());
    inject_shortcutManager(instance, _shortcutManagerProvider.get());
    // BackPressExitAppHelper is one of the values this injector sets that
    // BubbleActivity_MembersInjector does not; the others are InAppUpdateManager,
    // ChatApiPresenter, MainListPresenter and ConnectionStateManager.
    inject_backPressExitAppHelper(instance, _backPressExitAppHelperProvider.get());
    inject_chatRemoteConfigHelper(instance, _chatRemoteConfigHelperProvider.get());
    inject_inAppUpdateManager(instance, _inAppUpdateManagerProvider.get());
    inject_mediaPlayerManager(instance, _mediaPlayerManagerProvider.get());
    inject_cookieManager(instance, _cookieManagerProvider.get());
    inject_appUpdateStatusViewModelFactory(instance, _appUpdateStatusViewModelFactoryProvider.get());
    // Written last, so a set connectStateManager means all eighteen earlier providers returned
    // without throwing; calling injectMembers again overwrites all nineteen fields.
    inject_connectStateManager(instance, _connectStateManagerProvider.get());
  }

  /**
   * Setters assign the field directly with no null check, so a null value is stored as given;
   * being static, they can set one field without an injector instance.
   */
  public static void inject_infoSenderHelper(MainActivity instance,
      ChatInfoSenderHelper _infoSenderHelper) {
    instance._infoSenderHelper = _infoSenderHelper;
  }

  public static void inject_presenter(MainActivity instance, MainPresenter _presenter) {
    instance._presenter = _presenter;
  }

  /**
   * ChatApiPresenter lives in ui.presenter, not in ui.presenter.activity like MainPresenter and
   * MainListPresenter.
   */
  public static void inject_apiPresenter(MainActivity instance, ChatApiPresenter _apiPresenter) {
    instance._apiPresenter = _apiPresenter;
  }

  /**
   * MainListPresenter is stored in _listPresenter, apart from the MainPresenter in _presenter; the
   * activity holds both at once.
   */
  public static void inject_listPresenter(MainActivity instance, MainListPresenter _listPresenter) {
    instance._listPresenter = _listPresenter;
  }

  public static void inject_pushNotificationHelper(MainActivity instance,
      PushNotificationHelper _pushNotificationHelper) {
    instance._pushNotificationHelper = _pushNotificationHelper;
  }

  public static void inject_accountManager(MainActivity instance, AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_shareHistoryManager(MainActivity instance,
      ChatShareHistoryManager _shareHistoryManager) {
    instance._shareHistoryManager = _shareHistoryManager;
  }

  /**
   * ChatWorkManager is this app's type from the data package, not androidx WorkManager.
   */
  public static void inject_workManager(MainActivity instance, ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }

  public static void inject_preferencesHelper(MainActivity instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_adminSettingPreferencesHelper(MainActivity instance,
      AdminSettingPreferencesHelper _adminSettingPreferencesHelper) {
    instance._adminSettingPreferencesHelper = _adminSettingPreferencesHelper;
  }

  /**
   * MeetAdminSettingPreferencesHelper and AdminSettingPreferencesHelper are distinct types, each
   * with its own provider and setter.
   */
  public static void inject_meetAdminSettingPreferencesHelper(MainActivity instance,
      MeetAdminSettingPreferencesHelper _meetAdminSettingPreferencesHelper) {
    instance._meetAdminSettingPreferencesHelper = _meetAdminSettingPreferencesHelper;
  }

  public static void inject_shortcutManager(MainActivity instance,
      ChatShortcutManager _shortcutManager) {
    instance._shortcutManager = _shortcutManager;
  }

  /**
   * The helper object is stored as given; this injector calls no method on it or on any other
   * injected value.
   */
  public static void inject_backPressExitAppHelper(MainActivity instance,
      BackPressExitAppHelper _backPressExitAppHelper) {
    instance._backPressExitAppHelper = _backPressExitAppHelper;
  }

  public static void inject_chatRemoteConfigHelper(MainActivity instance,
      ChatRemoteConfigHelper _chatRemoteConfigHelper) {
    instance._chatRemoteConfigHelper = _chatRemoteConfigHelper;
  }

  /**
   * The InAppUpdateManager from the sylibx library is set separately from the
   * appUpdateStatusViewModelFactory, which arrives through its own provider near the end of
   * injectMembers.
   */
  public static void inject_inAppUpdateManager(MainActivity instance,
      InAppUpdateManager _inAppUpdateManager) {
    instance._inAppUpdateManager = _inAppUpdateManager;
  }

  public static void inject_mediaPlayerManager(MainActivity instance,
      ChatMediaPlayerManager _mediaPlayerManager) {
    instance._mediaPlayerManager = _mediaPlayerManager;
  }

  /**
   * CookieManager is the com.zalvono.sylibx.switchaccount.core.manager type, not
   * android.webkit.CookieManager.
   */
  public static void inject_cookieManager(MainActivity instance, CookieManager _cookieManager) {
    instance._cookieManager = _cookieManager;
  }

  /**
   * The parameter type is InternalAppUpdateStatusViewModel's nested Factory, not
   * dagger.internal.Factory.
   */
  public static void inject_appUpdateStatusViewModelFactory(MainActivity instance,
      InternalAppUpdateStatusViewModel.Factory _appUpdateStatusViewModelFactory) {
    instance._appUpdateStatusViewModelFactory = _appUpdateStatusViewModelFactory;
  }

  public static void inject_connectStateManager(MainActivity instance,
      ConnectionStateManager _connectStateManager) {
    instance._connectStateManager = _connectStateManager;
  }
}
