/*
 * Supplies an EditConversationDialogFragment with its one injected dependency. Each injectMembers
 * call takes a ChatApiPresenter from the stored provider and passes it to the fragment's
 * set_apiPresenter setter.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.ui.presenter.ChatApiPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditConversationDialogFragment_MembersInjector implements MembersInjector<EditConversationDialogFragment> {
  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private EditConversationDialogFragment_MembersInjector(Provider<ChatApiPresenter> apiPresenterProvider) {
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(EditConversationDialogFragment instance) {
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  public static MembersInjector<EditConversationDialogFragment> create(Provider<ChatApiPresenter> apiPresenterProvider) {
    return new EditConversationDialogFragment_MembersInjector(apiPresenterProvider);
  }

  /**
   * Static, so a caller can set the presenter without an injector; it uses the setter, not a field
   * write.
   */
  public static void injectSet_apiPresenter(EditConversationDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
