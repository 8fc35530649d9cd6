/*
 * Supplies ChatShareHistoryManager objects by passing an application Context straight to the
 * manager's constructor through newInstance; the Context is fetched from the stored provider at
 * each get call.
 */
package com.zalvono.dschat.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ChatShareHistoryManager_Factory implements Factory<ChatShareHistoryManager> {
  private final Provider<Context> appContextProvider;

  private ChatShareHistoryManager_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public ChatShareHistoryManager get() {
    // The Context is resolved here rather than in the constructor, so the provider is not
    // consulted until an instance is requested.
    return newInstance(appContextProvider.get());
  }

  public static ChatShareHistoryManager_Factory create(Provider<Context> appContextProvider) {
    return new ChatShareHistoryManager_Factory(appContextProvider);
  }

  public static ChatShareHistoryManager newInstance(Context appContext) {
    return new ChatShareHistoryManager(appContext);
  }
}
