/*
 * Creates PostFileActionHelper objects tied to a fragment, together with an AccountManager and a
 * PreferencesHelper. The factory holds one provider for each, reads all three in declaration order
 * on every get call, and builds a new helper through newInstance.
 */
package com.zalvono.dschat.ui.helper;

import androidx.fragment.app.Fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PostFileActionHelper_Factory implements Factory<PostFileActionHelper> {
  /**
   * This provider is resolved only when get runs, not when create is called, so the fragment need
   * only be obtainable by the time a helper is requested.
   */
  private final Provider<Fragment> _fragmentProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private PostFileActionHelper_Factory(Provider<Fragment> _fragmentProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._fragmentProvider = _fragmentProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  @Override
  public PostFileActionHelper get() {
    return newInstance(_fragmentProvider.get(), _accountManagerProvider.get(), _preferencesHelperProvider.get());
  }

  public static PostFileActionHelper_Factory create(Provider<Fragment> _fragmentProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new PostFileActionHelper_Factory(_fragmentProvider, _accountManagerProvider, _preferencesHelperProvider);
  }

  /**
   * Direct construction for callers that already hold the three objects. The order of fragment,
   * account manager and preferences mirrors the helper's constructor.
   */
  public static PostFileActionHelper newInstance(Fragment _fragment, AccountManager _accountManager,
      PreferencesHelper _preferencesHelper) {
    return new PostFileActionHelper(_fragment, _accountManager, _preferencesHelper);
  }
}
