/*
 * Gives typed access to the add-member layout: a ConstraintLayout root with a chip input, two
 * dividers and a toolbar. inflate produces the tree and hands it to bind, which resolves the four
 * children by ID and throws on the first one that is absent. Otherwise bind builds the instance
 * through the private constructor, so no binding exists with a null field.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.chip.ChipGroupInputView;

public final class FragmentAddMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroupInputView chipGroupInputView;

  @NonNull
  public final MaterialDivider dividerChipGroupInputView;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAddMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroupInputView chipGroupInputView,
      @NonNull MaterialDivider dividerChipGroupInputView, @NonNull MaterialDivider dividerToolbar,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.chipGroupInputView = chipGroupInputView;
    this.dividerChipGroupInputView = dividerChipGroupInputView;
    this.dividerToolbar = dividerToolbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so nothing is attached and no container supplies LayoutParams for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the layout root itself; with true the inflater would
    // return parent instead, and bind would search the wrong tree. Calling addView afterwards is
    // what requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMemberBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.chip_group_input_view;
      // A wrong view class under this ID surfaces as ClassCastException at this assignment, not as
      // the missing-view error.
      ChipGroupInputView chipGroupInputView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupInputView == null) {
        break missingId;
      }

      id = R.id.divider_chip_group_input_view;
      MaterialDivider dividerChipGroupInputView = ViewBindings.findChildViewById(rootView, id);
      if (dividerChipGroupInputView == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAddMemberBinding((ConstraintLayout) rootView, chipGroupInputView,
          dividerChipGroupInputView, dividerToolbar, toolbar);
    }
    // Reached only through a break, with id left on the lookup that failed. For example, a layout
    // lacking only divider_toolbar stops after two successful lookups and reports divider_toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
