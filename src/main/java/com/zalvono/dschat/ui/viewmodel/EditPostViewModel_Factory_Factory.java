/*
 * Supplies EditPostViewModel.Factory objects for dependency injection. The wrapper holds providers
 * for a Bundle, a PermissionRepository and a UserMentionViewModelHelper. Each get() pulls one
 * value from each provider and hands them to newInstance, which calls the Factory constructor. The
 * constructor is private, so create is the only way to build the wrapper. newInstance can also be
 * called directly with objects already in hand, skipping the providers.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.os.Bundle;

import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditPostViewModel_Factory_Factory implements Factory<EditPostViewModel.Factory> {
  private final Provider<Bundle> argumentsProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<UserMentionViewModelHelper> userMentionViewModelHelperProvider;

  private EditPostViewModel_Factory_Factory(Provider<Bundle> argumentsProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<UserMentionViewModelHelper> userMentionViewModelHelperProvider) {
    this.argumentsProvider = argumentsProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.userMentionViewModelHelperProvider = userMentionViewModelHelperProvider;
  }

  @Override
  public EditPostViewModel.Factory get() {
    // Java evaluates arguments left to right, so the providers are asked in this order. If one
    // throws, the later ones are not asked and no Factory is built.
    return newInstance(argumentsProvider.get(), permissionRepositoryProvider.get(), userMentionViewModelHelperProvider.get());
  }

  public static EditPostViewModel_Factory_Factory create(Provider<Bundle> argumentsProvider,
      Provider<PermissionRepository> permissionRepositoryProvider,
      Provider<UserMentionViewModelHelper> userMentionViewModelHelperProvider) {
    return new EditPostViewModel_Factory_Factory(argumentsProvider, permissionRepositoryProvider, userMentionViewModelHelperProvider);
  }

  public static EditPostViewModel.Factory newInstance(Bundle arguments,
      PermissionRepository permissionRepository, UserMentionViewModelHelper userMentionViewModelHelper) {
    return new EditPostViewModel.Factory(arguments, permissionRepository, userMentionViewModelHelper);
  }
}
