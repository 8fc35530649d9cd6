/*
 * Holds typed references to the four views of the merge_list_content layout: a snackbar anchor, a
 * MaterialDivider, a TabLayout and a ViewPager2. The layout's views are merged straight into a
 * parent the caller supplies, so inflate adds them to that parent and then hands the parent to
 * bind, which uses it as the root. bind looks up each required child by id and either builds the
 * binding or throws a NullPointerException that names the first id it could not find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.tabs.TabLayout;
import com.zalvono.dschat.R;

public final class MergeListContentBinding implements ViewBinding {
  /**
   * When built through inflate, this is the caller's container the views were merged into, not a
   * view of the layout itself.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View anchorSnackbar;

  @NonNull
  public final MaterialDivider dividerLayoutTab;

  @NonNull
  public final TabLayout layoutTab;

  @NonNull
  public final ViewPager2 viewPager;

  private MergeListContentBinding(@NonNull View rootView, @NonNull View anchorSnackbar,
      @NonNull MaterialDivider dividerLayoutTab, @NonNull TabLayout layoutTab,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.anchorSnackbar = anchorSnackbar;
    this.dividerLayoutTab = dividerLayoutTab;
    this.layoutTab = layoutTab;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeListContentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null at run time, so this check fails fast with the argument
    // name before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent and returns parent itself, so
    // there is no separate root to capture and the return value is ignored.
    inflater.inflate(R.layout.merge_list_content, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeListContentBinding bind(@NonNull View rootView) {
    View anchorSnackbar;
    MaterialDivider dividerLayoutTab;
    TabLayout layoutTab;
    ViewPager2 viewPager;
    int id;
    // Each step stores its id in id before searching, so a break leaves id holding the view that
    // was absent; for example, if layout_tab is missing, anchor_snackbar and divider_layout_tab
    // are found and the message names layout_tab.
    missingId: {
      id = R.id.anchor_snackbar;
      anchorSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (anchorSnackbar == null) {
        break missingId;
      }

      id = R.id.divider_layout_tab;
      dividerLayoutTab = ViewBindings.findChildViewById(rootView, id);
      if (dividerLayoutTab == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.view_pager;
      viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new MergeListContentBinding(rootView, anchorSnackbar, dividerLayoutTab, layoutTab,
          viewPager);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; the
    // local String may share the label's name because Java keeps labels in their own namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
