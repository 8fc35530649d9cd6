/*
 * Fills the two dependencies of a TeamListTabItemFragment through Dagger's MembersInjector
 * contract. create stores two providers, and each injectMembers call pulls one value from each and
 * hands it to a static helper. The account manager is written straight into a field, and only then
 * is the presenter passed to the fragment's set_presenter method, so that method runs with
 * _accountManager already in place.
 */
package com.zalvono.dschat.ui.fragment.pane.list;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.ui.presenter.fragment.TeamListTabItemPresenter;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class TeamListTabItemFragment_MembersInjector implements MembersInjector<TeamListTabItemFragment> {
  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<TeamListTabItemPresenter> presenterProvider;

  private TeamListTabItemFragment_MembersInjector(Provider<AccountManager> _accountManagerProvider,
      Provider<TeamListTabItemPresenter> presenterProvider) {
    this._accountManagerProvider = _accountManagerProvider;
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(TeamListTabItemFragment instance) {
    inject_accountManager(instance, _accountManagerProvider.get());
    injectSet_presenter(instance, presenterProvider.get());
  }

  public static MembersInjector<TeamListTabItemFragment> create(
      Provider<AccountManager> _accountManagerProvider,
      Provider<TeamListTabItemPresenter> presenterProvider) {
    return new TeamListTabItemFragment_MembersInjector(_accountManagerProvider, presenterProvider);
  }

  public static void inject_accountManager(TeamListTabItemFragment instance,
      AccountManager _accountManager) {
    instance._accountManager = _accountManager;
  }

  public static void injectSet_presenter(TeamListTabItemFragment instance,
      TeamListTabItemPresenter presenter) {
    instance.set_presenter(presenter);
  }
}
