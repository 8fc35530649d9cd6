/*
 * Wraps the inflated add-conversation layout in an object holding typed references to its
 * ConstraintLayout root and six child views, so callers reach them without repeated ID lookups.
 * Both inflate paths build the view tree and pass it to bind. bind looks up every child by ID and
 * throws a NullPointerException naming the first absent ID. Only when all are found does it call
 * the private constructor, so a returned binding never has a null field.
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
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.chip.ChipGroupInputView;

public final class FragmentAddConversationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroupInputView chipGroupInputView;

  @NonNull
  public final MaterialDivider dividerChipGroupInputView;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * Holds the ViewStub itself; once the stub is inflated Android removes it from the hierarchy, so
   * this reference then points at a view no longer on screen.
   */
  @NonNull
  public final ViewStub emptyView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAddConversationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroupInputView chipGroupInputView,
      @NonNull MaterialDivider dividerChipGroupInputView, @NonNull MaterialDivider dividerToolbar,
      @NonNull ViewStub emptyView, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.chipGroupInputView = chipGroupInputView;
    this.dividerChipGroupInputView = dividerChipGroupInputView;
    this.dividerToolbar = dividerToolbar;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddConversationBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the tree unattached, and no container turns the root's layout_*
    // attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root rather than parent, which is
    // the view bind must search; parent, when given, still shapes the root's LayoutParams.
    // Attaching is then done by hand, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_add_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddConversationBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    missingId: {
      id = R.id.chip_group_input_view;
      // The generic result is cast to the declared type, so a view of another class under this ID
      // throws ClassCastException here instead of taking the missing-view path.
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

      id = R.id.empty_view;
      ViewStub emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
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

      // The root is cast only after every child was found; a layout whose root is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentAddConversationBinding((ConstraintLayout) rootView, chipGroupInputView,
          dividerChipGroupInputView, dividerToolbar, emptyView, recyclerView, toolbar);
    }
    // IDs are checked in a fixed order, so with several absent the earliest is reported. If both
    // divider_toolbar and toolbar are missing, the message names divider_toolbar, in the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
