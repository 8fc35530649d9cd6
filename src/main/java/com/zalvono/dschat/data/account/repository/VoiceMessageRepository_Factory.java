/*
 * Supplies VoiceMessageRepository instances for Dagger from a single FileResourcesManager
 * provider. create wraps the provider, and each get call resolves it and builds a fresh repository
 * through newInstance.
 */
package com.zalvono.dschat.data.account.repository;

import com.zalvono.dschat.data.FileResourcesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class VoiceMessageRepository_Factory implements Factory<VoiceMessageRepository> {
  private final Provider<FileResourcesManager> _fileResourcesManagerProvider;

  private VoiceMessageRepository_Factory(
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    this._fileResourcesManagerProvider = _fileResourcesManagerProvider;
  }

  /**
   * The provider is called only here, once per call, so the manager is fetched when a repository
   * is requested rather than when the factory is made.
   */
  @Override
  public VoiceMessageRepository get() {
    return newInstance(_fileResourcesManagerProvider.get());
  }

  public static VoiceMessageRepository_Factory create(
      Provider<FileResourcesManager> _fileResourcesManagerProvider) {
    return new VoiceMessageRepository_Factory(_fileResourcesManagerProvider);
  }

  public static VoiceMessageRepository newInstance(
      FileResourcesManager _fileResourcesManager) {
    return new VoiceMessageRepository(_fileResourcesManager);
  }
}
