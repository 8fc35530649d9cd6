/*
 * Wraps the chip_removable_dense layout, whose root is itself a Chip with no child views to look
 * up, so binding is only a null check and a cast.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;
import com.zalvono.dschat.R;

public final class ChipRemovableDenseBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ChipRemovableDenseBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ChipRemovableDenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChipRemovableDenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to the parent afterwards, so when attachToParent is true the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.chip_removable_dense, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChipRemovableDenseBinding bind(@NonNull View rootView) {
    // This check matters because casting null to Chip succeeds, which would otherwise produce a
    // binding whose getRoot returns null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException.
    return new ChipRemovableDenseBinding((Chip) rootView);
  }
}
