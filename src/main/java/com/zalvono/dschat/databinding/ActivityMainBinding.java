/*
 * Binds the activity_main layout, a DrawerLayout root holding a toolbar with a title, a
 * connection-failure banner, a SlidingPaneLayout with list and detail fragment hosts, a bottom
 * navigation bar, a divider and a NavigationView drawer. inflate creates the tree, and bind
 * resolves each child in a fixed order, stopping at the first one that is missing. The banner is
 * exposed as its own binding rather than as a raw view, so callers reach its parts through
 * failedBanner.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.navigation.NavigationView;
import com.zalvono.dschat.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Holds the same object as rootView, because bind casts the root instead of searching for a
   * child.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView title;

  /**
   * Nested binding over the view found under R.id.failed_banner.
   */
  @NonNull
  public final ConnectionFailedBannerBinding failedBanner;

  @NonNull
  public final SlidingPaneLayout layoutSlidingPane;

  @NonNull
  public final FragmentContainerView navHostListPaneFragment;

  @NonNull
  public final BottomNavigationView listPaneBottomNavBar;

  @NonNull
  public final MaterialDivider dividerEnd;

  @NonNull
  public final FragmentContainerView navHostDetailPaneFragment;

  @NonNull
  public final NavigationView drawer;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout, @NonNull MaterialToolbar toolbar, @NonNull TextView title, @NonNull ConnectionFailedBannerBinding failedBanner, @NonNull SlidingPaneLayout layoutSlidingPane, @NonNull FragmentContainerView navHostListPaneFragment, @NonNull BottomNavigationView listPaneBottomNavBar, @NonNull MaterialDivider dividerEnd, @NonNull FragmentContainerView navHostDetailPaneFragment, @NonNull NavigationView drawer) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.title = title;
    this.failedBanner = failedBanner;
    this.layoutSlidingPane = layoutSlidingPane;
    this.navHostListPaneFragment = navHostListPaneFragment;
    this.listPaneBottomNavBar = listPaneBottomNavBar;
    this.dividerEnd = dividerEnd;
    this.navHostDetailPaneFragment = navHostDetailPaneFragment;
    this.drawer = drawer;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only; with attachToParent true, parent must not
    // be null because addView is then called on it.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the drawer layout, so no lookup is done and nothing here can break out;
      // a root of another type throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.failed_banner;
      // Found as a plain View; only the ConnectionFailedBannerBinding built next gives it a typed
      // form.
      View failedBanner = ViewBindings.findChildViewById(rootView, id);
      if (failedBanner == null) {
        break missingId;
      }
      // Runs after the null check, so the banner's binding is never built on a null view.
      ConnectionFailedBannerBinding binding_failedBanner = ConnectionFailedBannerBinding.bind(failedBanner);

      id = R.id.layout_sliding_pane;
      SlidingPaneLayout layoutSlidingPane = ViewBindings.findChildViewById(rootView, id);
      if (layoutSlidingPane == null) {
        break missingId;
      }

      id = R.id.nav_host_list_pane_fragment;
      FragmentContainerView navHostListPaneFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostListPaneFragment == null) {
        break missingId;
      }

      id = R.id.list_pane_bottom_nav_bar;
      BottomNavigationView listPaneBottomNavBar = ViewBindings.findChildViewById(rootView, id);
      if (listPaneBottomNavBar == null) {
        break missingId;
      }

      id = R.id.divider_end;
      MaterialDivider dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.nav_host_detail_pane_fragment;
      FragmentContainerView navHostDetailPaneFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostDetailPaneFragment == null) {
        break missingId;
      }

      id = R.id.drawer;
      NavigationView drawer = ViewBindings.findChildViewById(rootView, id);
      if (drawer == null) {
        break missingId;
      }

      // rootView is cast again for the private field, so drawerLayout and getRoot() return the
      // same DrawerLayout.
      return new ActivityMainBinding((DrawerLayout) rootView, drawerLayout, toolbar, title, binding_failedBanner, layoutSlidingPane, navHostListPaneFragment, listPaneBottomNavBar, dividerEnd, navHostDetailPaneFragment, drawer);
    }
    // Reached only by a break; id then holds the first ID in lookup order that was not found, e.g.
    // R.id.divider_end when every view before it exists.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName returns the full package:type/entry name, so a missing divider yields a
    // message ending in id/divider_end.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
