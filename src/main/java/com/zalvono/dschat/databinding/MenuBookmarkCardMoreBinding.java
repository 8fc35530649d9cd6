/*
 * Binds the menu_bookmark_card_more layout to a typed holder that exposes its ConstraintLayout
 * root and one required TextView. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated view to bind. Both routes end in bind, which looks the child
 * up by id and throws a NullPointerException naming the id if it is absent.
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

public final class MenuBookmarkCardMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView applyBookmark;

  private MenuBookmarkCardMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView applyBookmark) {
    this.rootView = rootView;
    this.applyBookmark = applyBookmark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuBookmarkCardMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuBookmarkCardMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent set to false, so the parent only supplies layout parameters.
    // Attaching is done by hand below, which is why parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.menu_bookmark_card_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuBookmarkCardMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.apply_bookmark;
      TextView applyBookmark = ViewBindings.findChildViewById(rootView, id);
      if (applyBookmark == null) {
        break missingId;
      }

      return new MenuBookmarkCardMoreBinding((ConstraintLayout) rootView, applyBookmark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
