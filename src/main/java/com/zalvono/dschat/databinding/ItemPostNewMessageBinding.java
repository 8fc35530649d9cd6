/*
 * Holds typed references to the root ConstraintLayout of the item_post_new_message layout, its two
 * MaterialDivider children and its title TextView, so callers reach them without repeated lookups.
 * Both inflate overloads build the view tree and hand it to bind, which finds each child by ID in
 * a fixed order and builds the holder. bind also works on a tree inflated elsewhere, and a child
 * that cannot be found ends the lookup with a NullPointerException naming that ID.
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

/**
 * 新訊息線
 */
public final class ItemPostNewMessageBinding implements ViewBinding {
  /**
   * Returned by getRoot; typed as ConstraintLayout because bind casts the root to that class, so a
   * root of another class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerBegin;

  @NonNull
  public final MaterialDivider dividerEnd;

  @NonNull
  public final TextView title;

  private ItemPostNewMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerBegin, @NonNull MaterialDivider dividerEnd,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.dividerBegin = dividerBegin;
    this.dividerEnd = dividerEnd;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostNewMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no layout parameters from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostNewMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false here, so a given parent only supplies layout parameters;
    // attaching is done separately by addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_post_new_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostNewMessageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out leaves it holding the ID that was not found;
    // with several missing, the first in the order divider_begin, divider_end, title is the one
    // reported.
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemPostNewMessageBinding((ConstraintLayout) rootView, dividerBegin, dividerEnd,
          title);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, so a
    // missing title is reported by its title entry rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
