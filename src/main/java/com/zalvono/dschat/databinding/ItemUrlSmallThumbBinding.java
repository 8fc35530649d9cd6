/*
 * Binds the item_url_small_thumb layout: an image over a ShapeableImageView background, a favicon,
 * a title and a URL text. Inflation and binding follow one path. inflate builds the view tree, and
 * bind resolves the five child views by id in a fixed order, throwing with the resource name of
 * the first one that is missing. As in the large variant, ogLayout is the root itself, so the root
 * must be a ConstraintLayout. Unlike that variant, there is no description field.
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

import com.google.android.material.imageview.ShapeableImageView;
import com.zalvono.dschat.R;

public final class ItemUrlSmallThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final ImageView image;

  /**
   * Typed as ShapeableImageView, so the layout must declare that class or a subclass at
   * image_background. Otherwise the typed result of the generic lookup in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final ShapeableImageView imageBackground;

  @NonNull
  public final ConstraintLayout ogLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView url;

  private ItemUrlSmallThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView favIcon, @NonNull ImageView image,
      @NonNull ShapeableImageView imageBackground, @NonNull ConstraintLayout ogLayout,
      @NonNull TextView title, @NonNull TextView url) {
    this.rootView = rootView;
    this.favIcon = favIcon;
    this.image = image;
    this.imageBackground = imageBackground;
    this.ogLayout = ogLayout;
    this.title = title;
    this.url = url;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUrlSmallThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUrlSmallThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches here with a null parent, so no parent layout params are
    // generated and the root's own layout attributes are not applied.
    View root = inflater.inflate(R.layout.item_url_small_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUrlSmallThumbBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fav_icon;
      ImageView favIcon = ViewBindings.findChildViewById(rootView, id);
      if (favIcon == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_background;
      ShapeableImageView imageBackground = ViewBindings.findChildViewById(rootView, id);
      if (imageBackground == null) {
        break missingId;
      }

      // ogLayout and the later rootView argument are the same object, so the constructor stores
      // the root twice under two names.
      ConstraintLayout ogLayout = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.url;
      TextView url = ViewBindings.findChildViewById(rootView, id);
      if (url == null) {
        break missingId;
      }

      return new ItemUrlSmallThumbBinding((ConstraintLayout) rootView, favIcon, image,
          imageBackground, ogLayout, title, url);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
