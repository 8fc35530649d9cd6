/*
 * Binds the item_post_system layout, keeping typed references to the root ConstraintLayout, a
 * Guideline, a message TextView, a plain View, a FrameLayout, a constraint Group and two included
 * sub-layouts wrapped as AvatarConversationSmallBinding and NameLayoutExclBinding. Both inflate
 * overloads send the new tree to bind. bind finds each child by ID in a fixed order, wraps the
 * included views, and builds the holder. Any child it cannot find stops the lookup with a
 * NullPointerException naming that ID.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemPostSystemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvatarConversationSmallBinding avatarLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView message;

  @NonNull
  public final NameLayoutExclBinding nameLayout;

  /**
   * Refers to the root view itself, since bind takes it by casting rootView rather than by a child
   * lookup.
   */
  @NonNull
  public final ConstraintLayout postLayout;

  /**
   * Declared as plain View, so a view of any class carrying the starter ID is accepted without a
   * cast failure.
   */
  @NonNull
  public final View starter;

  @NonNull
  public final FrameLayout subLayout;

  /**
   * A constraint Group rather than a drawn container; it is found by ID like the other children.
   */
  @NonNull
  public final Group subSection;

  private ItemPostSystemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvatarConversationSmallBinding avatarLayout, @NonNull Guideline guideline,
      @NonNull TextView message, @NonNull NameLayoutExclBinding nameLayout,
      @NonNull ConstraintLayout postLayout, @NonNull View starter,
      @NonNull FrameLayout subLayout, @NonNull Group subSection) {
    this.rootView = rootView;
    this.avatarLayout = avatarLayout;
    this.guideline = guideline;
    this.message = message;
    this.nameLayout = nameLayout;
    this.postLayout = postLayout;
    this.starter = starter;
    this.subLayout = subLayout;
    this.subSection = subSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostSystemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only lends layout parameters; addView then attaches
    // when asked, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_post_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostSystemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the current lookup, so a break reports the first missing child in
    // the order avatar_layout, guideline, message, name_layout, starter, sub_layout, sub_section.
    missingId: {
      id = R.id.avatar_layout;
      View avatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }
      // The included avatar layout is wrapped only after its root view is confirmed non-null;
      // checks on its inner children belong to that class's bind.
      AvatarConversationSmallBinding binding_avatarLayout = AvatarConversationSmallBinding.bind(avatarLayout);

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name_layout;
      View nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }
      NameLayoutExclBinding binding_nameLayout = NameLayoutExclBinding.bind(nameLayout);

      // No lookup happens here, so id keeps the name_layout value and this step cannot take the
      // missing-ID path.
      ConstraintLayout postLayout = (ConstraintLayout) rootView;

      id = R.id.starter;
      View starter = ViewBindings.findChildViewById(rootView, id);
      if (starter == null) {
        break missingId;
      }

      id = R.id.sub_layout;
      // The generic lookup casts to FrameLayout on assignment, so a view with this ID but of
      // another class raises ClassCastException.
      FrameLayout subLayout = ViewBindings.findChildViewById(rootView, id);
      if (subLayout == null) {
        break missingId;
      }

      id = R.id.sub_section;
      Group subSection = ViewBindings.findChildViewById(rootView, id);
      if (subSection == null) {
        break missingId;
      }

      return new ItemPostSystemBinding((ConstraintLayout) rootView, binding_avatarLayout, guideline,
          message, binding_nameLayout, postLayout, starter, subLayout, subSection);
    }
    // The resource name of the failed ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
