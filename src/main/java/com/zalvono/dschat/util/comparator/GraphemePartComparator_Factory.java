/*
 * Supplies Dagger with GraphemePartComparator objects, each wrapping the AlphanumericComparator
 * that its provider returns when get() runs.
 */
package com.zalvono.dschat.util.comparator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GraphemePartComparator_Factory implements Factory<GraphemePartComparator> {
  private final Provider<AlphanumericComparator> _alphanumericComparatorProvider;

  /**
   * Private; create() is the only way to obtain this factory, and the provider is not called until
   * get().
   */
  private GraphemePartComparator_Factory(
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    this._alphanumericComparatorProvider = _alphanumericComparatorProvider;
  }

  @Override
  public GraphemePartComparator get() {
    // Each call constructs a new GraphemePartComparator; whether the inner comparator is shared is
    // up to the provider.
    return newInstance(_alphanumericComparatorProvider.get());
  }

  public static GraphemePartComparator_Factory create(
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    return new GraphemePartComparator_Factory(_alphanumericComparatorProvider);
  }

  public static GraphemePartComparator newInstance(AlphanumericComparator _alphanumericComparator) {
    return new GraphemePartComparator(_alphanumericComparator);
  }
}
