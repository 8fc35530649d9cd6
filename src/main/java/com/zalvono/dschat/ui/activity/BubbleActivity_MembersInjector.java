/*
 * Fills the injectable fields of a BubbleActivity that was constructed elsewhere. create captures
 * fourteen providers without calling them. injectMembers then resolves each provider in turn and
 * hands the value to a matching public static setter, which assigns one field directly on the
 * activity. Because the setters write fields by name, BubbleActivity must keep those fields
 * non-private, in this package, with these names and types. The setters can also be used alone to
 * set a single field.
 */
package com.zalvono.dschat.ui.activity;

import com.zalvono.dschat.data.ChatShareHistoryManager;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.data.local.preference.AdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.MeetAdminSettingPreferencesHelper;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.activity.BubblePresenter;
import com.zalvono.dschat.ui.viewmodel.InternalAppUpdateStatusViewModel;
import com.zalvono.dschat.util.ChatRemoteConfigHelper;
import com.zalvono.dschat.util.ChatShortcutManager;
import com.zalvono.dschat.util.audio.ChatMediaPlayerManager;
import com.zalvono.dschat.util.helper.ChatInfoSenderHelper;
import com.zalvono.sylibx.switchaccount.core.manager.CookieManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class BubbleActivity_MembersInjector implements MembersInjector<BubbleActivity> {
  /**
   * Every field here holds a provider rather than a value, so creating the injector builds
   * nothing; values are fetched only when injectMembers runs, and afresh on each run.
   */
  private final Provider<InternalAppUpdateStatusViewModel.Factory> _appUpdateStatusViewModelFactoryProvider;

  private final Provider<BubblePresenter> _presenterProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private final Provider<PushNotificationHelper> _pushNotificationHelperProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<CookieManager> _cookieManagerProvider;

  private final Provider<ChatRemoteConfigHelper> _chatRemoteConfigHelperProvider;

  private final Provider<MeetAdminSettingPreferencesHelper> _meetAdminSettingPreferencesHelperProvider;

  private final Provider<ChatShortcutManager> _shortcutManagerProvider;

  private final Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider;

  private final Provider<ChatShareHistoryManager> _shareHistoryManagerProvider;

  private final Provider<ChatInfoSenderHelper> _infoSenderHelperProvider;

  /**
   * Private, so construction goes through create; each argument is stored without a null check, so
   * a null provider fails only later, with a NullPointerException inside injectMembers.
   */
  private BubbleActivity_MembersInjector(
      Provider<InternalAppUpdateStatusViewModel.Factory> _appUpdateStatusViewModelFactoryProvider,
      Provider<BubblePresenter> _presenterProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<CookieManager> _cookieManagerProvider,
      Provider<ChatRemoteConfigHelper> _chatRemoteConfigHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> _meetAdminSettingPreferencesHelperProvider,
      Provider<ChatShortcutManager> _shortcutManagerProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<ChatShareHistoryManager> _shareHistoryManagerProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    this._appUpdateStatusViewModelFactoryProvider = _appUpdateStatusViewModelFactoryProvider;
    this._presenterProvider = _presenterProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._adminSettingPreferencesHelperProvider = _adminSettingPreferencesHelperProvider;
    this._workManagerProvider = _workManagerProvider;
    this._pushNotificationHelperProvider = _pushNotificationHelperProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._cookieManagerProvider = _cookieManagerProvider;
    this._chatRemoteConfigHelperProvider = _chatRemoteConfigHelperProvider;
    this._meetAdminSettingPreferencesHelperProvider = _meetAdminSettingPreferencesHelperProvider;
    this._shortcutManagerProvider = _shortcutManagerProvider;
    this._mediaPlayerManagerProvider = _mediaPlayerManagerProvider;
    this._shareHistoryManagerProvider = _shareHistoryManagerProvider;
    this._infoSenderHelperProvider = _infoSenderHelperProvider;
  }

  /**
   * Declared to return the MembersInjector interface, so callers see only injectMembers; the
   * parameters match the constructor and field order exactly.
   */
  public static MembersInjector<BubbleActivity> create(
      Provider<InternalAppUpdateStatusViewModel.Factory> _appUpdateStatusViewModelFactoryProvider,
      Provider<BubblePresenter> _presenterProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<AdminSettingPreferencesHelper> _adminSettingPreferencesHelperProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<CookieManager> _cookieManagerProvider,
      Provider<ChatRemoteConfigHelper> _chatRemoteConfigHelperProvider,
      Provider<MeetAdminSettingPreferencesHelper> _meetAdminSettingPreferencesHelperProvider,
      Provider<ChatShortcutManager> _shortcutManagerProvider,
      Provider<ChatMediaPlayerManager> _mediaPlayerManagerProvider,
      Provider<ChatShareHistoryManager> _shareHistoryManagerProvider,
      Provider<ChatInfoSenderHelper> _infoSenderHelperProvider) {
    return new BubbleActivity_MembersInjector(_appUpdateStatusViewModelFactoryProvider, _presenterProvider, _preferencesHelperProvider, _adminSettingPreferencesHelperProvider, _workManagerProvider, _pushNotificationHelperProvider, _accountManagerProvider, _cookieManagerProvider, _chatRemoteConfigHelperProvider, _meetAdminSettingPreferencesHelperProvider, _shortcutManagerProvider, _mediaPlayerManagerProvider, _shareHistoryManagerProvider, _infoSenderHelperProvider);
  }

  /**
   * Entry point for an existing BubbleActivity; all fourteen fields are written on each call.
   */
  @Override
  public void injectMembers(BubbleActivity instance) {
    // Fields are set one at a time in this fixed order, and each provider is called just before
    // its setter. If a provider throws, the fields already written keep their new values and the
    // rest are left as they were. A null instance throws NullPointerException in the first setter,
    // after the first provider has already run.
    inject_appUpdateStatusViewModelFactory(instance, _appUpdateStatusViewModelFactoryProvider.get());
    inject_presenter(instance, _presenterProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_adminSettingPreferencesHelper(instance, _adminSettingPreferencesHelperProvider.get());
    inject_workManager(instance, _workManagerProvider.get());
    inject_pushNotificationHelper(instance, _pushNotificationHelperProvider.get());
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_cookieManager(instance, _cookieManagerProvider.get());
    inject_chatRemoteConfigHelper(instance, _chatRemoteConfigHelperProvider.get());
    inject_meetAdminSettingPreferencesHelper(instance, _meetAdminSettingPreferencesHelperProvider.get());
    inject_shortcutManager(instance, _shortcutManagerProvider.get());
    inject_mediaPlayerManager(instance, _mediaPlayerManagerProvider.get());
    inject_shareHistoryManager(instance, _shareHistoryManagerProvider.get());
    // Running injectMembers twice on one activity overwrites all fourteen fields with whatever the
    // providers return on the second run.
    inject_infoSenderHelper(instance, _infoSenderHelperProvider.get());
  }

  /**
   * The setters do a bare field assignment with no null check, so a null argument is stored as is;
   * being static, they need no injector instance.
   */
  public static void inject_appUpdateStatusViewModelFactory(BubbleActivity instance,
      InternalAppUpdateStatusViewModel.Factory _appUpdateStatusViewModelFactory) {
    // This Factory is the nested type of InternalAppUpdateStatusViewModel, not
    // dagger.internal.Factory.
    instance._appUpdateStatusViewModelFactory = _appUpdateStatusViewModelFactory;
  }

  public static void inject_presenter(BubbleActivity instance, BubblePresenter _presenter) {
    instance._presenter = _presenter;
  }

  public static void inject_preferencesHelper(BubbleActivity instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * AdminSettingPreferencesHelper and PreferencesHelper are distinct types, so passing one to the
   * other's setter does not type-check.
   */
  public static void inject_adminSettingPreferencesHelper(BubbleActivity instance,
      AdminSettingPreferencesHelper _adminSettingPreferencesHelper) {
    instance._adminSettingPreferencesHelper = _adminSettingPreferencesHelper;
  }

  /**
   * ChatWorkManager is this app's type from the data package, not androidx WorkManager.
   */
  public static void inject_workManager(BubbleActivity instance, ChatWorkManager _workManager) {
    instance._workManager = _workManager;
  }

  public static void inject_pushNotificationHelper(BubbleActivity instance,
      PushNotificationHelper _pushNotificationHelper) {
    // PushNotificationHelper comes from the data.local package; like every other value here, it is
    // taken from its provider once per injectMembers call.
    instance._pushNotificationHelper = _pushNotificationHelper;
  }

  public static void inject_accountManager(BubbleActivity instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  /**
   * CookieManager is the com.zalvono.sylibx.switchaccount.core.manager type, not
   * android.webkit.CookieManager.
   */
  public static void inject_cookieManager(BubbleActivity instance, CookieManager _cookieManager) {
    instance._cookieManager = _cookieManager;
  }

  public static void inject_chatRemoteConfigHelper(BubbleActivity instance,
      ChatRemoteConfigHelper _chatRemoteConfigHelper) {
    instance._chatRemoteConfigHelper = _chatRemoteConfigHelper;
  }

  /**
   * Separate from the adminSettingPreferencesHelper field: both preference helpers are injected,
   * each through its own provider and setter.
   */
  public static void inject_meetAdminSettingPreferencesHelper(BubbleActivity instance,
      MeetAdminSettingPreferencesHelper _meetAdminSettingPreferencesHelper) {
    instance._meetAdminSettingPreferencesHelper = _meetAdminSettingPreferencesHelper;
  }

  public static void inject_shortcutManager(BubbleActivity instance,
      ChatShortcutManager _shortcutManager) {
    instance._shortcutManager = _shortcutManager;
  }

  public static void inject_mediaPlayerManager(BubbleActivity instance,
      ChatMediaPlayerManager _mediaPlayerManager) {
    instance._mediaPlayerManager = _mediaPlayerManager;
  }

  public static void inject_shareHistoryManager(BubbleActivity instance,
      ChatShareHistoryManager _shareHistoryManager) {
    instance._shareHistoryManager = _shareHistoryManager;
  }

  /**
   * Written last in injectMembers, so once this field is set, all thirteen earlier providers have
   * already returned without throwing.
   */
  public static void inject_infoSenderHelper(BubbleActivity instance,
      ChatInfoSenderHelper _infoSenderHelper) {
    instance._infoSenderHelper = _infoSenderHelper;
  }
}
