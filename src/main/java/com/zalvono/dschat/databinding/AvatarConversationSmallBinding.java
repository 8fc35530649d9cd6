/*
 * Binds the avatar_conversation_small layout, a FrameLayout root holding avatar, icon, status and
 * starred ImageViews plus an initialism TextView. bind looks up the five children in the order
 * avatar, initialism, icon, status, starred, and builds the instance only if all are present. The
 * first absent one is named in the exception. Compared with the large and tiny avatar bindings,
 * this one also carries the status and starred views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class AvatarConversationSmallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView initialism;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView status;

  @NonNull
  public final ImageView starred;

  private AvatarConversationSmallBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar, @NonNull TextView initialism, @NonNull ImageView icon, @NonNull ImageView status, @NonNull ImageView starred) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.initialism = initialism;
    this.icon = icon;
    this.status = status;
    this.starred = starred;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarConversationSmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarConversationSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a true attachToParent leads to addView on parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.avatar_conversation_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarConversationSmallBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block; breaking out skips construction and lands at the throw with id unchanged.
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.initialism;
      TextView initialism = ViewBindings.findChildViewById(rootView, id);
      if (initialism == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // When status is missing, avatar, initialism and icon have already been found, and the error
      // names status.
      id = R.id.status;
      ImageView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.starred;
      ImageView starred = ViewBindings.findChildViewById(rootView, id);
      if (starred == null) {
        break missingId;
      }

      // Casts the root to FrameLayout; a layout with a different root type throws
      // ClassCastException here.
      return new AvatarConversationSmallBinding((FrameLayout) rootView, avatar, initialism, icon, status, starred);
    }
    // Maps id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
