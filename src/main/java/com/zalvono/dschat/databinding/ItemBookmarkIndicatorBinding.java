/*
 * Binds item_bookmark_indicator, a FrameLayout holding an ImageView check and a
 * ChatImageFilterView indicator. inflate builds the tree, optionally attaches it and passes the
 * root to bind. bind resolves check first, then indicator, and throws a NullPointerException named
 * after the first absent id.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChatImageFilterView;

public final class ItemBookmarkIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView check;

  @NonNull
  public final ChatImageFilterView indicator;

  private ItemBookmarkIndicatorBinding(@NonNull FrameLayout rootView, @NonNull ImageView check,
      @NonNull ChatImageFilterView indicator) {
    this.rootView = rootView;
    this.check = check;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, and the root is
    // attached by hand only when asked.
    View root = inflater.inflate(R.layout.item_bookmark_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkIndicatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // For example, if check exists but indicator does not, the break leaves id at R.id.indicator
    // and the message reports indicator.
    missingId: {
      id = R.id.check;
      ImageView check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.indicator;
      ChatImageFilterView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout.
      return new ItemBookmarkIndicatorBinding((FrameLayout) rootView, check, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
