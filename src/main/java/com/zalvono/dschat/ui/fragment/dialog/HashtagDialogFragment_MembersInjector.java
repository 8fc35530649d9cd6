/*
 * Fills a HashtagDialogFragment with a preferences helper, a HashtagViewModel.Factory and a
 * ChatApiPresenter, each from its own provider. create stores the providers. injectMembers takes
 * one value from each, writes the first two straight into fields and then hands the presenter to
 * set_apiPresenter.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.viewmodel.HashtagViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class HashtagDialogFragment_MembersInjector implements MembersInjector<HashtagDialogFragment> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<HashtagViewModel.Factory> factoryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  /**
   * Private, so build through create. There are no null checks, so an absent provider only fails
   * when get is called during injection.
   */
  private HashtagDialogFragment_MembersInjector(Provider<PreferencesHelper> preferencesHelperProvider, Provider<HashtagViewModel.Factory> factoryProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.factoryProvider = factoryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(HashtagDialogFragment instance) {
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_factory(instance, factoryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<HashtagDialogFragment> create(Provider<PreferencesHelper> preferencesHelperProvider, Provider<HashtagViewModel.Factory> factoryProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    return new HashtagDialogFragment_MembersInjector(preferencesHelperProvider, factoryProvider, apiPresenterProvider);
  }

  public static void inject_preferencesHelper(HashtagDialogFragment instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  /**
   * Stores the factory itself, not a view model; this injector gives the fragment only the
   * factory.
   */
  public static void inject_factory(HashtagDialogFragment instance,
      HashtagViewModel.Factory factory) {
    instance._factory = factory;
  }

  public static void injectSet_apiPresenter(HashtagDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
