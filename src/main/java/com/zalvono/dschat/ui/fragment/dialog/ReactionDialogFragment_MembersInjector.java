/*
 * Supplies an existing ReactionDialogFragment with a PreferencesHelper field and two presenters
 * that are set through methods. create stores the providers, and injectMembers resolves them once
 * per call and forwards each to its static inject method. Here the reaction presenter is set
 * before the ChatApiPresenter, the reverse of the profile and team setting dialogs.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.ReactionPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ReactionDialogFragment_MembersInjector implements MembersInjector<ReactionDialogFragment> {
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ReactionPresenter> reactionPresenterProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private ReactionDialogFragment_MembersInjector(
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<ReactionPresenter> reactionPresenterProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this.reactionPresenterProvider = reactionPresenterProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
  }

  @Override
  public void injectMembers(ReactionDialogFragment instance) {
    // The field is assigned first, so both setters run with _preferencesHelper in place;
    // set_presenter then runs while the API presenter is still whatever the fragment held before
    // this call.
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    injectSet_presenter(instance, reactionPresenterProvider.get());
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
  }

  public static MembersInjector<ReactionDialogFragment> create(
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<ReactionPresenter> reactionPresenterProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider) {
    return new ReactionDialogFragment_MembersInjector(_preferencesHelperProvider, reactionPresenterProvider, chatApiPresenterProvider);
  }

  public static void inject_preferencesHelper(ReactionDialogFragment instance, PreferencesHelper _preferencesHelper) {
    // Direct write; _preferencesHelper must be visible from this package.
    instance._preferencesHelper = _preferencesHelper;
  }

  /**
   * Calls the fragment's setter, so its body decides what happens to the presenter.
   */
  public static void injectSet_presenter(ReactionDialogFragment instance, ReactionPresenter presenter) {
    instance.set_presenter(presenter);
  }

  public static void injectSet_apiPresenter(ReactionDialogFragment instance, ChatApiPresenter apiPresenter) {
    // Runs last, so any logic in set_apiPresenter sees the reaction presenter already set.
    instance.set_apiPresenter(apiPresenter);
  }
}
