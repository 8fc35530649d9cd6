/*
 * Binds a date separator row: a ConstraintLayout with a date TextView between two
 * MaterialDividers. The inflate overloads feed bind. bind looks up the three children in order and
 * fails with a NullPointerException naming the first one absent. It exposes the root twice,
 * through getRoot and as postLayout, so both fields point at one view.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class ItemDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final MaterialDivider dividerBegin;

  @NonNull
  public final MaterialDivider dividerEnd;

  @NonNull
  public final ConstraintLayout postLayout;

  private ItemDateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull MaterialDivider dividerBegin, @NonNull MaterialDivider dividerEnd,
      @NonNull ConstraintLayout postLayout) {
    this.rootView = rootView;
    this.date = date;
    this.dividerBegin = dividerBegin;
    this.dividerEnd = dividerEnd;
    this.postLayout = postLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's XML layout parameters are not applied and the row is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.date;
      // Children are searched only among rootView's descendants, so none of these IDs can match
      // the root.
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.divider_begin;
      MaterialDivider dividerBegin = ViewBindings.findChildViewById(rootView, id);
      if (dividerBegin == null) {
        break missingId;
      }

      id = R.id.divider_end;
      MaterialDivider dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      // postLayout is the root itself, not a separate child; its ID belongs to the root element,
      // so no lookup is needed. This cast happens after the divider checks, so a missing divider
      // is reported before a wrong root type.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      return new ItemDateBinding((ConstraintLayout) rootView, date, dividerBegin, dividerEnd,
          postLayout);
    }
    // Because of the break, id names the date or divider lookup that returned null, expanded to a
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
