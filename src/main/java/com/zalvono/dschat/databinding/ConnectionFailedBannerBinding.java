/*
 * Binds the connection_failed_banner layout, a ConstraintLayout root holding a refresh image and a
 * status text. inflate creates the views detached, attaches them to a parent only when asked, and
 * then calls bind. bind requires both children and casts the root.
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

import com.zalvono.dschat.R;

public final class ConnectionFailedBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final TextView statusText;

  private ConnectionFailedBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView refresh, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConnectionFailedBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConnectionFailedBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is kept unattached here so bind gets the banner's own root. If attachToParent is
    // true and parent is null, the call to addView fails.
    View root = inflater.inflate(R.layout.connection_failed_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConnectionFailedBannerBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the return and jumps to the error path with id still set to the view that was
    // not found. For example, id is status_text when the image exists but the text does not.
    missingId: {
      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ConnectionFailedBannerBinding((ConstraintLayout) rootView, refresh, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
