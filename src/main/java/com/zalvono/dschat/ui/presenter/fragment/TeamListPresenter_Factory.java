/*
 * Builds TeamListPresenter for dependency injection from twelve providers: the lifecycle, the
 * account manager, the two comparators, the seven part helpers and the channel tab repository.
 * create stores the providers in a new factory. get calls each provider once per call and passes
 * the values through newInstance to the constructor, so every get builds a new presenter. The
 * factory caches nothing, so any sharing of one presenter has to come from how the factory is
 * used.
 */
package com.zalvono.dschat.ui.presenter.fragment;

import com.zalvono.dschat.data.account.AccountManager;
import com.zalvono.dschat.data.account.repository.ChannelTabRepository;
import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;
import com.zalvono.dschat.util.comparator.AlphanumericComparator;
import com.zalvono.dschat.util.comparator.GraphemePartComparator;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelStarPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemChannelUnreadPartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelNameGraphemePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemCustomTabChannelTimePartHelper;
import com.zalvono.dschat.util.comparator.part.TeamListItemTeamNameGraphemePartHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * As a Factory it also serves as a provider of the presenter wherever one is expected.
 */
public final class TeamListPresenter_Factory implements Factory<TeamListPresenter> {
  /**
   * One provider per constructor parameter, held in the same order the constructor takes them.
   */
  private final Provider<FragmentLifecycle> _lifecycleProvider;

  private final Provider<AccountManager> _accountManagerProvider;

  private final Provider<GraphemePartComparator> _graphemePartComparatorProvider;

  private final Provider<TeamListItemTeamNameGraphemePartHelper> _teamNameGraphemePartHelperProvider;

  private final Provider<TeamListItemChannelNameGraphemePartHelper> _channelNameGraphemePartHelperProvider;

  private final Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> _customTabChannelNameGraphemePartHelperProvider;

  private final Provider<TeamListItemChannelTimePartHelper> _channelTimePartHelperProvider;

  private final Provider<TeamListItemCustomTabChannelTimePartHelper> _customTabChannelTimePartHelperProvider;

  private final Provider<TeamListItemChannelUnreadPartHelper> _channelUnreadPartHelperProvider;

  private final Provider<TeamListItemChannelStarPartHelper> _channelStarPartHelperProvider;

  private final Provider<ChannelTabRepository> _channelTabRepositoryProvider;

  private final Provider<AlphanumericComparator> _alphanumericComparatorProvider;

  /**
   * Private, so a factory can only be made through create; it only stores the providers and calls
   * none of them.
   */
  private TeamListPresenter_Factory(Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<GraphemePartComparator> _graphemePartComparatorProvider,
      Provider<TeamListItemTeamNameGraphemePartHelper> _teamNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelNameGraphemePartHelper> _channelNameGraphemePartHelperProvider,
      Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> _customTabChannelNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelTimePartHelper> _channelTimePartHelperProvider,
      Provider<TeamListItemCustomTabChannelTimePartHelper> _customTabChannelTimePartHelperProvider,
      Provider<TeamListItemChannelUnreadPartHelper> _channelUnreadPartHelperProvider,
      Provider<TeamListItemChannelStarPartHelper> _channelStarPartHelperProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    this._lifecycleProvider = _lifecycleProvider;
    this._accountManagerProvider = _accountManagerProvider;
    this._graphemePartComparatorProvider = _graphemePartComparatorProvider;
    this._teamNameGraphemePartHelperProvider = _teamNameGraphemePartHelperProvider;
    this._channelNameGraphemePartHelperProvider = _channelNameGraphemePartHelperProvider;
    this._customTabChannelNameGraphemePartHelperProvider = _customTabChannelNameGraphemePartHelperProvider;
    this._channelTimePartHelperProvider = _channelTimePartHelperProvider;
    this._customTabChannelTimePartHelperProvider = _customTabChannelTimePartHelperProvider;
    this._channelUnreadPartHelperProvider = _channelUnreadPartHelperProvider;
    this._channelStarPartHelperProvider = _channelStarPartHelperProvider;
    this._channelTabRepositoryProvider = _channelTabRepositoryProvider;
    this._alphanumericComparatorProvider = _alphanumericComparatorProvider;
  }

  @Override
  public TeamListPresenter get() {
    // The twelve values are fetched left to right in constructor order, one call per provider. If
    // one provider throws, get fails and the later providers are not called.
    return newInstance(_lifecycleProvider.get(), _accountManagerProvider.get(), _graphemePartComparatorProvider.get(), _teamNameGraphemePartHelperProvider.get(), _channelNameGraphemePartHelperProvider.get(), _customTabChannelNameGraphemePartHelperProvider.get(), _channelTimePartHelperProvider.get(), _customTabChannelTimePartHelperProvider.get(), _channelUnreadPartHelperProvider.get(), _channelStarPartHelperProvider.get(), _channelTabRepositoryProvider.get(), _alphanumericComparatorProvider.get());
  }

  /**
   * Takes the providers in the constructor's order and returns a new factory on every call.
   */
  public static TeamListPresenter_Factory create(Provider<FragmentLifecycle> _lifecycleProvider,
      Provider<AccountManager> _accountManagerProvider,
      Provider<GraphemePartComparator> _graphemePartComparatorProvider,
      Provider<TeamListItemTeamNameGraphemePartHelper> _teamNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelNameGraphemePartHelper> _channelNameGraphemePartHelperProvider,
      Provider<TeamListItemCustomTabChannelNameGraphemePartHelper> _customTabChannelNameGraphemePartHelperProvider,
      Provider<TeamListItemChannelTimePartHelper> _channelTimePartHelperProvider,
      Provider<TeamListItemCustomTabChannelTimePartHelper> _customTabChannelTimePartHelperProvider,
      Provider<TeamListItemChannelUnreadPartHelper> _channelUnreadPartHelperProvider,
      Provider<TeamListItemChannelStarPartHelper> _channelStarPartHelperProvider,
      Provider<ChannelTabRepository> _channelTabRepositoryProvider,
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    return new TeamListPresenter_Factory(_lifecycleProvider, _accountManagerProvider, _graphemePartComparatorProvider, _teamNameGraphemePartHelperProvider, _channelNameGraphemePartHelperProvider, _customTabChannelNameGraphemePartHelperProvider, _channelTimePartHelperProvider, _customTabChannelTimePartHelperProvider, _channelUnreadPartHelperProvider, _channelStarPartHelperProvider, _channelTabRepositoryProvider, _alphanumericComparatorProvider);
  }

  /**
   * Builds a presenter from values already at hand, without providers. The parameter order must
   * match the presenter's constructor, and get relies on it.
   */
  public static TeamListPresenter newInstance(FragmentLifecycle _lifecycle,
      AccountManager _accountManager, GraphemePartComparator _graphemePartComparator,
      TeamListItemTeamNameGraphemePartHelper _teamNameGraphemePartHelper,
      TeamListItemChannelNameGraphemePartHelper _channelNameGraphemePartHelper,
      TeamListItemCustomTabChannelNameGraphemePartHelper _customTabChannelNameGraphemePartHelper,
      TeamListItemChannelTimePartHelper _channelTimePartHelper,
      TeamListItemCustomTabChannelTimePartHelper _customTabChannelTimePartHelper,
      TeamListItemChannelUnreadPartHelper _channelUnreadPartHelper,
      TeamListItemChannelStarPartHelper _channelStarPartHelper,
      ChannelTabRepository _channelTabRepository, AlphanumericComparator _alphanumericComparator) {
    // A plain constructor call: no scope or caching is applied here.
    return new TeamListPresenter(_lifecycle, _accountManager, _graphemePartComparator, _teamNameGraphemePartHelper, _channelNameGraphemePartHelper, _customTabChannelNameGraphemePartHelper, _channelTimePartHelper, _customTabChannelTimePartHelper, _channelUnreadPartHelper, _channelStarPartHelper, _channelTabRepository, _alphanumericComparator);
  }
}
