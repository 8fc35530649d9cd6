/*
 * Fills a ForwardDialogFragment with three dependencies from three providers. Each injectMembers
 * call first writes the user entry into a field. It then passes the chat API presenter and the
 * forward presenter to their setters, in that order.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ForwardPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ForwardDialogFragment_MembersInjector implements MembersInjector<ForwardDialogFragment> {
  private final Provider<UserEntry> userEntryProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<ForwardPresenter> presenterProvider;

  /**
   * Private, so create is the way in; the providers are stored unchecked and read only during
   * injectMembers.
   */
  private ForwardDialogFragment_MembersInjector(Provider<UserEntry> userEntryProvider, Provider<ChatApiPresenter> apiPresenterProvider, Provider<ForwardPresenter> presenterProvider) {
    this.userEntryProvider = userEntryProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ForwardDialogFragment instance) {
    inject_userEntry(instance, userEntryProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<ForwardDialogFragment> create(Provider<UserEntry> userEntryProvider, Provider<ChatApiPresenter> apiPresenterProvider, Provider<ForwardPresenter> presenterProvider) {
    return new ForwardDialogFragment_MembersInjector(userEntryProvider, apiPresenterProvider, presenterProvider);
  }

  /**
   * Direct field write that runs before both setters, so they see _userEntry already assigned.
   */
  public static void inject_userEntry(ForwardDialogFragment instance, UserEntry userEntry) {
    instance._userEntry = userEntry;
  }

  public static void injectSet_apiPresenter(ForwardDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  /**
   * Last step of injection, using set_presenter so the fragment's setter logic runs with the other
   * two members already set.
   */
  public static void injectSet_presenter(ForwardDialogFragment instance,
      ForwardPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
