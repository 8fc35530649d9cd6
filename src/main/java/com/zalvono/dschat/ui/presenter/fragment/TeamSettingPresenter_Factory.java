/*
 * Builds TeamSettingPresenter objects for Dagger's Factory contract from five providers. create
 * wraps the providers in a factory. Each get() then asks every provider for a value, in the
 * constructor's parameter order, and passes the results to newInstance, which calls the
 * presenter's constructor. The factory keeps only the providers and caches nothing, so every get()
 * returns a new presenter; whether the dependencies inside are shared depends on the providers
 * supplied.
 */
package com.zalvono.dschat.ui.presenter.fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.PreferencesRepository;
import com.zalvono.dschat.data.account.repository.TeamMemberRepository;
import com.zalvono.dschat.data.local.SpannableParser;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class TeamSettingPresenter_Factory implements Factory<TeamSettingPresenter> {
  /**
   * Providers are stored exactly as given, with no null check, so a null provider surfaces as a
   * NullPointerException only when get() runs, not when create is called.
   */
  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<SpannableParser> _spannableParserProvider;

  private final Provider<TeamMemberRepository> _teamMemberRepositoryProvider;

  private final Provider<PreferencesRepository> _preferencesRepositoryProvider;

  /**
   * Private, so create is the only way to obtain a factory; both take the providers in the same
   * order as the presenter's constructor.
   */
  private TeamSettingPresenter_Factory(
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<TeamMemberRepository> _teamMemberRepositoryProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._spannableParserProvider = _spannableParserProvider;
    this._teamMemberRepositoryProvider = _teamMemberRepositoryProvider;
    this._preferencesRepositoryProvider = _preferencesRepositoryProvider;
  }

  @Override
  public TeamSettingPresenter get() {
    // Java evaluates arguments left to right, so the lifecycle provider is queried first and the
    // preferences repository provider last; if one throws, the later ones are never queried and no
    // presenter is built.
    return newInstance(
        _lifecycleProvider.get(),
        _accountManagerProvider.get(),
        _spannableParserProvider.get(),
        _teamMemberRepositoryProvider.get(),
        _preferencesRepositoryProvider.get());
  }

  public static TeamSettingPresenter_Factory create(
      Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<SpannableParser> _spannableParserProvider,
      Provider<TeamMemberRepository> _teamMemberRepositoryProvider,
      Provider<PreferencesRepository> _preferencesRepositoryProvider) {
    return new TeamSettingPresenter_Factory(
        _lifecycleProvider,
        _accountManagerProvider,
        _spannableParserProvider,
        _teamMemberRepositoryProvider,
        _preferencesRepositoryProvider);
  }

  /** Proxies {@link TeamSettingPresenter#TeamSettingPresenter} */
  public static TeamSettingPresenter newInstance(
      FragmentLifecycle _lifecycle,
      AccountManager _accountManager,
      SpannableParser _spannableParser,
      TeamMemberRepository _teamMemberRepository,
      PreferencesRepository _preferencesRepository) {
    // Every parameter has a distinct type, so swapping two arguments here or in get() fails to
    // compile rather than wiring the wrong dependency.
    return new TeamSettingPresenter(
        _lifecycle,
        _accountManager,
        _spannableParser,
        _teamMemberRepository,
        _preferencesRepository);
  }
}
