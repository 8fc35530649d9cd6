/*
 * Creates ChatWorkManager instances from an application Context. create stores the Context
 * provider, get reads it on every call, and newInstance performs the construction, so a caller
 * already holding a Context can skip the provider.
 */
package com.zalvono.dschat.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatWorkManager_Factory implements Factory<ChatWorkManager> {
  private final Provider<Context> appContextProvider;

  private ChatWorkManager_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ChatWorkManager get() {
    return newInstance(appContextProvider.get());
  }

  public static ChatWorkManager_Factory create(Provider<Context> appContextProvider) {
    return new ChatWorkManager_Factory(appContextProvider);
  }

  public static ChatWorkManager newInstance(Context appContext) {
    return new ChatWorkManager(appContext);
  }
}
