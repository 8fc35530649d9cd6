/*
 * Supplies an AddChannelDialogFragment with its two presenters through Dagger's MembersInjector
 * contract. The create factory stores one provider per dependency; injectMembers then takes one
 * value from each and passes it to the fragment's setter, the ChatApiPresenter first and the
 * AddChannelPresenter second. The static inject methods let other Dagger code set one member on
 * its own, without going through the providers.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.AddChannelPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class AddChannelDialogFragment_MembersInjector implements MembersInjector<AddChannelDialogFragment> {
  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<AddChannelPresenter> presenterProvider;

  private AddChannelDialogFragment_MembersInjector(Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddChannelPresenter> presenterProvider) {
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(AddChannelDialogFragment instance) {
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  /**
   * The constructor is private, so this factory is the only way to obtain the injector. The
   * argument order must match the constructor's: the API presenter provider comes first, then the
   * AddChannelPresenter provider.
   */
  public static MembersInjector<AddChannelDialogFragment> create(
      Provider<ChatApiPresenter> apiPresenterProvider,
      Provider<AddChannelPresenter> presenterProvider) {
    return new AddChannelDialogFragment_MembersInjector(apiPresenterProvider, presenterProvider);
  }

  public static void injectSet_apiPresenter(AddChannelDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(AddChannelDialogFragment instance,
      AddChannelPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
