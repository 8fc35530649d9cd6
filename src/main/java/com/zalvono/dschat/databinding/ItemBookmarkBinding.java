/*
 * Binds item_bookmark, a ConstraintLayout holding a ChatImageFilterView and a name TextView.
 * inflate creates the tree, optionally adds it to parent and defers to bind. bind returns the
 * holder only when both views are present.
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
import com.zalvono.dschat.widget.ChatImageFilterView;

public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatImageFilterView indicator;

  @NonNull
  public final TextView name;

  private ItemBookmarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatImageFilterView indicator, @NonNull TextView name) {
    this.rootView = rootView;
    this.indicator = indicator;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the code below so the result is the layout root; attachToParent set to
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups are scoped to the views under rootView, so the shared id name resolves to this
    // layout's own TextView. If indicator is missing, name is never searched.
    missingId: {
      id = R.id.indicator;
      ChatImageFilterView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout.
      return new ItemBookmarkBinding((ConstraintLayout) rootView, indicator, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
