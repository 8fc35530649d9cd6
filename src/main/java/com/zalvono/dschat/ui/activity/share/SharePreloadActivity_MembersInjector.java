/*
 * Supplies a SharePreloadActivity with its SharePreloadViewModel.Factory. create holds the
 * provider, and each injectMembers call takes one factory from it and stores it in the activity's
 * _factory field.
 */
package com.zalvono.dschat.ui.activity.share;

import com.zalvono.dschat.ui.viewmodel.SharePreloadViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SharePreloadActivity_MembersInjector implements MembersInjector<SharePreloadActivity> {
  private final Provider<SharePreloadViewModel.Factory> factoryProvider;

  /**
   * Private, so create is the only way to get an injector. The provider is kept here and is not
   * read until injection.
   */
  private SharePreloadActivity_MembersInjector(Provider<SharePreloadViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(SharePreloadActivity instance) {
    inject_factory(instance, factoryProvider.get());
  }

  public static MembersInjector<SharePreloadActivity> create(
      Provider<SharePreloadViewModel.Factory> factoryProvider) {
    return new SharePreloadActivity_MembersInjector(factoryProvider);
  }

  public static void inject_factory(SharePreloadActivity instance,
      SharePreloadViewModel.Factory factory) {
    instance._factory = factory;
  }
}
