/*
 * Supplies Dagger with PushCallBack objects built from a ChatWorkManager and a PreferencesHelper.
 * create() only stores the two providers. get() reads both at call time, in constructor order, and
 * builds a new PushCallBack through newInstance().
 */
package com.zalvono.dschat.util;

import com.zalvono.dschat.data.ChatWorkManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PushCallBack_Factory implements Factory<PushCallBack> {
  private final Provider<ChatWorkManager> _workManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  /**
   * Private, so create() is the only way to obtain this factory; storing the providers here calls
   * neither of them.
   */
  private PushCallBack_Factory(Provider<ChatWorkManager> _workManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    this._workManagerProvider = _workManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
  }

  @Override
  public PushCallBack get() {
    return newInstance(_workManagerProvider.get(), _preferencesHelperProvider.get());
  }

  public static PushCallBack_Factory create(Provider<ChatWorkManager> _workManagerProvider,
      Provider<PreferencesHelper> _preferencesHelperProvider) {
    return new PushCallBack_Factory(_workManagerProvider, _preferencesHelperProvider);
  }

  /**
   * Builds directly from ready objects, skipping the providers.
   */
  public static PushCallBack newInstance(ChatWorkManager _workManager,
      PreferencesHelper _preferencesHelper) {
    return new PushCallBack(_workManager, _preferencesHelper);
  }
}
