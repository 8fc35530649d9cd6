/*
 * Supplies ImagePagerViewModel.Factory objects for injection. create wraps a PermissionRepository
 * provider, and each get() resolves it and builds a new Factory through newInstance.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.data.account.repository.PermissionRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ImagePagerViewModel_Factory_Factory implements Factory<ImagePagerViewModel.Factory> {
  private final Provider<PermissionRepository> permissionRepositoryProvider;

  /**
   * The constructor is private and only stores the provider, so nothing is resolved until get() is
   * called.
   */
  private ImagePagerViewModel_Factory_Factory(
      Provider<PermissionRepository> permissionRepositoryProvider) {
    this.permissionRepositoryProvider = permissionRepositoryProvider;
  }

  @Override
  public ImagePagerViewModel.Factory get() {
    return newInstance(permissionRepositoryProvider.get());
  }

  public static ImagePagerViewModel_Factory_Factory create(
      Provider<PermissionRepository> permissionRepositoryProvider) {
    return new ImagePagerViewModel_Factory_Factory(permissionRepositoryProvider);
  }

  public static ImagePagerViewModel.Factory newInstance(
      PermissionRepository permissionRepository) {
    return new ImagePagerViewModel.Factory(permissionRepository);
  }
}
