/*
 * Injects an ApplyChannelTabDialogFragment with a view-model factory, the ChatEventBus and the
 * ChatApiPresenter. Unlike the other dialogs here, it receives no fragment-specific presenter; its
 * screen logic comes from the factory's ApplyChannelTabViewModel. create captures three providers.
 * injectMembers writes the factory and the event bus straight into fields, then hands the API
 * presenter to a setter.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.viewmodel.ApplyChannelTabViewModel;
import com.zalvono.dschat.util.disjoin.ChatEventBus;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ApplyChannelTabDialogFragment_MembersInjector implements MembersInjector<ApplyChannelTabDialogFragment> {
  private final Provider<ApplyChannelTabViewModel.Factory> _factoryProvider;

  private final Provider<ChatEventBus> _chatEventBusProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private ApplyChannelTabDialogFragment_MembersInjector(Provider<ApplyChannelTabViewModel.Factory> _factoryProvider,
      Provider<ChatEventBus> _chatEventBusProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    this._factoryProvider = _factoryProvider;
    this._chatEventBusProvider = _chatEventBusProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(ApplyChannelTabDialogFragment instance) {
    // Both field writes happen before set_apiPresenter runs, so that setter can already use
    // _factory and _chatEventBus. Each provider is queried once per injectMembers call.
    inject_factory(instance, _factoryProvider.get());
    inject_chatEventBus(instance, _chatEventBusProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<ApplyChannelTabDialogFragment> create(
      Provider<ApplyChannelTabViewModel.Factory> _factoryProvider, Provider<ChatEventBus> _chatEventBusProvider,
      Provider<ChatApiPresenter> apiPresenterProvider) {
    return new ApplyChannelTabDialogFragment_MembersInjector(_factoryProvider, _chatEventBusProvider, apiPresenterProvider);
  }

  /**
   * Stores the factory only; the view model itself is not built here. The fragment is left to use
   * _factory later.
   */
  public static void inject_factory(ApplyChannelTabDialogFragment instance, ApplyChannelTabViewModel.Factory _factory) {
    instance._factory = _factory;
  }

  /**
   * Plain assignment with no null check. _chatEventBus must remain accessible from this package.
   */
  public static void inject_chatEventBus(ApplyChannelTabDialogFragment instance,
      ChatEventBus _chatEventBus) {
    instance._chatEventBus = _chatEventBus;
  }

  public static void injectSet_apiPresenter(ApplyChannelTabDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
