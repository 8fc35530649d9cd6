/*
 * Collects the views of the fragment_bookmark layout under a ConstraintLayout root: a toolbar, a
 * search field with its input layout, two SwipeRefreshLayout and RecyclerView pairs, a ViewStub
 * and a plain View. bind looks up all nine ids one after another and builds the binding only if
 * every one is present. The first absent id stops the search and is reported in a
 * NullPointerException. inflate creates the tree from the layout resource and always ends in bind,
 * so the same checks apply whether the caller inflates or binds an existing root.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextInputLayout searchInputLayout;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * layoutRefresh and filteredLayoutRefresh are distinct views of the same type, each paired with
   * its own RecyclerView. Code must therefore pick the pair it means by field, not by type.
   */
  @NonNull
  public final SwipeRefreshLayout filteredLayoutRefresh;

  @NonNull
  public final RecyclerView filteredRecyclerView;

  /**
   * A ViewStub removes itself from its parent when inflated, so this reference always stays the
   * stub. The lookup in bind can find it under empty_view only while it has not yet been inflated.
   */
  @NonNull
  public final ViewStub emptyView;

  /**
   * Typed as a plain View, so any kind of view with the id anchor_snackbar satisfies the lookup.
   */
  @NonNull
  public final View anchorSnackbar;

  private FragmentBookmarkBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull TextInputLayout searchInputLayout, @NonNull TextInputEditText search, @NonNull SwipeRefreshLayout layoutRefresh, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout filteredLayoutRefresh, @NonNull RecyclerView filteredRecyclerView, @NonNull ViewStub emptyView, @NonNull View anchorSnackbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchInputLayout = searchInputLayout;
    this.search = search;
    this.layoutRefresh = layoutRefresh;
    this.recyclerView = recyclerView;
    this.filteredLayoutRefresh = filteredLayoutRefresh;
    this.filteredRecyclerView = filteredRecyclerView;
    this.emptyView = emptyView;
    this.anchorSnackbar = anchorSnackbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent when one is given, while adding to parent is left to the
    // check below. With attachToParent true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.layout_refresh;
      SwipeRefreshLayout layoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (layoutRefresh == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.filtered_layout_refresh;
      SwipeRefreshLayout filteredLayoutRefresh = ViewBindings.findChildViewById(rootView, id);
      if (filteredLayoutRefresh == null) {
        break missingId;
      }

      id = R.id.filtered_recycler_view;
      RecyclerView filteredRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filteredRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.anchor_snackbar;
      View anchorSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (anchorSnackbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; all nine children are known to be
      // non-null at this point.
      return new FragmentBookmarkBinding((ConstraintLayout) rootView, toolbar, searchInputLayout, search, layoutRefresh, recyclerView, filteredLayoutRefresh, filteredRecyclerView, emptyView, anchorSnackbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
