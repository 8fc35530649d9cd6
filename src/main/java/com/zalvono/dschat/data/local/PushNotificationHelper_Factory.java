package com.zalvono.dschat.data.local;

import android.content.Context;
import com.google.gson.Gson;
import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.PushNotificationRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.ChannelNameHelper;
import com.zalvono.dschat.ui.helper.MeetPostMessageHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;
import com.zalvono.dschat.util.ChatShortcutManager;

import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class PushNotificationHelper_Factory implements Factory<PushNotificationHelper> {
  private final Provider<Context> _appContextProvider;

  private final Provider<CoroutineScope> _userCoroutineScopeProvider;

  private final Provider<PushNotificationRepository> _pushNotificationRepositoryProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<Gson> _gsonProvider;

  private final Provider<NotificationHelper> _notificationHelperProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<ChatShortcutManager> _shortcutManagerProvider;

  private final Provider<ChatWorkManager> _workManagerProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  private final Provider<ChannelNameHelper> _channelNameHelperProvider;

  private final Provider<MeetPostMessageHelper> _meetPostMessageHelperProvider;

  private PushNotificationHelper_Factory(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PushNotificationRepository> _pushNotificationRepositoryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider, Provider<Gson> _gsonProvider,
      Provider<NotificationHelper> _notificationHelperProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<ChatShortcutManager> _shortcutManagerProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<MeetPostMessageHelper> _meetPostMessageHelperProvider) {
    this._appContextProvider = _appContextProvider;
    this._userCoroutineScopeProvider = _userCoroutineScopeProvider;
    this._pushNotificationRepositoryProvider = _pushNotificationRepositoryProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._gsonProvider = _gsonProvider;
    this._notificationHelperProvider = _notificationHelperProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._shortcutManagerProvider = _shortcutManagerProvider;
    this._workManagerProvider = _workManagerProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._channelNameHelperProvider = _channelNameHelperProvider;
    this._meetPostMessageHelperProvider = _meetPostMessageHelperProvider;
  }

  @Override
  public PushNotificationHelper get() {
    return newInstance(_appContextProvider.get(), _userCoroutineScopeProvider.get(), _pushNotificationRepositoryProvider.get(), _preferencesHelperProvider.get(), _gsonProvider.get(), _notificationHelperProvider.get(), _accountManagerProvider.get(), _shortcutManagerProvider.get(), _workManagerProvider.get(), _userStatusHelperProvider.get(), _channelNameHelperProvider.get(), _meetPostMessageHelperProvider.get());
  }

  public static PushNotificationHelper_Factory create(Provider<Context> _appContextProvider,
      Provider<CoroutineScope> _userCoroutineScopeProvider,
      Provider<PushNotificationRepository> _pushNotificationRepositoryProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider, Provider<Gson> _gsonProvider,
      Provider<NotificationHelper> _notificationHelperProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<ChatShortcutManager> _shortcutManagerProvider,
      Provider<ChatWorkManager> _workManagerProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelNameHelper> _channelNameHelperProvider,
      Provider<MeetPostMessageHelper> _meetPostMessageHelperProvider) {
    return new PushNotificationHelper_Factory(_appContextProvider, _userCoroutineScopeProvider, _pushNotificationRepositoryProvider, _preferencesHelperProvider, _gsonProvider, _notificationHelperProvider, _accountManagerProvider, _shortcutManagerProvider, _workManagerProvider, _userStatusHelperProvider, _channelNameHelperProvider, _meetPostMessageHelperProvider);
  }

  public static PushNotificationHelper newInstance(Context _appContext,
      CoroutineScope _userCoroutineScope, PushNotificationRepository _pushNotificationRepository,
      PreferencesHelper _preferencesHelper, Gson _gson, NotificationHelper _notificationHelper,
      AccountManager _accountManager, ChatShortcutManager _shortcutManager,
      ChatWorkManager _workManager, UserStatusHelper _userStatusHelper,
      ChannelNameHelper _channelNameHelper, MeetPostMessageHelper _meetPostMessageHelper) {
    return new PushNotificationHelper(_appContext, _userCoroutineScope, _pushNotificationRepository, _preferencesHelper, _gson, _notificationHelper, _accountManager, _shortcutManager, _workManager, _userStatusHelper, _channelNameHelper, _meetPostMessageHelper);
  }
}
