/*
 * Inflates or binds the fragment_list_tab_item_collection layout and exposes its seven child views
 * as public final fields next to a ConstraintLayout root. The layout holds two SwipeRefreshLayout
 * and RecyclerView pairs, a plain pair and a filtered pair, along with a search field inside its
 * TextInputLayout and a ViewStub for the empty state. Both inflate methods end in bind, which
 * looks up every view by id and either builds the binding with all of them or throws, naming the
 * first one it could not find.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentListTabItemCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewStub emptyView;

  @NonNull
  public final SwipeRefreshLayout filteredLayoutRefresh;

  @NonNull
  public final RecyclerView filteredRecyclerView;

  @NonNull
  public final SwipeRefreshLayout layoutRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextInputEditText search;

  @NonNull
  public final TextInputLayout searchInputLayout;

  private FragmentListTabItemCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub emptyView, @NonNull SwipeRefreshLayout filteredLayoutRefresh,
      @NonNull RecyclerView filteredRecyclerView, @NonNull SwipeRefreshLayout layoutRefresh,
      @NonNull RecyclerView recyclerView, @NonNull TextInputEditText search,
      @NonNull TextInputLayout searchInputLayout) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filteredLayoutRefresh = filteredLayoutRefresh;
    this.filteredRecyclerView = filteredRecyclerView;
    this.layoutRefresh = layoutRefresh;
    this.recyclerView = recyclerView;
    this.search = search;
    this.searchInputLayout = searchInputLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListTabItemCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListTabItemCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets parent supply the root's layout params, while attaching
    // happens only in the branch below; with attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_list_tab_item_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListTabItemCollectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned before each lookup so that a break carries the right one out; the checks run
    // in field order, so if both filtered_recycler_view and search were missing, only
    // filtered_recycler_view would be reported.
    missingId: {
      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      id = R.id.search;
      TextInputEditText search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.search_input_layout;
      TextInputLayout searchInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchInputLayout == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the root cast throws
      // ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentListTabItemCollectionBinding((ConstraintLayout) rootView, emptyView,
          filteredLayoutRefresh, filteredRecyclerView, layoutRefresh, recyclerView, search,
          searchInputLayout);
    }
    // Runs only after a break; the resource name of the missing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
