/*
 * Gives typed access to a multimedia chunk row: a ConstraintLayout root holding a RecyclerView, a
 * message TextView and a UrlsView. Both inflate overloads end in bind. bind looks up the three
 * children in a fixed order and builds the holder only when every one is found. If any child is
 * absent it throws a NullPointerException naming that child's resource ID, so a layout that lost a
 * view fails when the row is created, not later when a field is used.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.UrlsView;

public final class ItemChunkMultimediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mediaRecyclerView;

  @NonNull
  public final TextView message;

  @NonNull
  public final UrlsView urls;

  private ItemChunkMultimediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView mediaRecyclerView, @NonNull TextView message,
      @NonNull UrlsView urls) {
    this.rootView = rootView;
    this.mediaRecyclerView = mediaRecyclerView;
    this.message = message;
    this.urls = urls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChunkMultimediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChunkMultimediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only shapes the root's layout
    // parameters. Attaching is done by the explicit addView below, which keeps the returned root
    // the inflated layout rather than the parent. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_chunk_multimedia, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChunkMultimediaBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      id = R.id.media_recycler_view;
      // findChildViewById searches below rootView, so the root itself never matches an ID here.
      RecyclerView mediaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mediaRecyclerView == null) {
        break missingId;
      }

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

      // The cast is unchecked: a layout whose root is not a ConstraintLayout throws
      // ClassCastException here instead of the missing-ID exception.
      return new ItemChunkMultimediaBinding((ConstraintLayout) rootView, mediaRecyclerView,
          message, urls);
    }
    // This is reached only through a break, so id still holds the lookup that just failed.
    // getResourceName expands it to its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
