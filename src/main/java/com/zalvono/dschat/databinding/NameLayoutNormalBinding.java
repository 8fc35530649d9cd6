/*
 * Binds the name_layout_normal layout, a ConstraintLayout root with two TextViews, create_time and
 * name. inflate builds the view tree without attaching it, adds it to parent only on request, and
 * then bind resolves the two TextViews in order, returning the binding or throwing a
 * NullPointerException that names the first absent id.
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

import com.zalvono.dschat.R;

public final class NameLayoutNormalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView createTime;

  @NonNull
  public final TextView name;

  private NameLayoutNormalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView createTime, @NonNull TextView name) {
    this.rootView = rootView;
    this.createTime = createTime;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameLayoutNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameLayoutNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false gives the root the parent's layout params; the
    // explicit addView follows only when asked and needs a non-null parent.
    View root = inflater.inflate(R.layout.name_layout_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameLayoutNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // create_time is searched first, so if both TextViews are missing the error names
      // create_time.
      id = R.id.create_time;
      TextView createTime = ViewBindings.findChildViewById(rootView, id);
      if (createTime == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast fails with ClassCastException.
      return new NameLayoutNormalBinding((ConstraintLayout) rootView, createTime, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
