/*
 * Binds the fragment_bookmark_info_action_bottom_sheet layout, a LinearLayout holding two
 * TextViews under the ids edit and delete. inflate builds the tree and calls bind, which checks
 * edit first and delete second and returns the binding only when both exist.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class FragmentBookmarkInfoActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView edit;

  @NonNull
  public final TextView delete;

  /**
   * Private, so instances come only from bind, which guarantees every argument was found in the
   * tree.
   */
  private FragmentBookmarkInfoActionBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView edit, @NonNull TextView delete) {
    this.rootView = rootView;
    this.edit = edit;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same root object that was passed to bind, not a new inflation.
    return rootView;
  }

  @NonNull
  public static FragmentBookmarkInfoActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookmarkInfoActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmark_info_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookmarkInfoActionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // Reached only if edit was found. If delete is missing, id now holds delete's id and the
      // thrown message names it rather than edit.
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      return new FragmentBookmarkInfoActionBottomSheetBinding((LinearLayout) rootView, edit, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
