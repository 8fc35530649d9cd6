/*
 * Supplies an EditProfileDialogFragment with six dependencies, each drawn from its own provider.
 * create wraps the providers, and each injectMembers call fetches a value from all six and passes
 * each to a static helper. The account manager, file resources manager, preferences helper and
 * permission repository are written straight into fields. The profile presenter and chat API
 * presenter are passed to setters, which run last, after all four fields are set. The presenter
 * setter runs before the API presenter setter.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.FileResourcesManager;
import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.EditProfilePresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditProfileDialogFragment_MembersInjector implements MembersInjector<EditProfileDialogFragment> {
  /**
   * Providers rather than values are kept, so each injection reads whatever the provider yields at
   * that moment.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<FileResourcesManager> fileResourcesManagerProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  private final Provider<PermissionRepository> permissionRepositoryProvider;

  private final Provider<EditProfilePresenter> presenterProvider;

  private final Provider<ChatApiPresenter> apiPresenterProvider;

  /**
   * Private, reached only through create; it stores the six providers as given without any null
   * check.
   */
  private EditProfileDialogFragment_MembersInjector(Provider<AccountManager> accountManagerProvider, Provider<FileResourcesManager> fileResourcesManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PermissionRepository> permissionRepositoryProvider, Provider<EditProfilePresenter> presenterProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    this.accountManagerProvider = accountManagerProvider;
    this.fileResourcesManagerProvider = fileResourcesManagerProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
    this.permissionRepositoryProvider = permissionRepositoryProvider;
    this.presenterProvider = presenterProvider;
    this.apiPresenterProvider = apiPresenterProvider;
  }

  @Override
  public void injectMembers(EditProfileDialogFragment instance) {
    inject_accountManager(instance, accountManagerProvider.get());
    inject_fileResourcesManager(instance, fileResourcesManagerProvider.get());
    inject_preferencesHelper(instance, preferencesHelperProvider.get());
    inject_permissionRepository(instance, permissionRepositoryProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
    injectSet_apiPresenter(instance, apiPresenterProvider.get());
  }

  /**
   * Nothing is resolved here; a provider is only asked for a value when injectMembers runs.
   */
  public static MembersInjector<EditProfileDialogFragment> create(Provider<AccountManager> accountManagerProvider, Provider<FileResourcesManager> fileResourcesManagerProvider, Provider<PreferencesHelper> preferencesHelperProvider, Provider<PermissionRepository> permissionRepositoryProvider, Provider<EditProfilePresenter> presenterProvider, Provider<ChatApiPresenter> apiPresenterProvider) {
    return new EditProfileDialogFragment_MembersInjector(accountManagerProvider, fileResourcesManagerProvider, preferencesHelperProvider, permissionRepositoryProvider, presenterProvider, apiPresenterProvider);
  }

  public static void inject_accountManager(EditProfileDialogFragment instance,
      AccountManager accountManager) {
    instance._accountManager = accountManager;
  }

  public static void inject_fileResourcesManager(EditProfileDialogFragment instance,
      FileResourcesManager fileResourcesManager) {
    instance._fileResourcesManager = fileResourcesManager;
  }

  public static void inject_preferencesHelper(EditProfileDialogFragment instance,
      PreferencesHelper preferencesHelper) {
    instance._preferencesHelper = preferencesHelper;
  }

  public static void inject_permissionRepository(EditProfileDialogFragment instance,
      PermissionRepository permissionRepository) {
    instance._permissionRepository = permissionRepository;
  }

  /**
   * Calls set_presenter rather than writing a field, so the fragment's own setter logic runs; the
   * static form lets a caller set just this member.
   */
  public static void injectSet_presenter(EditProfileDialogFragment instance,
      EditProfilePresenter presenter) {
    instance.set_presenter(presenter);
  }

  public static void injectSet_apiPresenter(EditProfileDialogFragment instance,
      ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }
}
