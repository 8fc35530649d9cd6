/*
 * Inflates or binds the fragment_member layout, exposing its ConstraintLayout root and eight child
 * views: two MaterialToolbars, a filter text field with its TextInputLayout, a divider, a
 * constraint Barrier, a RecyclerView and a ViewStub for the empty state. Both inflate methods end
 * in bind, which finds each child by id in field order and either builds the binding with all of
 * them or throws a NullPointerException naming the first missing id. Because every field is
 * non-null once built, callers can use any view, such as editToolbar, without a null check.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;

public final class FragmentMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is a ConstraintLayout helper view and is bound like the others, so the layout must
   * give it the barrier id or bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final MaterialDivider dividerFilterLayout;

  @NonNull
  public final MaterialToolbar editToolbar;

  @NonNull
  public final ViewStub emptyView;

  @NonNull
  public final TextInputEditText filter;

  @NonNull
  public final TextInputLayout filterLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMemberBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull MaterialDivider dividerFilterLayout, @NonNull MaterialToolbar editToolbar,
      @NonNull ViewStub emptyView, @NonNull TextInputEditText filter,
      @NonNull TextInputLayout filterLayout, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.dividerFilterLayout = dividerFilterLayout;
    this.editToolbar = editToolbar;
    this.emptyView = emptyView;
    this.filter = filter;
    this.filterLayout = filterLayout;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params, but the root is attached only by the branch below, which
    // throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemberBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks follow field order from barrier to toolbar; with edit_toolbar and toolbar both
    // absent, only edit_toolbar is named in the error.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.divider_filter_layout;
      MaterialDivider dividerFilterLayout = ViewBindings.findChildViewById(rootView, id);
      if (dividerFilterLayout == null) {
        break missingId;
      }

      id = R.id.edit_toolbar;
      MaterialToolbar editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter;
      TextInputEditText filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      id = R.id.filter_layout;
      TextInputLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new FragmentMemberBinding((ConstraintLayout) rootView, barrier, dividerFilterLayout,
          editToolbar, emptyView, filter, filterLayout, recyclerView, toolbar);
    }
    // Only a break reaches here, with id holding the first missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
