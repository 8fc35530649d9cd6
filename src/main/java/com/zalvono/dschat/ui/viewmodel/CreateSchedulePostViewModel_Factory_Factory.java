/*
 * Supplies CreateSchedulePostViewModel.Factory objects from three Dagger providers: an Android
 * Bundle of arguments, the permission repository and the mention helper. create stores the
 * providers, and each get call resolves all three in order and passes them to newInstance, which
 * constructs a new nested Factory.
 */
package com.zalvono.dschat.ui.viewmodel;

import android.os.Bundle;

import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.ui.viewmodel.helper.UserMentionViewModelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings("all")
public final class CreateSchedulePostViewModel_Factory_Factory implements Factory<CreateSchedulePostViewModel.Factory> {
  /**
   * The arguments Bundle comes from a provider like the other dependencies. The view model's
   * factory therefore receives whichever Bundle that provider yields at the moment get is called.
   */
  private final Provider<Bundle> _argumentsProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider;

  private CreateSchedulePostViewModel_Factory_Factory(Provider<Bundle> _argumentsProvider,
      Provider<PermissionRepository> _permissionRepositoryProvider,
      Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider) {
    this._argumentsProvider = _argumentsProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._userMentionViewModelHelperProvider = _userMentionViewModelHelperProvider;
  }

  @Override
  public CreateSchedulePostViewModel.Factory get() {
    // The Bundle provider is always queried first, then the permission repository and mention
    // helper. A new nested Factory is returned on every call.
    return newInstance(_argumentsProvider.get(), _permissionRepositoryProvider.get(), _userMentionViewModelHelperProvider.get());
  }

  public static CreateSchedulePostViewModel_Factory_Factory create(Provider<Bundle> _argumentsProvider, Provider<PermissionRepository> _permissionRepositoryProvider, Provider<UserMentionViewModelHelper> _userMentionViewModelHelperProvider) {
    return new CreateSchedulePostViewModel_Factory_Factory(_argumentsProvider, _permissionRepositoryProvider, _userMentionViewModelHelperProvider);
  }

  public static CreateSchedulePostViewModel.Factory newInstance(Bundle _arguments, PermissionRepository _permissionRepository, UserMentionViewModelHelper _userMentionViewModelHelper) {
    return new CreateSchedulePostViewModel.Factory(_arguments, _permissionRepository, _userMentionViewModelHelper);
  }
}
