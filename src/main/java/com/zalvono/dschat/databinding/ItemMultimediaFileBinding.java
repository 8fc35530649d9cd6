/*
 * Binds a file row from item_multimedia_file: an icon ImageView, title and extWithSize TextViews,
 * and a more ImageView under a ConstraintLayout. bind resolves these four in a fixed order, icon,
 * title, extWithSize, more, and calls the private constructor only if none is null, so callers can
 * use every field without checks.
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

public final class ItemMultimediaFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView extWithSize;

  @NonNull
  public final ImageView more;

  private ItemMultimediaFileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView title, @NonNull TextView extWithSize, @NonNull ImageView more) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.extWithSize = extWithSize;
    this.more = more;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultimediaFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultimediaFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflated ConstraintLayout as the returned view; addView
    // attaches it afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_multimedia_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultimediaFileBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so a break leaves the failing id in place; a
    // layout with icon and title but no ext_with_size reports ext_with_size, and more is never
    // searched.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.ext_with_size;
      TextView extWithSize = ViewBindings.findChildViewById(rootView, id);
      if (extWithSize == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new ItemMultimediaFileBinding((ConstraintLayout) rootView, icon, title, extWithSize, more);
    }
    // getResources on the root view resolves the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
