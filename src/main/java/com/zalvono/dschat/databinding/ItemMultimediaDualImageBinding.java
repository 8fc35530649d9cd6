/*
 * Binds item_multimedia_dual_image, a LinearLayout holding two ImageViews, imageStart then
 * imageEnd. inflate yields the root and bind resolves both images in that order, constructing the
 * binding only when each is found.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemMultimediaDualImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageStart;

  @NonNull
  public final ImageView imageEnd;

  private ItemMultimediaDualImageBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageStart, @NonNull ImageView imageEnd) {
    this.rootView = rootView;
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultimediaDualImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultimediaDualImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Without a parent, the root's XML width and height give no layout params; pass one to keep
    // them, with attachToParent choosing whether addView follows.
    View root = inflater.inflate(R.layout.item_multimedia_dual_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultimediaDualImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.image_start;
      ImageView imageStart = ViewBindings.findChildViewById(rootView, id);
      if (imageStart == null) {
        break missingId;
      }

      // Reached only after imageStart is found; if this lookup returns null, id now holds
      // image_end and the exception names it.
      id = R.id.image_end;
      ImageView imageEnd = ViewBindings.findChildViewById(rootView, id);
      if (imageEnd == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException after both
      // lookups have passed.
      return new ItemMultimediaDualImageBinding((LinearLayout) rootView, imageStart, imageEnd);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
