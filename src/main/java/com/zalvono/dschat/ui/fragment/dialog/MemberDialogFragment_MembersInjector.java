/*
 * Fills the dependencies of an existing MemberDialogFragment. Four values are written straight
 * into its fields and two are handed to its set_apiPresenter and set_presenter methods. The six
 * providers are captured by create and kept unchanged, and none of them is asked for a value until
 * injectMembers runs. At that point each provider's get is called once and the result goes to the
 * matching static inject method. Those static methods can also be called one by one with a value
 * already in hand, skipping the providers.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.account.repository.PermissionRepository;
import com.zalvono.dschat.data.local.preference.PreferencesHelper;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.presenter.ChatApiPresenter;
import com.zalvono.dschat.ui.presenter.fragment.MemberPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class MemberDialogFragment_MembersInjector implements MembersInjector<MemberDialogFragment> {
  /**
   * Providers are stored rather than their values, so every injectMembers call asks them afresh;
   * whether that yields a new or a shared object depends on how each binding is scoped elsewhere.
   */
  private final Provider<PreferencesHelper> _preferencesHelperProvider;

  private final Provider<PermissionRepository> _permissionRepositoryProvider;

  private final Provider<CommonViewBinder> _commonViewBinderProvider;

  private final Provider<UserEntry> _userEntryProvider;

  private final Provider<ChatApiPresenter> chatApiPresenterProvider;

  private final Provider<MemberPresenter> memberPresenterProvider;

  /**
   * Private, so code outside this class can get an instance only through create.
   */
  private MemberDialogFragment_MembersInjector(
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<PermissionRepository> _permissionRepositoryProvider, 
      Provider<CommonViewBinder> _commonViewBinderProvider, 
      Provider<UserEntry> _userEntryProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<MemberPresenter> memberPresenterProvider) {
    this._preferencesHelperProvider = _preferencesHelperProvider;
    this._permissionRepositoryProvider = _permissionRepositoryProvider;
    this._commonViewBinderProvider = _commonViewBinderProvider;
    this._userEntryProvider = _userEntryProvider;
    this.chatApiPresenterProvider = chatApiPresenterProvider;
    this.memberPresenterProvider = memberPresenterProvider;
  }

  @Override
  public void injectMembers(MemberDialogFragment instance) {
    // All field writes come before the two setter calls, so set_apiPresenter and set_presenter run
    // with the four fields already assigned. A provider that returns null is passed through with
    // no check.
    inject_preferencesHelper(instance, _preferencesHelperProvider.get());
    inject_permissionRepository(instance, _permissionRepositoryProvider.get());
    inject_commonViewBinder(instance, _commonViewBinderProvider.get());
    inject_userEntry(instance, _userEntryProvider.get());
    // The API presenter is set before the member presenter, so set_presenter runs with the API
    // presenter already in place.
    injectSet_apiPresenter(instance, chatApiPresenterProvider.get());
    injectSet_presenter(instance, memberPresenterProvider.get());
  }

  public static MembersInjector<MemberDialogFragment> create(
      Provider<PreferencesHelper> _preferencesHelperProvider, 
      Provider<PermissionRepository> _permissionRepositoryProvider, 
      Provider<CommonViewBinder> _commonViewBinderProvider, 
      Provider<UserEntry> _userEntryProvider, 
      Provider<ChatApiPresenter> chatApiPresenterProvider, 
      Provider<MemberPresenter> memberPresenterProvider) {
    return new MemberDialogFragment_MembersInjector(_preferencesHelperProvider, _permissionRepositoryProvider, _commonViewBinderProvider, _userEntryProvider, chatApiPresenterProvider, memberPresenterProvider);
  }

  /**
   * Writes the field directly, which only compiles while _preferencesHelper is visible from this
   * package; making that field private would break this line.
   */
  public static void inject_preferencesHelper(MemberDialogFragment instance, PreferencesHelper _preferencesHelper) {
    instance._preferencesHelper = _preferencesHelper;
  }

  public static void inject_permissionRepository(MemberDialogFragment instance, PermissionRepository _permissionRepository) {
    instance._permissionRepository = _permissionRepository;
  }

  public static void inject_commonViewBinder(MemberDialogFragment instance, CommonViewBinder _commonViewBinder) {
    instance._commonViewBinder = _commonViewBinder;
  }

  public static void inject_userEntry(MemberDialogFragment instance, UserEntry _userEntry) {
    instance._userEntry = _userEntry;
  }

  /**
   * Goes through the fragment's setter rather than a field, so whatever that setter does runs as
   * part of injection.
   */
  public static void injectSet_apiPresenter(MemberDialogFragment instance, ChatApiPresenter apiPresenter) {
    instance.set_apiPresenter(apiPresenter);
  }

  public static void injectSet_presenter(MemberDialogFragment instance, MemberPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
