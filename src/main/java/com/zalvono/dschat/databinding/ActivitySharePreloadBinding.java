/*
 * Binds the activity_share_preload layout, a LinearLayout root holding a LinearProgressIndicator
 * and a Button. bind locates the progress indicator and then the button, and returns an instance
 * only when both exist; otherwise it throws with the resource name of the first one missing.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.zalvono.dschat.R;

public final class ActivitySharePreloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final Button cancel;

  private ActivitySharePreloadBinding(@NonNull LinearLayout rootView, @NonNull LinearProgressIndicator progress, @NonNull Button cancel) {
    this.rootView = rootView;
    this.progress = progress;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySharePreloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySharePreloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching: false is passed whatever attachToParent is, and attachment is
    // the separate addView below.
    View root = inflater.inflate(R.layout.activity_share_preload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySharePreloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before the button, so a layout lacking both reports progress.
      id = R.id.progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      // Reaching the constructor after this check means both fields are non-null, matching their
      // @NonNull markers.
      if (cancel == null) {
        break missingId;
      }

      return new ActivitySharePreloadBinding((LinearLayout) rootView, progress, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException although nothing was dereferenced; the message
    // carries the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
