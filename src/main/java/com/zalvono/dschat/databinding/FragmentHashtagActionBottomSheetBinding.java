/*
 * Binds the fragment_hashtag_action_bottom_sheet layout, a LinearLayout holding four TextViews
 * under the ids title, created_by, search and delete. inflate builds the tree and passes the root
 * to bind. bind looks the four up in that order and returns a binding holding all of them, or
 * throws naming the first id that is absent.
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

public final class FragmentHashtagActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView createdBy;

  @NonNull
  public final TextView search;

  @NonNull
  public final TextView delete;

  private FragmentHashtagActionBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView title, @NonNull TextView createdBy, @NonNull TextView search, @NonNull TextView delete) {
    this.rootView = rootView;
    this.title = title;
    this.createdBy = createdBy;
    this.search = search;
    this.delete = delete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHashtagActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes null and false, so the root is returned unattached and without parent layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHashtagActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_hashtag_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHashtagActionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // If title exists but created_by does not, the break leaves id at created_by.
      // getResourceName below then reports that view, and the remaining two are never searched.
      id = R.id.created_by;
      TextView createdBy = ViewBindings.findChildViewById(rootView, id);
      if (createdBy == null) {
        break missingId;
      }

      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      // All four views are TextViews, so a mix-up in argument order would still compile. The
      // constructor assigns them by position, matching the order of the lookups above.
      return new FragmentHashtagActionBottomSheetBinding((LinearLayout) rootView, title, createdBy, search, delete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
