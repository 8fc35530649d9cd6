/*
 * Binds the avatar_conversation_large layout, a FrameLayout root holding an ImageView avatar, a
 * TextView initialism and an ImageView icon. inflate builds the tree and can attach it to a
 * parent. bind resolves avatar, initialism and icon in that order and throws on the first missing
 * one, so callers get all three views or none.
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

public final class AvatarConversationLargeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView initialism;

  @NonNull
  public final ImageView icon;

  private AvatarConversationLargeBinding(@NonNull FrameLayout rootView, @NonNull ImageView avatar, @NonNull TextView initialism, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.initialism = initialism;
    this.icon = icon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarConversationLargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarConversationLargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters while the attach is deferred; a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.avatar_conversation_large, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarConversationLargeBinding bind(@NonNull View rootView) {
    int id;
    // Each of the three lookups records its ID in id before searching, which the throw below
    // relies on.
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

      // Reached only when avatar, initialism and icon all exist; the root must be a FrameLayout
      // for the cast.
      return new AvatarConversationLargeBinding((FrameLayout) rootView, avatar, initialism, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name, e.g. ending in id/icon when
    // only the icon is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
