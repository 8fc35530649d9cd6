/*
 * Sets the AccountManager, PreferencesHelper, ConnectionStateManager and ConnectStatusRepository
 * fields of an existing PostPreviewWorker. create keeps the four providers, and injectMembers
 * reads each provider once, in that order, and passes the result to a public static inject method
 * that assigns one field. Because assignment is direct, the worker must expose these as
 * non-private fields in this package, and nothing here checks for null.
 */
package com.zalvono.dschat.data.worker;

import com.zalvono.dschat.data.ConnectionStateManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ConnectStatusRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PostPreviewWorker_MembersInjector implements MembersInjector<PostPreviewWorker> {
  /**
   * Held as providers, so each injectMembers call obtains current values rather than ones fixed
   * when the injector was made.
   */
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ConnectionStateManager> _connectionStateManagerProvider;

  private final Provider<ConnectStatusRepository> _connectStatusRepositoryProvider;

  private PostPreviewWorker_MembersInjector(Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ConnectionStateManager> _connectionStateManagerProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._connectionStateManagerProvider = _connectionStateManagerProvider;
    this._connectStatusRepositoryProvider = _connectStatusRepositoryProvider;
  }

  /**
   * The constructor is private, so this is the only way to build the injector.
   */
  public static MembersInjector<PostPreviewWorker> create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider,
      Provider<ConnectionStateManager> _connectionStateManagerProvider,
      Provider<ConnectStatusRepository> _connectStatusRepositoryProvider) {
    return new PostPreviewWorker_MembersInjector(_accountManagerProvider, _preferencesHelperProvider, _connectionStateManagerProvider, _connectStatusRepositoryProvider);
  }

  @Override
  public void injectMembers(PostPreviewWorker instance) {
    // Order matters only on failure: if a provider throws, fields earlier in this sequence are set
    // and later ones are not. Calling this twice replaces every field with new provider results.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_connectionStateManager(instance, _connectionStateManagerProvider.get());
    inject_connectStatusRepository(instance, _connectStatusRepositoryProvider.get());
  }

  public static void inject_accountManager(PostPreviewWorker instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_preferencesHelper(PostPreviewWorker instance,
      PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * Can be called alone to set just this field.
   */
  public static void inject_connectionStateManager(PostPreviewWorker instance,
      ConnectionStateManager _connectionStateManager) {
    instance._connectionStateManager = _connectionStateManager;
  }

  public static void inject_connectStatusRepository(PostPreviewWorker instance,
      ConnectStatusRepository _connectStatusRepository) {
    instance._connectStatusRepository = _connectStatusRepository;
  }
}
