/*
 * Wraps the menu_edit_avatar layout in a holder that exposes its ConstraintLayout root and three
 * required TextViews. Inflating and binding an existing view both go through bind. It resolves
 * each child in turn and builds the holder only when all three are found; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class MenuEditAvatarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView camera;

  @NonNull
  public final TextView photo;

  @NonNull
  public final TextView remove;

  private MenuEditAvatarBinding(@NonNull ConstraintLayout rootView, @NonNull TextView camera,
      @NonNull TextView photo, @NonNull TextView remove) {
    this.rootView = rootView;
    this.camera = camera;
    this.photo = photo;
    this.remove = remove;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuEditAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuEditAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_edit_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuEditAvatarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break out of the labelled block it still
      // holds the id that failed. For example, if camera is found but photo is not, the thrown
      // message names the photo resource.
      id = R.id.camera;
      TextView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      id = R.id.photo;
      TextView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.remove;
      TextView remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type would fail
      // here with a ClassCastException.
      return new MenuEditAvatarBinding((ConstraintLayout) rootView, camera, photo, remove);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
