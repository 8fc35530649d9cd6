/*
 * Binds the two required views of the item_chunk_message layout, a TextView and a UrlsView, under
 * a ConstraintLayout root. inflate creates the layout and hands it to bind. bind checks message,
 * then urls, and builds the binding or throws, naming the first missing id.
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
import com.zalvono.dschat.widget.UrlsView;

public final class ItemChunkMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView message;

  /**
   * UrlsView is an app widget class; bind only checks that a view with id urls exists and assigns
   * it as that type.
   */
  @NonNull
  public final UrlsView urls;

  private ItemChunkMessageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView message,
      @NonNull UrlsView urls) {
    this.rootView = rootView;
    this.message = message;
    this.urls = urls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChunkMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChunkMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's LayoutParams here; it is attached separately below if
    // requested.
    View root = inflater.inflate(R.layout.item_chunk_message, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChunkMessageBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // message is checked before urls, so if both are absent only message appears in the exception.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.urls;
      UrlsView urls = ViewBindings.findChildViewById(rootView, id);
      if (urls == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException when bind receives a root of another
      // class.
      return new ItemChunkMessageBinding((ConstraintLayout) rootView, message, urls);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
