/*
 * Binds the post_header layout, which exposes no child views, so the binding only keeps the
 * container the layout was merged into. inflate attaches the layout to parent and wraps that
 * parent, and bind just rejects null and wraps the view it is given.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dschat.R;

public final class PostHeaderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PostHeaderBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PostHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.post_header, parent);
    return bind(parent);
  }

  @NonNull
  public static PostHeaderBinding bind(@NonNull View rootView) {
    // No id lookups happen here, so this null check is the only validation bind performs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PostHeaderBinding(rootView);
  }
}
