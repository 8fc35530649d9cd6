/*
 * Puts a DownloadCache into a CacheManagementFragment: create keeps one provider, and
 * injectMembers asks it for a value on every call and writes it through the static
 * inject_downloadCache helper.
 */
package com.zalvono.dschat.ui.fragment.preference;

import com.zalvono.dschat.util.cache.DownloadCache;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class CacheManagementFragment_MembersInjector implements MembersInjector<CacheManagementFragment> {
  private final Provider<DownloadCache> _downloadCacheProvider;

  private CacheManagementFragment_MembersInjector(Provider<DownloadCache> _downloadCacheProvider) {
    this._downloadCacheProvider = _downloadCacheProvider;
  }

  @Override
  public void injectMembers(CacheManagementFragment instance) {
    inject_downloadCache(instance, _downloadCacheProvider.get());
  }

  public static MembersInjector<CacheManagementFragment> create(
      Provider<DownloadCache> _downloadCacheProvider) {
    return new CacheManagementFragment_MembersInjector(_downloadCacheProvider);
  }

  /**
   * Public and static, so a caller that already holds a cache can assign it without building an
   * injector. The direct write needs the field to be visible from this package.
   */
  public static void inject_downloadCache(CacheManagementFragment instance,
      DownloadCache _downloadCache) {
    instance._downloadCache = _downloadCache;
  }
}
