/*
 * Exposes the menu_post_vote_option layout as a typed holder with its ConstraintLayout root and
 * three required TextViews. Every instance comes out of bind, whether it is created through
 * inflate or by wrapping an inflated view. bind stops at the first missing child and throws a
 * NullPointerException with that child's resource name.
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

public final class MenuPostVoteOptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView close;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView edit;

  private MenuPostVoteOptionBinding(@NonNull ConstraintLayout rootView, @NonNull TextView close,
      @NonNull TextView delete, @NonNull TextView edit) {
    this.rootView = rootView;
    this.close = close;
    this.delete = delete;
    this.edit = edit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuPostVoteOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuPostVoteOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflation, so parent only shapes the layout
    // parameters. If attaching was asked for, parent must not be null.
    View root = inflater.inflate(R.layout.menu_post_vote_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuPostVoteOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // close is checked first; if it is absent, delete and edit are never looked up and the
      // message names close.
      id = R.id.close;
      TextView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      // The cast depends on the layout's root being a ConstraintLayout.
      return new MenuPostVoteOptionBinding((ConstraintLayout) rootView, close, delete, edit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
