/*
 * Supplies a ScheduleSnoozeFragment with a ScheduleSnoozeViewModel.Factory and a ChatApiPresenter.
 * injectMembers reads both providers on each call. The factory is stored straight into the
 * _factory field, and then the presenter is passed to set_apiPresenter, so any logic in that
 * setter can already see _factory.
 */
package com.zalvono.dschat.ui.fragment.preference;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.viewmodel.ScheduleSnoozeViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ScheduleSnoozeFragment_MembersInjector implements MembersInjector<ScheduleSnoozeFragment> {
  private final Provider<ScheduleSnoozeViewModel.Factory> _factoryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private ScheduleSnoozeFragment_MembersInjector(Provider<ScheduleSnoozeViewModel.Factory> _factoryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    this._factoryProvider = _factoryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(ScheduleSnoozeFragment instance) {
    inject_factory(instance, _factoryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<ScheduleSnoozeFragment> create(
      Provider<ScheduleSnoozeViewModel.Factory> _factoryProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    return new ScheduleSnoozeFragment_MembersInjector(_factoryProvider, apiPresenterProvider);
  }

  public static void inject_factory(ScheduleSnoozeFragment instance,
      ScheduleSnoozeViewModel.Factory _factory) {
    instance._factory = _factory;
  }

  /**
   * Goes through the fragment's setter rather than a field write, so the code in set_apiPresenter
   * runs on every injection, including repeated injections of the same fragment.
   */
  public static void injectSet_apiPresenter(ScheduleSnoozeFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
