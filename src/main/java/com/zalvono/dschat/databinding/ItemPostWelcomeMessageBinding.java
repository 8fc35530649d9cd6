/*
 * Binds the item_post_welcome_message layout, keeping typed references to the root
 * ConstraintLayout, a ChatImageFilterView, a Guideline and a title TextView. Both inflate
 * overloads pass the new tree to bind, which finds the three children by ID in order and builds
 * the holder. A child that cannot be found stops binding with a NullPointerException naming that
 * ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChatImageFilterView;

public final class ItemPostWelcomeMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ChatImageFilterView, so the lookup in bind casts to that class and a view with this
   * ID of another class fails with ClassCastException.
   */
  @NonNull
  public final ChatImageFilterView avatar;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView title;

  private ItemPostWelcomeMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatImageFilterView avatar, @NonNull Guideline guideline,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.guideline = guideline;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostWelcomeMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostWelcomeMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only shapes layout parameters during inflation; attaching is left to
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_post_welcome_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostWelcomeMessageBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each lookup means a break leaves the missing ID in it; with several
    // missing, avatar is reported before guideline, and guideline before title.
    missingId: {
      id = R.id.avatar;
      ChatImageFilterView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemPostWelcomeMessageBinding((ConstraintLayout) rootView, avatar, guideline,
          title);
    }
    // The ID that failed is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
