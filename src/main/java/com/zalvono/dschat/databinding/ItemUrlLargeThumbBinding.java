/*
 * Binds the item_url_large_thumb layout, a card with an image, a favicon, a title, a description
 * and a URL text. Both inflate overloads inflate the layout and pass its root to bind. bind finds
 * every required child by id and throws an exception naming the first one that is absent. The
 * container exposed as ogLayout is the root view itself rather than a looked-up child.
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

public final class ItemUrlLargeThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView favIcon;

  @NonNull
  public final ImageView image;

  /**
   * Refers to the same object as rootView, since bind assigns it from a cast of the root rather
   * than from an id lookup.
   */
  @NonNull
  public final ConstraintLayout ogLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView url;

  private ItemUrlLargeThumbBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView favIcon, @NonNull ImageView image, @NonNull ConstraintLayout ogLayout,
      @NonNull TextView title, @NonNull TextView url) {
    this.rootView = rootView;
    this.description = description;
    this.favIcon = favIcon;
    this.image = image;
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
  public static ItemUrlLargeThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUrlLargeThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned View the layout root, which bind needs.
    // Attaching through addView afterwards places it in parent without changing what bind
    // receives.
    View root = inflater.inflate(R.layout.item_url_large_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUrlLargeThumbBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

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

      // There is no lookup or null check here because the root doubles as ogLayout. id still holds
      // R.id.image at this point, and a root that is not a ConstraintLayout would surface as
      // ClassCastException, not as the missing-view message.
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

      return new ItemUrlLargeThumbBinding((ConstraintLayout) rootView, description, favIcon, image,
          ogLayout, title, url);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
