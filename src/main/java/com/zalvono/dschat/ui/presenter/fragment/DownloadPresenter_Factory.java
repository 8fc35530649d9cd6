/*
 * Builds DownloadPresenter for dependency injection from providers of a Context, a
 * FragmentLifecycle, an AccountManager, a DownloadCacheEntry and a FileResourcesManager. get asks
 * each of the five providers for a value on every call and hands the values to newInstance, which
 * calls the constructor, so each get yields a new presenter. create wraps a set of providers in a
 * factory; the constructor is private, so create is the only way to get one.
 */
package com.zalvono.dschat.ui.presenter.fragment;

import android.content.Context;
import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.entry.DownloadCacheEntry;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadPresenter_Factory implements Factory<DownloadPresenter> {
  private final Provider<Context> _appContextProvider;

  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<DownloadCacheEntry> _downloadCacheEntryProvider;

  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  /**
   * Only stores the providers; none of them is called until get.
   */
  private DownloadPresenter_Factory(Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<DownloadCacheEntry> _downloadCacheEntryProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    this._appContextProvider = _appContextProvider;
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._downloadCacheEntryProvider = _downloadCacheEntryProvider;
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
  }

  @Override
  public DownloadPresenter get() {
    // Providers are called left to right in constructor parameter order. If one throws, get fails
    // before any presenter is built and the later providers are not called.
    return newInstance(_appContextProvider.get(), _lifecycleProvider.get(), _accountManagerProvider.get(), _downloadCacheEntryProvider.get(), _fileResourcesManagerProvider.get());
  }

  public static DownloadPresenter_Factory create(Provider<Context> _appContextProvider,
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<DownloadCacheEntry> _downloadCacheEntryProvider,
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    return new DownloadPresenter_Factory(_appContextProvider, _lifecycleProvider, _accountManagerProvider, _downloadCacheEntryProvider, _fileResourcesManagerProvider);
  }

  public static DownloadPresenter newInstance(Context _appContext, FragmentLifecycle _lifecycle,
      AccountManager _accountManager, DownloadCacheEntry _downloadCacheEntry,
      FileResourcesManager _fileResourcesManager) {
    // Builds a presenter from values already at hand, without going through providers.
    return new DownloadPresenter(_appContext, _lifecycle, _accountManager, _downloadCacheEntry, _fileResourcesManager);
  }
}
