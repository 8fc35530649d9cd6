/*
 * Binds the single MaterialCheckBox of the item_checkbox layout, whose root is a FrameLayout.
 * inflate creates the layout and bind confirms the checkbox exists, throwing with its resource
 * name if it does not.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.zalvono.dschat.R;

public final class ItemCheckboxBinding implements ViewBinding {
  /**
   * FrameLayout because bind casts the root view to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCheckBox skip;

  private ItemCheckboxBinding(@NonNull FrameLayout rootView, @NonNull MaterialCheckBox skip) {
    this.rootView = rootView;
    this.skip = skip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root; attaching is done
    // below when requested.
    View root = inflater.inflate(R.layout.item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCheckboxBinding bind(@NonNull View rootView) {
    int id;
    // With one required view there is one exit: if skip is missing, control jumps straight to the
    // exception after this block.
    missingId: {
      id = R.id.skip;
      MaterialCheckBox skip = ViewBindings.findChildViewById(rootView, id);
      if (skip == null) {
        break missingId;
      }

      // The FrameLayout cast throws ClassCastException if bind receives a root of another class.
      return new ItemCheckboxBinding((FrameLayout) rootView, skip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
