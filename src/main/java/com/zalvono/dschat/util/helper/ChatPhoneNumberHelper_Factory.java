/*
 * Supplies ChatPhoneNumberHelper with a Context. The Context provider passed to create() is kept
 * and is asked only when get() runs, and every get() returns a new helper; newInstance() lets a
 * caller pass a Context directly.
 */
package com.zalvono.dschat.util.helper;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatPhoneNumberHelper_Factory implements Factory<ChatPhoneNumberHelper> {
  private final Provider<Context> _appContextProvider;

  private ChatPhoneNumberHelper_Factory(Provider<Context> _appContextProvider) {
    this._appContextProvider = _appContextProvider;
  }

  @Override
  public ChatPhoneNumberHelper get() {
    return newInstance(_appContextProvider.get());
  }

  public static ChatPhoneNumberHelper_Factory create(Provider<Context> _appContextProvider) {
    return new ChatPhoneNumberHelper_Factory(_appContextProvider);
  }

  public static ChatPhoneNumberHelper newInstance(Context _appContext) {
    return new ChatPhoneNumberHelper(_appContext);
  }
}
