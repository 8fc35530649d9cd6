/*
 * Wraps a checkbox_dialog layout whose root is a CheckableConstraintLayout and holds typed
 * references to its checkbox and name views. Callers get an instance from inflate, which builds
 * the views and then calls bind, or from bind on a view that already exists. bind checks that each
 * required child is present and throws as soon as one is missing.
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
import com.zalvono.dschat.widget.CheckableConstraintLayout;

public final class CheckboxDialogBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final TextView name;

  private CheckboxDialogBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull TextView name) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.name = name;
  }

  @Override
  @NonNull
  public CheckableConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without being attached, so bind receives the layout's own root.
    // Attaching happens afterwards, so when attachToParent is true the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.checkbox_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its resource id in id first, so a break leaves id naming the first
    // missing view. For example, if checkbox is found but name is not, the message reports the
    // resource name of name.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // If the root is not a CheckableConstraintLayout, this cast throws ClassCastException.
      return new CheckboxDialogBinding((CheckableConstraintLayout) rootView, checkbox, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
