/*
 * Binds item_bookmark_selectable, whose root is a CheckableConstraintLayout holding a
 * MaterialCheckBox, a ChatImageFilterView and a name TextView. inflate builds the tree, optionally
 * attaches it to parent and hands the root to bind. bind resolves checkbox, indicator and name in
 * that order. It returns the holder only if all three are present; otherwise it throws a
 * NullPointerException naming the first one missing.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChatImageFilterView;
import com.zalvono.dschat.widget.CheckableConstraintLayout;

public final class ItemBookmarkSelectableBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ChatImageFilterView indicator;

  @NonNull
  public final TextView name;

  private ItemBookmarkSelectableBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ChatImageFilterView indicator,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.indicator = indicator;
    this.name = name;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkSelectableBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the full overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root needs attach set to false here; the manual addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_bookmark_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkSelectableBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.checkbox;
      // The result is assigned to a MaterialCheckBox, so a view with this id of another type
      // throws a ClassCastException here instead of reaching the null check.
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.indicator;
      ChatImageFilterView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root handed to bind must be a CheckableConstraintLayout, or this cast throws a
      // ClassCastException.
      return new ItemBookmarkSelectableBinding((CheckableConstraintLayout) rootView, checkbox,
          indicator, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
