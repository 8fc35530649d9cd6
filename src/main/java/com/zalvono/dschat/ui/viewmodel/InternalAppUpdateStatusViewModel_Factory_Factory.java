/*
 * Supplies InternalAppUpdateStatusViewModel.Factory objects for injection. create wraps a
 * ChatRemoteConfigHelper provider, and each get() resolves it and passes the helper through
 * newInstance to a new Factory.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.util.ChatRemoteConfigHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InternalAppUpdateStatusViewModel_Factory_Factory implements Factory<InternalAppUpdateStatusViewModel.Factory> {
  private final Provider<ChatRemoteConfigHelper> chatRemoteConfigHelperProvider;

  private InternalAppUpdateStatusViewModel_Factory_Factory(
      Provider<ChatRemoteConfigHelper> chatRemoteConfigHelperProvider) {
    this.chatRemoteConfigHelperProvider = chatRemoteConfigHelperProvider;
  }

  @Override
  public InternalAppUpdateStatusViewModel.Factory get() {
    return newInstance(chatRemoteConfigHelperProvider.get());
  }

  public static InternalAppUpdateStatusViewModel_Factory_Factory create(
      Provider<ChatRemoteConfigHelper> chatRemoteConfigHelperProvider) {
    return new InternalAppUpdateStatusViewModel_Factory_Factory(chatRemoteConfigHelperProvider);
  }

  /**
   * Lets a caller that already holds a ChatRemoteConfigHelper build the Factory without a
   * provider. No null check is made before the constructor call.
   */
  public static InternalAppUpdateStatusViewModel.Factory newInstance(
      ChatRemoteConfigHelper chatRemoteConfigHelper) {
    return new InternalAppUpdateStatusViewModel.Factory(chatRemoteConfigHelper);
  }
}
