/*
 * Supplies HashtagViewModel.Factory objects for injection. create wraps a provider of
 * ChannelHashtagRepository, and each get() resolves that provider and passes the repository
 * through newInstance to a new Factory.
 */
package com.zalvono.dschat.ui.viewmodel;

import com.zalvono.dschat.data.account.repository.ChannelHashtagRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HashtagViewModel_Factory_Factory implements Factory<HashtagViewModel.Factory> {
  private final Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider;

  private HashtagViewModel_Factory_Factory(
      Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider) {
    this.channelHashtagRepositoryProvider = channelHashtagRepositoryProvider;
  }

  @Override
  public HashtagViewModel.Factory get() {
    // A new Factory is built on every call. Which repository instance it gets depends on how the
    // provider is bound.
    return newInstance(channelHashtagRepositoryProvider.get());
  }

  public static HashtagViewModel_Factory_Factory create(
      Provider<ChannelHashtagRepository> channelHashtagRepositoryProvider) {
    return new HashtagViewModel_Factory_Factory(channelHashtagRepositoryProvider);
  }

  public static HashtagViewModel.Factory newInstance(
      ChannelHashtagRepository channelHashtagRepository) {
    return new HashtagViewModel.Factory(channelHashtagRepository);
  }
}
