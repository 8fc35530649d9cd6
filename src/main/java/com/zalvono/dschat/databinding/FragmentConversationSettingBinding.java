/*
 * Binds the conversation settings layout. Inflate reads the layout, and bind pulls fourteen child
 * views out of it by ID. Bind then hands them, together with the ConstraintLayout root, to a
 * private constructor. Three settings (mute, showHide and star) are exposed as MaterialSwitch
 * fields, members is a DualTextView, and the avatar arrives as a nested
 * AvatarConversationLargeBinding. The first absent view makes bind throw, so no partly filled
 * instance is ever returned.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.text.DualTextView;

/**
 * Every public field is final and non-null on any instance that bind returns.
 */
public final class FragmentConversationSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierInfo;

  @NonNull
  public final TextView chatbotCreatedBy;

  @NonNull
  public final TextView chatbotDescription;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final TextView editName;

  /**
   * A nested large-avatar binding, whose own views are resolved by its bind call rather than here.
   */
  @NonNull
  public final AvatarConversationLargeBinding layoutAvatar;

  @NonNull
  public final TextView leave;

  /**
   * A custom widget that is looked up and cast like any library view. The layout must declare this
   * exact type under the members ID.
   */
  @NonNull
  public final DualTextView members;

  /**
   * Typed as a MaterialSwitch. Code that reads its checked state depends on the XML declaring a
   * switch under the mute ID.
   */
  @NonNull
  public final MaterialSwitch mute;

  @NonNull
  public final TextView name;

  @NonNull
  public final MaterialSwitch showHide;

  @NonNull
  public final MaterialSwitch star;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView unsubscribe;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private FragmentConversationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierInfo, @NonNull TextView chatbotCreatedBy,
      @NonNull TextView chatbotDescription, @NonNull MaterialDivider dividerToolbar,
      @NonNull TextView editName, @NonNull AvatarConversationLargeBinding layoutAvatar,
      @NonNull TextView leave, @NonNull DualTextView members, @NonNull MaterialSwitch mute,
      @NonNull TextView name, @NonNull MaterialSwitch showHide, @NonNull MaterialSwitch star,
      @NonNull MaterialToolbar toolbar, @NonNull TextView unsubscribe) {
    this.rootView = rootView;
    this.barrierInfo = barrierInfo;
    this.chatbotCreatedBy = chatbotCreatedBy;
    this.chatbotDescription = chatbotDescription;
    this.dividerToolbar = dividerToolbar;
    this.editName = editName;
    this.layoutAvatar = layoutAvatar;
    this.leave = leave;
    this.members = members;
    this.mute = mute;
    this.name = name;
    this.showHide = showHide;
    this.star = star;
    this.toolbar = toolbar;
    this.unsubscribe = unsubscribe;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params. attachToRoot stays false, and the flag below handles
    // attaching.
    View root = inflater.inflate(R.layout.fragment_conversation_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null. The root is added before bind
      // checks its children.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout. Any other root type fails at the cast in the final
   * constructor call.
   */
  @NonNull
  public static FragmentConversationSettingBinding bind(@NonNull View rootView) {
    // Look up each required child view; the first missing one is reported by its ID.
    int id;
    // A break from any check leaves id set to the failing ID for the throw after the block.
    missingId: {
      // Lookups follow this order, so a missing barrier_info is reported ahead of any other
      // missing view.
      id = R.id.barrier_info;
      Barrier barrierInfo = ViewBindings.findChildViewById(rootView, id);
      if (barrierInfo == null) {
        break missingId;
      }

      id = R.id.chatbot_created_by;
      TextView chatbotCreatedBy = ViewBindings.findChildViewById(rootView, id);
      if (chatbotCreatedBy == null) {
        break missingId;
      }

      id = R.id.chatbot_description;
      TextView chatbotDescription = ViewBindings.findChildViewById(rootView, id);
      if (chatbotDescription == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextView editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // The included avatar root is found as a plain View, and its typed children come from the
      // nested bind.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // Wrapping happens right after the lookup. A missing view later in the sequence still
      // aborts, and this nested binding is discarded.
      AvatarConversationLargeBinding binding_layoutAvatar = AvatarConversationLargeBinding.bind(layoutAvatar);

      id = R.id.leave;
      TextView leave = ViewBindings.findChildViewById(rootView, id);
      if (leave == null) {
        break missingId;
      }

      id = R.id.members;
      DualTextView members = ViewBindings.findChildViewById(rootView, id);
      if (members == null) {
        break missingId;
      }

      id = R.id.mute;
      MaterialSwitch mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.show_hide;
      MaterialSwitch showHide = ViewBindings.findChildViewById(rootView, id);
      if (showHide == null) {
        break missingId;
      }

      id = R.id.star;
      MaterialSwitch star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unsubscribe;
      TextView unsubscribe = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribe == null) {
        break missingId;
      }

      // Runs only after all fourteen lookups have succeeded.
      return new FragmentConversationSettingBinding((ConstraintLayout) rootView, barrierInfo,
          chatbotCreatedBy, chatbotDescription, dividerToolbar, editName, binding_layoutAvatar,
          leave, members, mute, name, showHide, star, toolbar, unsubscribe);
    }
    // Converts the stored integer ID into its "package:id/entry" resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins the fixed prefix with the resource name of the first missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
