/*
 * Supplies an existing PersonalNotificationDialogFragment with its single dependency, a
 * PreferencesRepository. create keeps the provider, and each injectMembers call asks it for a
 * value and writes that value into the fragment's _preferencesRepository field.
 */
package com.zalvono.dschat.ui.fragment.dialog;

import com.zalvono.dschat.data.account.repository.PreferencesRepository;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PersonalNotificationDialogFragment_MembersInjector implements MembersInjector<PersonalNotificationDialogFragment> {
  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  private PersonalNotificationDialogFragment_MembersInjector(
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
  }

  @Override
  public void injectMembers(PersonalNotificationDialogFragment instance) {
    // The provider is asked again on each call, so a second injection of the same fragment
    // overwrites the field with whatever the provider returns at that time.
    inject_preferencesRepository(instance, _preferencesRepositoryProvider.get());
  }

  public static MembersInjector<PersonalNotificationDialogFragment> create(
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    return new PersonalNotificationDialogFragment_MembersInjector(_preferencesRepositoryProvider);
  }

  public static void inject_preferencesRepository(PersonalNotificationDialogFragment instance, PreferencesRepository _preferencesRepository) {
    instance._preferencesRepository = _preferencesRepository;
  }
}
