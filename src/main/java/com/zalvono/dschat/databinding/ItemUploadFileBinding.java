/*
 * Binds the item_upload_file layout, keeping typed references to its root FrameLayout and seven
 * children: three ChatImageFilterViews, a ConstraintLayout, a filename TextView, a
 * LinearProgressIndicator and an ImageView. Both inflate overloads pass the new tree to bind. bind
 * looks up each child by ID in a fixed order, and unlike the post items its root is cast to
 * FrameLayout. The first child it cannot find ends binding with a NullPointerException naming that
 * ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ItemUploadFileBinding implements ViewBinding {
  /**
   * Typed as FrameLayout because bind casts the root to that class; a root of any other class
   * throws ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatImageFilterView close;

  /**
   * Found by ID like the other children, so it is a nested view distinct from the root
   * FrameLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView filename;

  @NonNull
  public final LinearProgressIndicator progressIndicator;

  @NonNull
  public final ImageView retryBackground;

  /**
   * Kept alongside retryBackground, and each of the two is looked up by its own ID.
   */
  @NonNull
  public final ChatImageFilterView retryIcon;

  @NonNull
  public final ChatImageFilterView type;

  private ItemUploadFileBinding(@NonNull FrameLayout rootView, @NonNull ChatImageFilterView close,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView filename,
      @NonNull LinearProgressIndicator progressIndicator, @NonNull ImageView retryBackground,
      @NonNull ChatImageFilterView retryIcon, @NonNull ChatImageFilterView type) {
    this.rootView = rootView;
    this.close = close;
    this.contentLayout = contentLayout;
    this.filename = filename;
    this.progressIndicator = progressIndicator;
    this.retryBackground = retryBackground;
    this.retryIcon = retryIcon;
    this.type = type;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout parameters while inflating; attaching is done by addView, and
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.item_upload_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUploadFileBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break reports the first missing child in the order close,
    // content_layout, filename, progressIndicator, retry_background, retry_icon, type.
    missingId: {
      id = R.id.close;
      ChatImageFilterView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.filename;
      TextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      // The generic lookup casts to LinearProgressIndicator on assignment, so a view of another
      // class with this ID raises ClassCastException.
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

      id = R.id.type;
      // The last lookup; reaching the constructor means all seven children were found.
      ChatImageFilterView type = ViewBindings.findChildViewById(rootView, id);
      if (type == null) {
        break missingId;
      }

      return new ItemUploadFileBinding((FrameLayout) rootView, close, contentLayout, filename,
          progressIndicator, retryBackground, retryIcon, type);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
