/*
 * Fills a VoteResultFragment with a user entry, a CommonViewBinder, a SpannableParser and a
 * VoteResultViewModel.Factory. injectMembers() resolves the providers in that order and assigns
 * each value directly to a fragment field through a static inject_ method, with no setter
 * involved. Injection works on an existing instance, so the fields stay unset until
 * injectMembers() runs.
 */
package com.zalvono.dschat.ui.fragment;

import com.zalvono.dschat.data.account.entry.UserEntry;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.ui.adapter.CommonViewBinder;
import com.zalvono.dschat.ui.viewmodel.VoteResultViewModel;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class VoteResultFragment_MembersInjector
    implements MembersInjector<VoteResultFragment> {
  private final Provider<UserEntry> userEntryProvider;

  private final Provider<CommonViewBinder> commonViewBinderProvider;

  private final Provider<SpannableParser> parserProvider;

  /**
   * Holds the factory for the result view model, not the view model itself; the fragment stores it
   * in _factory.
   */
  private final Provider<VoteResultViewModel.Factory> factoryProvider;

  private VoteResultFragment_MembersInjector(
      Provider<UserEntry> userEntryProvider,
      Provider<CommonViewBinder> commonViewBinderProvider,
      Provider<SpannableParser> parserProvider,
      Provider<VoteResultViewModel.Factory> factoryProvider) {
    this.userEntryProvider = userEntryProvider;
    this.commonViewBinderProvider = commonViewBinderProvider;
    this.parserProvider = parserProvider;
    this.factoryProvider = factoryProvider;
  }

  /**
   * Calls get() once per provider per call, so calling it again on the same fragment overwrites
   * all four fields.
   */
  @Override
  public void injectMembers(VoteResultFragment instance) {
    inject_userEntry(instance, userEntryProvider.get());
    inject_commonViewBinder(instance, commonViewBinderProvider.get());
    inject_parser(instance, parserProvider.get());
    inject_factory(instance, factoryProvider.get());
  }

  public static MembersInjector<VoteResultFragment> create(
      Provider<UserEntry> userEntryProvider,
      Provider<CommonViewBinder> commonViewBinderProvider,
      Provider<SpannableParser> parserProvider,
      Provider<VoteResultViewModel.Factory> factoryProvider) {
    return new VoteResultFragment_MembersInjector(
        userEntryProvider, commonViewBinderProvider, parserProvider, factoryProvider);
  }

  /**
   * A plain field write, so _userEntry must stay reachable from this package or compilation fails.
   */
  public static void inject_userEntry(VoteResultFragment instance, UserEntry userEntry) {
    instance._userEntry = userEntry;
  }

  public static void inject_commonViewBinder(
      VoteResultFragment instance, CommonViewBinder commonViewBinder) {
    instance._commonViewBinder = commonViewBinder;
  }

  public static void inject_parser(VoteResultFragment instance, SpannableParser parser) {
    instance._parser = parser;
  }

  public static void inject_factory(VoteResultFragment instance, VoteResultViewModel.Factory factory) {
    instance._factory = factory;
  }
}
