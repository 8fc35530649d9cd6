/*
 * Builds CommonPresenterHelper objects for Dagger's Factory contract from thirteen providers.
 * create stores the providers in a new factory. Each get() resolves every provider in constructor
 * order and passes the results through newInstance to the helper's constructor. The factory holds
 * only providers and keeps no built helper, so every call returns a new helper. Whether the
 * helpers share an account manager, repositories or notification helpers depends on how the
 * providers passed to create are scoped.
 */
package com.zalvono.dschat.ui.presenter.helper;

import android.content.Context;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.ChannelPendingInputRepository;
import com.zalvono.dschat.data.account.repository.ChannelPermissionRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.SocketInfoRepository;
import com.zalvono.dschat.data.local.NotificationHelper;
import com.zalvono.dschat.data.local.PushNotificationHelper;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.helper.ChannelPostPermissionHelper;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;
import com.zalvono.dschat.ui.helper.UserStatusHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CommonPresenterHelper_Factory implements Factory<CommonPresenterHelper> {
  /**
   * Provider fields are stored as given and never null-checked. A null provider is only noticed as
   * a NullPointerException inside get().
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<NotificationHelper> _notificationHelperProvider;

  /**
   * NotificationHelper and PushNotificationHelper are separate bindings with separate providers,
   * so get() queries both, and the helper receives two independent objects unless the bindings
   * return the same one.
   */
  private final Provider<PushNotificationHelper> _pushNotificationHelperProvider;

  private final Provider<SocketInfoRepository> _socketInfoRepositoryProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private final Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider;

  private final Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  private final Provider<UserStatusHelper> _userStatusHelperProvider;

  /**
   * The channel permission repository and post permission helper are the last two entries in every
   * parameter list here; keeping that order in the constructor, create, get() and newInstance is
   * what keeps each argument on the right parameter.
   */
  private final Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider;

  private final Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider;

  /**
   * Private, so the only entry point is create, which forwards its thirteen providers here
   * unchanged.
   */
  private CommonPresenterHelper_Factory(
      Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<NotificationHelper> _notificationHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<SocketInfoRepository> _socketInfoRepositoryProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    // Only assignments happen here. No provider is queried, so creating the factory builds no
    // dependencies; that happens on each get().
    this._appContextProvider = _appContextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._notificationHelperProvider = _notificationHelperProvider;
    this._pushNotificationHelperProvider = _pushNotificationHelperProvider;
    this._socketInfoRepositoryProvider = _socketInfoRepositoryProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
    this._channelPendingInputRepositoryProvider = _channelPendingInputRepositoryProvider;
    this._channelThreadSubscribeHelperProvider = _channelThreadSubscribeHelperProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
    this._userStatusHelperProvider = _userStatusHelperProvider;
    this._channelPermissionRepositoryProvider = _channelPermissionRepositoryProvider;
    this._channelPostPermissionHelperProvider = _channelPostPermissionHelperProvider;
  }

  @Override
  public CommonPresenterHelper get() {
    // Java evaluates these arguments left to right, app context first and post permission helper
    // last. If a provider throws, the ones after it are skipped, the exception leaves get(), and
    // no helper is built.
    return newInstance(
        _appContextProvider.get(),
        _lifecycleProvider.get(),
        _accountManagerProvider.get(),
        _notificationHelperProvider.get(),
        _pushNotificationHelperProvider.get(),
        _socketInfoRepositoryProvider.get(),
        _bookmarkRepositoryProvider.get(),
        _channelPendingInputRepositoryProvider.get(),
        _channelThreadSubscribeHelperProvider.get(),
        _licenseRepositoryProvider.get(),
        _userStatusHelperProvider.get(),
        _channelPermissionRepositoryProvider.get(),
        _channelPostPermissionHelperProvider.get());
  }

  /**
   * Each call returns a new factory. Factories made from the same providers still return
   * independent helpers, because none of them keeps what it builds.
   */
  public static CommonPresenterHelper_Factory create(
      Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<NotificationHelper> _notificationHelperProvider,
      Provider<PushNotificationHelper> _pushNotificationHelperProvider,
      Provider<SocketInfoRepository> _socketInfoRepositoryProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<ChannelPendingInputRepository> _channelPendingInputRepositoryProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider,
      Provider<UserStatusHelper> _userStatusHelperProvider,
      Provider<ChannelPermissionRepository> _channelPermissionRepositoryProvider,
      Provider<ChannelPostPermissionHelper> _channelPostPermissionHelperProvider) {
    return new CommonPresenterHelper_Factory(
        _appContextProvider,
        _lifecycleProvider,
        _accountManagerProvider,
        _notificationHelperProvider,
        _pushNotificationHelperProvider,
        _socketInfoRepositoryProvider,
        _bookmarkRepositoryProvider,
        _channelPendingInputRepositoryProvider,
        _channelThreadSubscribeHelperProvider,
        _licenseRepositoryProvider,
        _userStatusHelperProvider,
        _channelPermissionRepositoryProvider,
        _channelPostPermissionHelperProvider);
  }

  /** Proxies {@link CommonPresenterHelper#CommonPresenterHelper} */
  public static CommonPresenterHelper newInstance(
      Context _appContext,
      FragmentLifecycle _lifecycle,
      AccountManager _accountManager,
      NotificationHelper _notificationHelper,
      PushNotificationHelper _pushNotificationHelper,
      SocketInfoRepository _socketInfoRepository,
      BookmarkRepository _bookmarkRepository,
      ChannelPendingInputRepository _channelPendingInputRepository,
      ChannelThreadSubscribeHelper _channelThreadSubscribeHelper,
      LicenseRepository _licenseRepository,
      UserStatusHelper _userStatusHelper,
      ChannelPermissionRepository _channelPermissionRepository,
      ChannelPostPermissionHelper _channelPostPermissionHelper) {
    // Lets a caller that already has resolved dependencies build a helper without providers. All
    // thirteen arguments go straight to the constructor in the same order, and since every type is
    // distinct, swapping two arguments is a compile error rather than a miswired helper.
    return new CommonPresenterHelper(
        _appContext,
        _lifecycle,
        _accountManager,
        _notificationHelper,
        _pushNotificationHelper,
        _socketInfoRepository,
        _bookmarkRepository,
        _channelPendingInputRepository,
        _channelThreadSubscribeHelper,
        _licenseRepository,
        _userStatusHelper,
        _channelPermissionRepository,
        _channelPostPermissionHelper);
  }
}
