/*
 * Gives typed access to the views of the fragment_edit_profile layout: the camera image, nickname,
 * email and description fields with their input layouts, a disabled nickname view, the toolbar and
 * a frame. One field, layoutAvatar, holds a nested AvatarConversationLargeBinding built from an
 * included view rather than the view itself. inflate inflates the layout and delegates to bind.
 * bind checks twelve ids in a fixed order and throws a NullPointerException naming the first one
 * it cannot find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.ChatImageFilterView;
import com.zalvono.dschat.widget.text.ChatTextInputLayout;
import com.zalvono.dschat.widget.text.DualTextView;

public final class FragmentEditProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to ConstraintLayout, so the layout's root must be
   * that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChatImageFilterView camera;

  @NonNull
  public final ChatTextInputLayout descInputLayout;

  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailInputLayout;

  /**
   * A nested binding rather than a view: the avatar's child views are reached through this object,
   * and the included root view itself is not stored in a separate field here.
   */
  @NonNull
  public final AvatarConversationLargeBinding layoutAvatar;

  @NonNull
  public final FrameLayout layoutFrame;

  @NonNull
  public final TextInputEditText nickname;

  @NonNull
  public final DualTextView nicknameDisabled;

  @NonNull
  public final TextInputLayout nicknameInputLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private; only bind calls it, once all lookups have passed and the avatar binding exists.
   */
  private FragmentEditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChatImageFilterView camera, @NonNull ChatTextInputLayout descInputLayout,
      @NonNull TextInputEditText description, @NonNull MaterialDivider dividerToolbar,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailInputLayout,
      @NonNull AvatarConversationLargeBinding layoutAvatar, @NonNull FrameLayout layoutFrame,
      @NonNull TextInputEditText nickname, @NonNull DualTextView nicknameDisabled,
      @NonNull TextInputLayout nicknameInputLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.camera = camera;
    this.descInputLayout = descInputLayout;
    this.description = description;
    this.dividerToolbar = dividerToolbar;
    this.email = email;
    this.emailInputLayout = emailInputLayout;
    this.layoutAvatar = layoutAvatar;
    this.layoutFrame = layoutFrame;
    this.nickname = nickname;
    this.nicknameDisabled = nicknameDisabled;
    this.nicknameInputLayout = nicknameInputLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView when attachToParent is true, which needs a
   * non-null parent.
   */
  @NonNull
  public static FragmentEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each found view is cast to its declared type, so a view with a matching id but a different
   * class fails with a ClassCastException.
   */
  @NonNull
  public static FragmentEditProfileBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.camera;
      ChatImageFilterView camera = ViewBindings.findChildViewById(rootView, id);
      if (camera == null) {
        break missingId;
      }

      // Ids are matched exactly as declared, including the capital L in desc_input_Layout,
      // email_input_Layout and nickname_input_Layout; any renaming in the layout must be mirrored
      // here.
      id = R.id.desc_input_Layout;
      ChatTextInputLayout descInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descInputLayout == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_input_Layout;
      TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailInputLayout == null) {
        break missingId;
      }

      // Looked up as a plain View because only the nested binding needs its concrete type.
      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // The included view is bound here, before the lookups that follow; a later failure still
      // overwrites id, so the message names the later view.
      AvatarConversationLargeBinding binding_layoutAvatar = AvatarConversationLargeBinding.bind(layoutAvatar);

      id = R.id.layout_frame;
      FrameLayout layoutFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrame == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextInputEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_disabled;
      DualTextView nicknameDisabled = ViewBindings.findChildViewById(rootView, id);
      if (nicknameDisabled == null) {
        break missingId;
      }

      id = R.id.nickname_input_Layout;
      TextInputLayout nicknameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameInputLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentEditProfileBinding((ConstraintLayout) rootView, camera, descInputLayout,
          description, dividerToolbar, email, emailInputLayout, binding_layoutAvatar, layoutFrame,
          nickname, nicknameDisabled, nicknameInputLayout, toolbar);
    }
    // Reached only by break, with id holding the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
