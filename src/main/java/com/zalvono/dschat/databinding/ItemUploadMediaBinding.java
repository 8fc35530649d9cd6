/*
 * Gives typed access to the views of the item_upload_media layout: three ChatImageFilterView
 * controls (close, retry icon and thumbnail), a duration TextView, a LinearProgressIndicator and a
 * retry background image. Callers either inflate the layout through one of the inflate overloads
 * or hand an already inflated root to bind. Both paths end in bind, which looks up each child by
 * id and builds the holder only if every lookup succeeds. The root must be a ConstraintLayout. The
 * constructor only stores references, so the holder is tied to that one view tree.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChatImageFilterView;

public final class ItemUploadMediaBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatImageFilterView close;

  @NonNull
  public final TextView duration;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final ImageView retryBackground;

  @NonNull
  public final ChatImageFilterView retryIcon;

  @NonNull
  public final ChatImageFilterView thumbnail;

  private ItemUploadMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatImageFilterView close, @NonNull TextView duration,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull ImageView retryBackground,
      @NonNull ChatImageFilterView retryIcon, @NonNull ChatImageFilterView thumbnail) {
    this.rootView = rootView;
    this.close = close;
    this.duration = duration;
    this.progressIndicator = progressIndicator;
    this.retryBackground = retryBackground;
    this.retryIcon = retryIcon;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while still
    // returning the inflated root rather than parent, and attaching is then done by addView. A
    // caller passing true must also pass a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.item_upload_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadMediaBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // Lookups run in field order and stop at the first absent view, so if both duration and
    // thumbnail were missing, only duration would be named in the exception.
    missingId: {
      id = R.id.close;
      ChatImageFilterView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.retry_background;
      ImageView retryBackground = ViewBindings.findChildViewById(rootView, id);
      if (retryBackground == null) {
        break missingId;
      }

      id = R.id.retry_icon;
      ChatImageFilterView retryIcon = ViewBindings.findChildViewById(rootView, id);
      if (retryIcon == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ChatImageFilterView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; a root of any other type throws
      // ClassCastException here instead of the missing-view message.
      return new ItemUploadMediaBinding((ConstraintLayout) rootView, close, duration,
          progressIndicator, retryBackground, retryIcon, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, an absent close view gives "Missing required view with ID:
    // com.zalvono.dschat:id/close".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
