/*
 * Supplies MemberCountStringHelper instances for Dagger; each get call resolves the Context
 * provider and builds a new helper through newInstance.
 */
package com.zalvono.dschat.ui.helper.string;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MemberCountStringHelper_Factory implements Factory<MemberCountStringHelper> {
  private final Provider<Context> _appContextProvider;

  private MemberCountStringHelper_Factory(Provider<Context> _appContextProvider) {
    this._appContextProvider = _appContextProvider;
  }

  @Override
  public MemberCountStringHelper get() {
    return newInstance(_appContextProvider.get());
  }

  public static MemberCountStringHelper_Factory create(Provider<Context> _appContextProvider) {
    return new MemberCountStringHelper_Factory(_appContextProvider);
  }

  /**
   * Construction path for callers that already hold a Context; the value is passed through without
   * a null check.
   */
  public static MemberCountStringHelper newInstance(Context _appContext) {
    return new MemberCountStringHelper(_appContext);
  }
}
