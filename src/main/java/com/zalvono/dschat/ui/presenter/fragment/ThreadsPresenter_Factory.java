/*
 * Builds ThreadsPresenter objects for Dagger's Factory contract from eight providers. create
 * stores the providers in a new factory. Each get() resolves all eight, in constructor order, and
 * passes them through newInstance to the presenter's constructor. No value is memoized, so each
 * call yields a fresh presenter. Any reuse of the application context, repositories or helpers
 * comes from the providers passed to create, not from this class.
 */
package com.zalvono.dschat.ui.presenter.fragment;

import android.content.Context;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.BookmarkRepository;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.helper.ChannelThreadSubscribeHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThreadsPresenter_Factory implements Factory<ThreadsPresenter> {
  /**
   * Every provider field is queried again on each get(); this class keeps no resolved value, so a
   * provider that returns a new object each time gives each presenter its own copy.
   */
  private final Provider<Context> _appContextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferenceHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider;

  private final Provider<BookmarkRepository> _bookmarkRepositoryProvider;

  private final Provider<LicenseRepository> _licenseRepositoryProvider;

  /**
   * Private, so factories are obtained only through create, which passes its eight providers
   * through unchanged and in the same order.
   */
  private ThreadsPresenter_Factory(
      Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferenceHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider) {
    this._appContextProvider = _appContextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._preferenceHelperProvider = _preferenceHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._channelThreadSubscribeHelperProvider = _channelThreadSubscribeHelperProvider;
    this._bookmarkRepositoryProvider = _bookmarkRepositoryProvider;
    this._licenseRepositoryProvider = _licenseRepositoryProvider;
  }

  @Override
  public ThreadsPresenter get() {
    // Arguments are resolved left to right: app context first, license repository last. If any
    // provider throws, the providers after it are never queried and the exception propagates out
    // of get() with no presenter built.
    return newInstance(
        _appContextProvider.get(),
        _lifecycleProvider.get(),
        _accountManagerProvider.get(),
        _preferenceHelperProvider.get(),
        _permissionRepositoryProvider.get(),
        _channelThreadSubscribeHelperProvider.get(),
        _bookmarkRepositoryProvider.get(),
        _licenseRepositoryProvider.get());
  }

  /**
   * Each call returns a new factory, and two factories built from the same providers still produce
   * independent presenters, because neither keeps what it builds.
   */
  public static ThreadsPresenter_Factory create(
      Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferenceHelperProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<ChannelThreadSubscribeHelper> _channelThreadSubscribeHelperProvider,
      Provider<BookmarkRepository> _bookmarkRepositoryProvider,
      Provider<LicenseRepository> _licenseRepositoryProvider) {
    return new ThreadsPresenter_Factory(
        _appContextProvider,
        _lifecycleProvider,
        _accountManagerProvider,
        _preferenceHelperProvider,
        _permissionRepositoryProvider,
        _channelThreadSubscribeHelperProvider,
        _bookmarkRepositoryProvider,
        _licenseRepositoryProvider);
  }

  /** Proxies {@link ThreadsPresenter#ThreadsPresenter} */
  public static ThreadsPresenter newInstance(
      Context _appContext,
      FragmentLifecycle _lifecycle,
      AccountManager _accountManager,
      PreferencesHelper _preferenceHelper,
      PermissionRepository _permissionRepository,
      ChannelThreadSubscribeHelper _channelThreadSubscribeHelper,
      BookmarkRepository _bookmarkRepository,
      LicenseRepository _licenseRepository) {
    // Lets code that already holds resolved dependencies build a presenter without any providers.
    // The eight arguments go straight to the constructor in the same order, and because each has a
    // distinct type, a misordered argument is a compile error.
    return new ThreadsPresenter(
        _appContext,
        _lifecycle,
        _accountManager,
        _preferenceHelper,
        _permissionRepository,
        _channelThreadSubscribeHelper,
        _bookmarkRepository,
        _licenseRepository);
  }
}
