/*
 * Supplies SettingViewModel.Factory objects for injection. create wraps a ConnectStatusRepository
 * provider, and each get() resolves it and builds a new Factory through newInstance.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SettingViewModel_Factory_Factory implements Factory<SettingViewModel.Factory> {
  private final Provider<ConnectStatusRepository> connectStatusRepositoryProvider;

  private SettingViewModel_Factory_Factory(
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    this.connectStatusRepositoryProvider = connectStatusRepositoryProvider;
  }

  @Override
  public SettingViewModel.Factory get() {
    // A new Factory is returned on every call. Whether the repository is shared between them
    // depends on the provider's binding.
    return newInstance(connectStatusRepositoryProvider.get());
  }

  public static SettingViewModel_Factory_Factory create(
      Provider<ConnectStatusRepository> connectStatusRepositoryProvider) {
    return new SettingViewModel_Factory_Factory(connectStatusRepositoryProvider);
  }

  public static SettingViewModel.Factory newInstance(
      ConnectStatusRepository connectStatusRepository) {
    return new SettingViewModel.Factory(connectStatusRepository);
  }
}
