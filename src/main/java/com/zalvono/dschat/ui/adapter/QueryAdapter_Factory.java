/*
 * Supplies QueryAdapter instances for Dagger, each built from the single Fragment that the
 * provider yields at get() time. create() wires the provider and newInstance() does the
 * construction.
 */
package com.zalvono.dschat.ui.adapter;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class QueryAdapter_Factory implements Factory<QueryAdapter> {
  private final Provider<Fragment> fragmentProvider;

  private QueryAdapter_Factory(Provider<Fragment> fragmentProvider) {
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public QueryAdapter get() {
    return newInstance(fragmentProvider.get());
  }

  public static QueryAdapter_Factory create(Provider<Fragment> fragmentProvider) {
    return new QueryAdapter_Factory(fragmentProvider);
  }

  public static QueryAdapter newInstance(Fragment fragment) {
    return new QueryAdapter(fragment);
  }
}
