/*
 * Supplies a ShareExtensionActivity with its ShareExtensionViewModel.Factory through Dagger's
 * MembersInjector. create keeps the factory provider, and injectMembers fetches one factory from
 * it and writes it to the activity's _factory field via inject_factory.
 */
package com.zalvono.dschat.ui.activity.share;

import com.zalvono.dschat.ui.viewmodel.ShareExtensionViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ShareExtensionActivity_MembersInjector implements MembersInjector<ShareExtensionActivity> {
  private final Provider<ShareExtensionViewModel.Factory> factoryProvider;

  private ShareExtensionActivity_MembersInjector(Provider<ShareExtensionViewModel.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  @Override
  public void injectMembers(ShareExtensionActivity instance) {
    inject_factory(instance, factoryProvider.get());
  }

  public static MembersInjector<ShareExtensionActivity> create(
      Provider<ShareExtensionViewModel.Factory> factoryProvider) {
    return new ShareExtensionActivity_MembersInjector(factoryProvider);
  }

  /**
   * Works without an injector instance and overwrites _factory on each call, so a second injection
   * replaces the earlier factory.
   */
  public static void inject_factory(ShareExtensionActivity instance,
      ShareExtensionViewModel.Factory factory) {
    instance._factory = factory;
  }
}
