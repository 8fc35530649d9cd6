/*
 * Injects a VoteDialogFragment's four dependencies: user entry, view binder, parser and view-model
 * factory. injectMembers() resolves them in that order and writes each into its field through a
 * matching static inject_ method. None of these writes calls into the fragment. The fragment must
 * already be constructed, and its fields hold these values only once injectMembers() has returned.
 */
package com.zalvono.dschat.ui.fragment;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.viewmodel.VoteViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VoteDialogFragment_MembersInjector
    implements MembersInjector<VoteDialogFragment> {
  private final Provider<UserEntry> userEntryProvider;

  private final Provider<CommonViewBinder> commonViewBinderProvider;

  private final Provider<SpannableParser> parserProvider;

  /**
   * Yields VoteViewModel.Factory, so the fragment gets a factory for its view model rather than
   * the view model itself.
   */
  private final Provider<VoteViewModel.Factory> factoryProvider;

  private VoteDialogFragment_MembersInjector(
      Provider<UserEntry> userEntryProvider,
      Provider<CommonViewBinder> commonViewBinderProvider,
      Provider<SpannableParser> parserProvider,
      Provider<VoteViewModel.Factory> factoryProvider) {
    this.userEntryProvider = userEntryProvider;
    this.commonViewBinderProvider = commonViewBinderProvider;
    this.parserProvider = parserProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Each call resolves fresh values from all four providers, so a second injection of the same
   * fragment replaces every field.
   */
  @Override
  public void injectMembers(VoteDialogFragment instance) {
    inject_userEntry(instance, userEntryProvider.get());
    inject_commonViewBinder(instance, commonViewBinderProvider.get());
    inject_parser(instance, parserProvider.get());
    inject_factory(instance, factoryProvider.get());
  }

  public static MembersInjector<VoteDialogFragment> create(
      Provider<UserEntry> userEntryProvider,
      Provider<CommonViewBinder> commonViewBinderProvider,
      Provider<SpannableParser> parserProvider,
      Provider<VoteViewModel.Factory> factoryProvider) {
    return new VoteDialogFragment_MembersInjector(
        userEntryProvider, commonViewBinderProvider, parserProvider, factoryProvider);
  }

  public static void inject_userEntry(VoteDialogFragment instance, UserEntry userEntry) {
    instance._userEntry = userEntry;
  }

  public static void inject_commonViewBinder(
      VoteDialogFragment instance, CommonViewBinder commonViewBinder) {
    instance._commonViewBinder = commonViewBinder;
  }

  public static void inject_parser(VoteDialogFragment instance, SpannableParser parser) {
    instance._parser = parser;
  }

  /**
   * Public and static, so _factory can be set without an injector instance, with the same result
   * as the last step of injectMembers().
   */
  public static void inject_factory(
      VoteDialogFragment instance, VoteViewModel.Factory factory) {
    instance._factory = factory;
  }
}
