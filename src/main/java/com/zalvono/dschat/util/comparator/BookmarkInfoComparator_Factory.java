/*
 * Supplies Dagger with BookmarkInfoComparator objects, each wrapping the AlphanumericComparator
 * that its provider returns at get() time.
 */
package com.zalvono.dschat.util.comparator;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookmarkInfoComparator_Factory implements Factory<BookmarkInfoComparator> {
  private final Provider<AlphanumericComparator> _alphanumericComparatorProvider;

  /**
   * Private; create() is the only way in, and the provider is not called here.
   */
  private BookmarkInfoComparator_Factory(
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    this._alphanumericComparatorProvider = _alphanumericComparatorProvider;
  }

  @Override
  public BookmarkInfoComparator get() {
    // Each call builds a new BookmarkInfoComparator; whether the inner AlphanumericComparator is
    // shared depends on the provider, not on this factory.
    return newInstance(_alphanumericComparatorProvider.get());
  }

  public static BookmarkInfoComparator_Factory create(
      Provider<AlphanumericComparator> _alphanumericComparatorProvider) {
    return new BookmarkInfoComparator_Factory(_alphanumericComparatorProvider);
  }

  public static BookmarkInfoComparator newInstance(AlphanumericComparator _alphanumericComparator) {
    return new BookmarkInfoComparator(_alphanumericComparator);
  }
}
