/*
 * Binds the name_layout_excl layout, whose root is a ConstraintLayout holding an exclamation
 * ImageView and a PostHeaderView. The inflate overloads inflate the layout without attaching it,
 * optionally add it to a parent, and pass the new root to bind, which resolves both children by id
 * or throws naming the id it could not find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.header.PostHeaderView;

public final class NameLayoutExclBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exclamation;

  @NonNull
  public final PostHeaderView postHeader;

  private NameLayoutExclBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exclamation, @NonNull PostHeaderView postHeader) {
    this.rootView = rootView;
    this.exclamation = exclamation;
    this.postHeader = postHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NameLayoutExclBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root gets no layout params from a parent and
    // is added nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NameLayoutExclBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout params while this method
    // decides on the add; when attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.name_layout_excl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameLayoutExclBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.exclamation;
      ImageView exclamation = ViewBindings.findChildViewById(rootView, id);
      if (exclamation == null) {
        break missingId;
      }

      id = R.id.post_header;
      PostHeaderView postHeader = ViewBindings.findChildViewById(rootView, id);
      if (postHeader == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout; any other root type throws
      // ClassCastException, and only after both children were found.
      return new NameLayoutExclBinding((ConstraintLayout) rootView, exclamation, postHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
