/*
 * Gives an ApplyPostBookmarkDialogFragment its ApplyPostBookmarkViewModel factory and the
 * ChatApiPresenter. create stores both providers. injectMembers passes the factory and then the
 * API presenter into the fragment. Both values go through setters rather than field writes, so the
 * fragment can react to each as it arrives.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.viewmodel.ApplyPostBookmarkViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ApplyPostBookmarkDialogFragment_MembersInjector implements MembersInjector<ApplyPostBookmarkDialogFragment> {
  private final Provider<ApplyPostBookmarkViewModel.Factory> factoryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private ApplyPostBookmarkDialogFragment_MembersInjector(Provider<ApplyPostBookmarkViewModel.Factory> factoryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    this.factoryProvider = factoryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(ApplyPostBookmarkDialogFragment instance) {
    // The factory is set before the API presenter. set_apiPresenter can therefore count on the
    // factory already being in place, but set_factory cannot count on the API presenter.
    injectSet_factory(instance, factoryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<ApplyPostBookmarkDialogFragment> create(
      Provider<ApplyPostBookmarkViewModel.Factory> factoryProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    return new ApplyPostBookmarkDialogFragment_MembersInjector(factoryProvider, apiPresenterProvider);
  }

  /**
   * Only the factory is handed over; no view model is built here. What the fragment does with the
   * factory is up to set_factory.
   */
  public static void injectSet_factory(ApplyPostBookmarkDialogFragment instance, ApplyPostBookmarkViewModel.Factory factory) {
    instance.set_factory(factory);
  }

  public static void injectSet_apiPresenter(ApplyPostBookmarkDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
