/*
 * Supplies an existing ProfileDialogFragment with an AccountManager, a PreferencesHelper, a
 * ChatApiPresenter and a ProfilePresenter. create captures the four providers, and injectMembers
 * resolves each once per call. The first two values are assigned directly to fields, and the two
 * presenters are handed to set_apiPresenter and then set_presenter. The static inject methods do
 * the writing and can be used alone when a value is already at hand.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.ProfilePresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ProfileDialogFragment_MembersInjector implements MembersInjector<ProfileDialogFragment> {
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<ProfilePresenter> profilePresenterProvider;

  private ProfileDialogFragment_MembersInjector(
      Provider<AccountManager> _accountManagerProvider, 
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<ProfilePresenter> profilePresenterProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.profilePresenterProvider = profilePresenterProvider;
  }

  @Override
  public void injectMembers(ProfileDialogFragment instance) {
    // Fields come before setters, so both presenter setters run with _accountManager and
    // _preferencesHelper already assigned.
    inject_accountManager(instance, _accountManagerProvider.get());
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    // The API presenter is set before the profile presenter, so set_presenter runs with it already
    // in place; swapping these two lines changes what the fragment holds when set_presenter runs.
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    injectSet_presenter(instance, profilePresenterProvider.get());
  }

  public static MembersInjector<ProfileDialogFragment> create(
      Provider<AccountManager> _accountManagerProvider, 
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<ProfilePresenter> profilePresenterProvider) {
    return new ProfileDialogFragment_MembersInjector(_accountManagerProvider, _preferencesHelperProvider, chatApiPresenterProvider, profilePresenterProvider);
  }

  /**
   * Direct field assignment; _accountManager must stay accessible from this package for this line
   * to compile.
   */
  public static void inject_accountManager(ProfileDialogFragment instance, AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void inject_preferencesHelper(ProfileDialogFragment instance, PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void injectSet_apiPresenter(ProfileDialogFragment instance, ChatApiPresenter apiPresenter) {
    // Calls the fragment's setter, so its body decides what happens to the presenter.
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(ProfileDialogFragment instance, ProfilePresenter presenter) {
    instance.set_presenter(presenter);
  }
}
