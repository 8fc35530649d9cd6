/*
 * Binds the dialog_any_or_custom_time layout, a ConstraintLayout holding two ChatDialogRadioButton
 * choices and a MaterialDivider. Both inflate overloads build the views without attaching, add
 * them to a parent only on request, and then pass the root to bind. bind requires all three
 * children and fails on the first missing id.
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

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatDialogRadioButton;

public final class DialogAnyOrCustomTimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatDialogRadioButton any;

  @NonNull
  public final ChatDialogRadioButton customTime;

  @NonNull
  public final MaterialDivider dividerAny;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is present.
   */
  private DialogAnyOrCustomTimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatDialogRadioButton any, @NonNull ChatDialogRadioButton customTime,
      @NonNull MaterialDivider dividerAny) {
    this.rootView = rootView;
    this.any = any;
    this.customTime = customTime;
    this.dividerAny = dividerAny;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnyOrCustomTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnyOrCustomTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so bind receives the layout's own root. If attachToParent is true and
    // parent is null, addView throws.
    View root = inflater.inflate(R.layout.dialog_any_or_custom_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnyOrCustomTimeBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order any, custom_time, divider_any. For example, if only the divider is
    // absent, both buttons are found first and the error names divider_any.
    missingId: {
      id = R.id.any;
      ChatDialogRadioButton any = ViewBindings.findChildViewById(rootView, id);
      if (any == null) {
        break missingId;
      }

      id = R.id.custom_time;
      ChatDialogRadioButton customTime = ViewBindings.findChildViewById(rootView, id);
      if (customTime == null) {
        break missingId;
      }

      id = R.id.divider_any;
      MaterialDivider dividerAny = ViewBindings.findChildViewById(rootView, id);
      if (dividerAny == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogAnyOrCustomTimeBinding((ConstraintLayout) rootView, any, customTime,
          dividerAny);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
