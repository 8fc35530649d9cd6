/*
 * Holds direct references to the views of the zooming_image layout so callers do not repeat view
 * lookups. inflate builds the view tree from R.layout.zooming_image and passes its root to bind.
 * bind looks up each required child by ID and fails fast if any is absent. The finished binding
 * exposes the root through getRoot.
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

import uk.co.senab.photoview.PhotoView;

public final class ZoomingImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundDetail;

  @NonNull
  public final TextView creatorAndDate;

  @NonNull
  public final PhotoView ivtPhoto;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  private ZoomingImageBinding(@NonNull ConstraintLayout rootView, @NonNull View backgroundDetail,
      @NonNull TextView creatorAndDate, @NonNull PhotoView ivtPhoto, @NonNull TextView message,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.backgroundDetail = backgroundDetail;
    this.creatorAndDate = creatorAndDate;
    this.ivtPhoto = ivtPhoto;
    this.message = message;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomingImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false and added by hand, so the returned
    // view is the layout's own root rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.zooming_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomingImageBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when a break leaves this labelled block, id holds
    // the first missing view's ID for the error below.
    missingId: {
      id = R.id.background_detail;
      View backgroundDetail = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDetail == null) {
        break missingId;
      }

      id = R.id.creator_and_date;
      TextView creatorAndDate = ViewBindings.findChildViewById(rootView, id);
      if (creatorAndDate == null) {
        break missingId;
      }

      id = R.id.ivt_photo;
      PhotoView ivtPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivtPhoto == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ZoomingImageBinding((ConstraintLayout) rootView, backgroundDetail, creatorAndDate,
          ivtPhoto, message, title);
    }
    // Turns the numeric ID into its resource name for the message; a missing title view, for
    // example, gives a name ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
