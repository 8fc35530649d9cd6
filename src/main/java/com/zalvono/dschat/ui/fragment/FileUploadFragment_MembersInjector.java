/*
 * Fills the injected fields of a FileUploadFragment that was constructed elsewhere.
 * injectMembers() resolves four providers in a fixed order: preferences, file-action helper,
 * account manager, then view-model factory. Each result is written to its field through a static
 * inject_ method. Every write is a plain field assignment, so no fragment code runs during
 * injection, and the fields hold their values only after injectMembers() returns.
 */
package com.zalvono.dschat.ui.fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.helper.PostFileActionHelper;
import com.zalvono.dschat.ui.viewmodel.FileUploadViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class FileUploadFragment_MembersInjector
    implements MembersInjector<FileUploadFragment> {
  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PostFileActionHelper> postFileActionHelperProvider;

  private final Provider<AccountManager> accountManagerProvider;

  /**
   * Supplies FileUploadViewModel.Factory, the nested factory type, not a FileUploadViewModel
   * itself. The fragment receives this factory in _factory.
   */
  private final Provider<FileUploadViewModel.Factory> factoryProvider;

  private FileUploadFragment_MembersInjector(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PostFileActionHelper> postFileActionHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<FileUploadViewModel.Factory> factoryProvider) {
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.postFileActionHelperProvider = postFileActionHelperProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Each provider is called once per injection. Injecting the same fragment twice overwrites all
   * four fields with whatever the providers return the second time.
   */
  @Override
  public void injectMembers(FileUploadFragment instance) {
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_postFileActionHelper(instance, postFileActionHelperProvider.get());
    inject_accountManager(instance, accountManagerProvider.get());
    inject_factory(instance, factoryProvider.get());
  }

  public static MembersInjector<FileUploadFragment> create(
      Provider<PreferencesHelper> preferencesHelperProvider,
      Provider<PostFileActionHelper> postFileActionHelperProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<FileUploadViewModel.Factory> factoryProvider) {
    return new FileUploadFragment_MembersInjector(
        preferencesHelperProvider,
        postFileActionHelperProvider,
        accountManagerProvider,
        factoryProvider);
  }

  public static void inject_preferencesHelper(
      FileUploadFragment instance, PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_postFileActionHelper(
      FileUploadFragment instance, PostFileActionHelper postFileActionHelper) {
    instance._postFileActionHelper = postFileActionHelper;
  }

  public static void inject_accountManager(
      FileUploadFragment instance, AccountManager accountManager) {
    instance._accountManager = accountManager;
  }

  /**
   * Like the other inject_ methods, this is public and static, so the fragment's field can be set
   * by hand with the same effect as injectMembers().
   */
  public static void inject_factory(FileUploadFragment instance, FileUploadViewModel.Factory factory) {
    instance._factory = factory;
  }
}
