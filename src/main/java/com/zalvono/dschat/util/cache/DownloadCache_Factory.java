/*
 * Supplies Dagger with DownloadCache objects, each built around the FileResourcesManager that its
 * single provider returns at get() time.
 */
package com.zalvono.dschat.util.cache;

import com.zalvono.dschat.data.FileResourcesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DownloadCache_Factory implements Factory<DownloadCache> {
  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  private DownloadCache_Factory(Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
  }

  @Override
  public DownloadCache get() {
    // No instance is kept: each call reads the provider again and makes a new DownloadCache.
    return newInstance(_fileResourcesManagerProvider.get());
  }

  public static DownloadCache_Factory create(
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    return new DownloadCache_Factory(_fileResourcesManagerProvider);
  }

  /**
   * Same construction without providers, for objects already at hand.
   */
  public static DownloadCache newInstance(FileResourcesManager _fileResourcesManager) {
    return new DownloadCache(_fileResourcesManager);
  }
}
