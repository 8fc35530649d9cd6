/*
 * Wraps the latest-anchor item layout. Its root is a plain View and no children are referenced, so
 * the binding holds nothing but that root, and bind performs no id lookups.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dschat.R;

/**
 * A view binding class for the layout file {@code item_post_latest_anchor.xml}.
 */
public final class ItemPostLatestAnchorBinding implements ViewBinding {
  /**
   * Typed as View rather than ConstraintLayout, so bind accepts any root type, and getRoot returns
   * it unchanged.
   */
  @NonNull
  private final View rootView;

  private ItemPostLatestAnchorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostLatestAnchorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostLatestAnchorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning this root. Attaching is then done through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post_latest_anchor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostLatestAnchorBinding bind(@NonNull View rootView) {
    // The only check bind makes, since there are no children to find. The @NonNull annotation
    // alone does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemPostLatestAnchorBinding(rootView);
  }
}
