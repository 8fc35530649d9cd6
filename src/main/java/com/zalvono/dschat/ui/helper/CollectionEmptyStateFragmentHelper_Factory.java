/*
 * Builds CollectionEmptyStateFragmentHelper objects from a FragmentLifecycle provider. The
 * provider is read once per get call, and the result goes to the helper's constructor through
 * newInstance.
 */
package com.zalvono.dschat.ui.helper;

import com.zalvono.dschat.ui.fragment.lifecycle.FragmentLifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionEmptyStateFragmentHelper_Factory implements Factory<CollectionEmptyStateFragmentHelper> {
  /**
   * This is the factory's only state. It is stored unchecked, so a null provider surfaces as a
   * NullPointerException in get, not in create.
   */
  private final Provider<FragmentLifecycle> _fragmentLifecycleProvider;

  private CollectionEmptyStateFragmentHelper_Factory(
      Provider<FragmentLifecycle> _fragmentLifecycleProvider) {
    this._fragmentLifecycleProvider = _fragmentLifecycleProvider;
  }

  @Override
  public CollectionEmptyStateFragmentHelper get() {
    return newInstance(_fragmentLifecycleProvider.get());
  }

  public static CollectionEmptyStateFragmentHelper_Factory create(
      Provider<FragmentLifecycle> _fragmentLifecycleProvider) {
    return new CollectionEmptyStateFragmentHelper_Factory(_fragmentLifecycleProvider);
  }

  /**
   * Lets code that already holds a FragmentLifecycle build the helper directly, without going
   * through a provider.
   */
  public static CollectionEmptyStateFragmentHelper newInstance(
      FragmentLifecycle _fragmentLifecycle) {
    return new CollectionEmptyStateFragmentHelper(_fragmentLifecycle);
  }
}
