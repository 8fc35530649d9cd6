/*
 * Builds FlowCachedEntry from a single DatabaseHelper provider. ChannelEntry_Factory receives
 * these entries through its own FlowCachedEntry provider.
 */
package com.zalvono.dschat.data.account.entry;

import com.zalvono.dschat.data.local.DatabaseHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class FlowCachedEntry_Factory implements Factory<FlowCachedEntry> {
  private final Provider<DatabaseHelper> _databaseHelperProvider;

  private FlowCachedEntry_Factory(Provider<DatabaseHelper> _databaseHelperProvider) {
    this._databaseHelperProvider = _databaseHelperProvider;
  }

  @Override
  public FlowCachedEntry get() {
    // The DatabaseHelper is fetched on every call, and a new FlowCachedEntry wraps it each time.
    return newInstance(_databaseHelperProvider.get());
  }

  public static FlowCachedEntry_Factory create(Provider<DatabaseHelper> _databaseHelperProvider) {
    return new FlowCachedEntry_Factory(_databaseHelperProvider);
  }

  /**
   * Skips the provider when a DatabaseHelper is already at hand.
   */
  public static FlowCachedEntry newInstance(DatabaseHelper _databaseHelper) {
    return new FlowCachedEntry(_databaseHelper);
  }
}
