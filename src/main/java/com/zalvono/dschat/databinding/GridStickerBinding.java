/*
 * Wraps the grid_sticker layout, whose root is a GridView. bind performs no child lookups: it
 * casts the root and stores the same object both as the private root and as the public gridView
 * field. inflate creates the view, optionally adds it to the parent, and calls bind.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dschat.R;

public final class GridStickerBinding implements ViewBinding {
  @NonNull
  private final GridView rootView;

  /**
   * The same GridView instance that getRoot returns. Changing one reference's state changes the
   * other.
   */
  @NonNull
  public final GridView gridView;

  /**
   * Both parameters receive the same object from bind.
   */
  private GridStickerBinding(@NonNull GridView rootView, @NonNull GridView gridView) {
    this.rootView = rootView;
    this.gridView = gridView;
  }

  @Override
  @NonNull
  public GridView getRoot() {
    return rootView;
  }

  @NonNull
  public static GridStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.grid_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridStickerBinding bind(@NonNull View rootView) {
    // Checked explicitly despite the annotation, so a null argument fails here with the message
    // rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No ID lookup is done: the root itself is the grid, and a root of another type throws a
    // ClassCastException here.
    GridView gridView = (GridView) rootView;

    return new GridStickerBinding((GridView) rootView, gridView);
  }
}
