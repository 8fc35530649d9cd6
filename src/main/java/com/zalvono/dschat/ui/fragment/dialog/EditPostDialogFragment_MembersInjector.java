/*
 * Fills the nine dependencies of an EditPostDialogFragment, each from its own provider. create
 * builds the injector around the providers, and injectMembers takes one value from each and routes
 * it through a static helper. Six helpers write fragment fields directly. The other three go
 * through setters on the fragment: the edit-post presenter, the chat API presenter and the
 * delete-post presenter. Every field write happens before any setter call, so each setter sees the
 * six fields already filled.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.ApiManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.fragment.talk.TalkFragmentHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.DeletePostPresenter;
import com.zalvono.dschat.ui.presenter.fragment.EditPostPresenter;
import com.zalvono.dschat.ui.viewmodel.EditPostViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditPostDialogFragment_MembersInjector implements MembersInjector<EditPostDialogFragment> {
  /**
   * Each field holds a provider, not a value; values are taken from it only during injectMembers,
   * once per call.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<SpannableParser> parserProvider;

  private final Provider<TalkFragmentHelper> talkFragmentHelperProvider;

  private final Provider<EditPostViewModel.Factory> factoryProvider;

  private final Provider<EditPostPresenter> presenterProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  private final Provider<DeletePostPresenter> deletePostPresenterProvider;

  /**
   * Private, so callers build through create. Arguments are stored as given with no null check, so
   * a missing provider shows up only as a NullPointerException from get during injection.
   */
  private EditPostDialogFragment_MembersInjector(Provider<AccountManager> accountManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<ApiManager> apiManagerProvider, Provider<SpannableParser> parserProvider, Provider<TalkFragmentHelper> talkFragmentHelperProvider, Provider<EditPostViewModel.Factory> factoryProvider, Provider<EditPostPresenter> presenterProvider, Provider<ChatApiPresenter> apiPresenterProvider, Provider<DeletePostPresenter> deletePostPresenterProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.apiManagerProvider = apiManagerProvider;
    this.parserProvider = parserProvider;
    this.talkFragmentHelperProvider = talkFragmentHelperProvider;
    this.factoryProvider = factoryProvider;
    this.presenterProvider = presenterProvider;
    this.apiPresenterProvider = apiPresenterProvider;
    this.deletePostPresenterProvider = deletePostPresenterProvider;
  }

  @Override
  public void injectMembers(EditPostDialogFragment instance) {
    inject_accountManager(instance, accountManagerProvider.get());
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_apiManager(instance, apiManagerProvider.get());
    inject_parser(instance, parserProvider.get());
    inject_talkFragmentHelper(instance, talkFragmentHelperProvider.get());
    inject_factory(instance, factoryProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
    injectSet_deletePostPresenter(instance, deletePostPresenterProvider.get());
  }

  /**
   * Static factory that is the only way outside this class to get an injector; it keeps the
   * providers and resolves none of them.
   */
  public static MembersInjector<EditPostDialogFragment> create(Provider<AccountManager> accountManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<ApiManager> apiManagerProvider, Provider<SpannableParser> parserProvider, Provider<TalkFragmentHelper> talkFragmentHelperProvider, Provider<EditPostViewModel.Factory> factoryProvider, Provider<EditPostPresenter> presenterProvider, Provider<ChatApiPresenter> apiPresenterProvider, Provider<DeletePostPresenter> deletePostPresenterProvider) {
    return new EditPostDialogFragment_MembersInjector(accountManagerProvider, preferencesHelperProvider, apiManagerProvider, parserProvider, talkFragmentHelperProvider, factoryProvider, presenterProvider, apiPresenterProvider, deletePostPresenterProvider);
  }

  /**
   * Writes the field with no check, so passing null leaves _accountManager null, and a null
   * instance throws a NullPointerException.
   */
  public static void inject_accountManager(EditPostDialogFragment instance,
      AccountManager accountManager) {
    instance._accountManager = accountManager;
  }

  public static void inject_preferencesHelper(EditPostDialogFragment instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_apiManager(EditPostDialogFragment instance, ApiManager apiManager) {
    instance._apiManager = apiManager;
  }

  public static void inject_parser(EditPostDialogFragment instance, SpannableParser parser) {
    instance._parser = parser;
  }

  public static void inject_talkFragmentHelper(EditPostDialogFragment instance,
      TalkFragmentHelper talkFragmentHelper) {
    instance._talkFragmentHelper = talkFragmentHelper;
  }

  public static void inject_factory(EditPostDialogFragment instance,
      EditPostViewModel.Factory factory) {
    instance._factory = factory;
  }

  /**
   * Unlike the inject_ helpers, this and the next two call a setter on the fragment, so any logic
   * in set_presenter runs each time it is injected.
   */
  public static void injectSet_presenter(EditPostDialogFragment instance,
      EditPostPresenter presenter) {
    instance.set_presenter(presenter);
  }

  public static void injectSet_apiPresenter(EditPostDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  /**
   * Last step of injectMembers, so when this setter runs every other member of the fragment has
   * been set.
   */
  public static void injectSet_deletePostPresenter(EditPostDialogFragment instance,
      DeletePostPresenter deletePostPresenter) {
    instance.set_deletePostPresenter(deletePostPresenter);
  }
}
