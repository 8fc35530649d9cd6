/*
 * Binds the radio_button_dialog layout, whose root is a CheckableConstraintLayout holding a
 * MaterialRadioButton with id checkbox and a TextView with id name. The inflate overloads build
 * the layout without attaching it, attach it when asked, and pass it to bind. bind resolves
 * checkbox and then name, and throws a NullPointerException naming the first missing id.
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

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.CheckableConstraintLayout;

public final class RadioButtonDialogBinding implements ViewBinding {
  @NonNull
  private final CheckableConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton checkbox;

  @NonNull
  public final TextView name;

  private RadioButtonDialogBinding(@NonNull CheckableConstraintLayout rootView,
      @NonNull MaterialRadioButton checkbox, @NonNull TextView name) {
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
  public static RadioButtonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RadioButtonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; when attachToParent is true it must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.radio_button_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RadioButtonDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox;
      // Searched before name, so a layout missing both views reports checkbox.
      MaterialRadioButton checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a CheckableConstraintLayout; a layout with another root type throws
      // ClassCastException here, after both lookups succeed.
      return new RadioButtonDialogBinding((CheckableConstraintLayout) rootView, checkbox, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
