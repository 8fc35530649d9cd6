/*
 * Builds ProfilePresenter instances for dependency injection. create wraps four providers, and
 * each get call asks every provider for a value and passes the results, in constructor order, to a
 * new ProfilePresenter. newInstance skips the providers and builds a presenter from values the
 * caller already holds. The factory stores only providers and keeps no presenter, so nothing is
 * shared between calls except what the providers themselves return.
 */
package com.zalvono.dschat.ui.presenter;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.LicenseRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.ui.helper.UserStatusHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ProfilePresenter_Factory implements Factory<ProfilePresenter> {
  private final Provider<FragmentLifecycle> lifecycleProvider;

  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<UserStatusHelper> userStatusHelperProvider;

  private final Provider<LicenseRepository> licenseRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; it just stores the providers and
   * resolves none of them yet.
   */
  private ProfilePresenter_Factory(Provider<FragmentLifecycle> lifecycleProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<UserStatusHelper> userStatusHelperProvider,
      Provider<LicenseRepository> licenseRepositoryProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.userStatusHelperProvider = userStatusHelperProvider;
    this.licenseRepositoryProvider = licenseRepositoryProvider;
  }

  @Override
  public ProfilePresenter get() {
    // Java evaluates these arguments left to right, so the providers are queried in this order; if
    // one throws, the later ones are not called and no presenter is made.
    return new ProfilePresenter(
        lifecycleProvider.get(),
        accountManagerProvider.get(),
        userStatusHelperProvider.get(),
        licenseRepositoryProvider.get());
  }

  public static ProfilePresenter_Factory create(Provider<FragmentLifecycle> lifecycleProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<UserStatusHelper> userStatusHelperProvider,
      Provider<LicenseRepository> licenseRepositoryProvider) {
    return new ProfilePresenter_Factory(
        lifecycleProvider, accountManagerProvider, userStatusHelperProvider, licenseRepositoryProvider);
  }

  public static ProfilePresenter newInstance(FragmentLifecycle lifecycle,
      AccountManager accountManager,
      UserStatusHelper userStatusHelper,
      LicenseRepository licenseRepository) {
    return new ProfilePresenter(lifecycle, accountManager, userStatusHelper, licenseRepository);
  }
}
