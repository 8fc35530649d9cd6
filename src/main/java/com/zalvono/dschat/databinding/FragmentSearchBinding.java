/*
 * Holds typed references to the views of the fragment_search layout, including a nested binding
 * for an included layout. bind finds the toolbar, its divider, a SearchView and a RecyclerView by
 * ID. It also wraps the view found at empty_view in an ItemNoMatchFoundBinding. The root itself
 * serves as the background field, so background and getRoot return the same ConstraintLayout.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * This field is a binding object built from the empty_view child, giving access to the included
   * layout's views, not a raw view.
   */
  @NonNull
  public final ItemNoMatchFoundBinding emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull MaterialDivider dividerToolbar,
      @NonNull ItemNoMatchFoundBinding emptyView, @NonNull RecyclerView recyclerView,
      @NonNull SearchView searchView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.background = background;
    this.dividerToolbar = dividerToolbar;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root; inflating with attach set would
    // return parent instead.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // No lookup is needed for background because it is the root itself, so a root of another
      // type fails here with ClassCastException before any child is checked.
      ConstraintLayout background = (ConstraintLayout) rootView;

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Looked up as a plain View because it is only handed to ItemNoMatchFoundBinding.bind, which
      // builds the nested binding from it.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any exception it throws leaves this
      // method at once and recycler_view, search_view and toolbar are never checked.
      ItemNoMatchFoundBinding binding_emptyView = ItemNoMatchFoundBinding.bind(emptyView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSearchBinding((ConstraintLayout) rootView, background, dividerToolbar,
          binding_emptyView, recyclerView, searchView, toolbar);
    }
    // Only lookups made in this method reach this line; failures inside the nested bind surface as
    // their own exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
