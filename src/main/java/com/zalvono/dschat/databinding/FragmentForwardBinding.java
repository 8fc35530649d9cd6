/*
 * Gives typed access to the fragment_forward layout, whose ConstraintLayout root holds a
 * MaterialToolbar, a ChipGroupInputView from the app's own widget package, a RecyclerView and a
 * ViewStub. bind finds these four in that order and builds the binding only when all are present;
 * otherwise it throws with the first missing id. Both inflate overloads end in bind, so creating
 * and binding share one set of checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.chip.ChipGroupInputView;

public final class FragmentForwardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ChipGroupInputView chipGroupInputView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the ViewStub itself. A stub leaves the hierarchy once inflated, so bind must run while
   * the stub is still in place to find it.
   */
  @NonNull
  public final ViewStub emptyView;

  private FragmentForwardBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull ChipGroupInputView chipGroupInputView, @NonNull RecyclerView recyclerView, @NonNull ViewStub emptyView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.chipGroupInputView = chipGroupInputView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForwardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_forward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.chip_group_input_view;
      // findChildViewById returns the view found under the id as the declared type without
      // checking it. A view of another class under chip_group_input_view therefore fails with
      // ClassCastException at this assignment.
      ChipGroupInputView chipGroupInputView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupInputView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      return new FragmentForwardBinding((ConstraintLayout) rootView, toolbar, chipGroupInputView, recyclerView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
