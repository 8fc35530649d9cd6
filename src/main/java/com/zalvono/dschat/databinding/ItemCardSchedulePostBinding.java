/*
 * Inflates the item_card_schedule_post layout, or binds a root that is already inflated, and
 * exposes its card root and eleven required children as typed fields. Unlike the bookmark and
 * reminder bindings, it has no post header or urls view. Instead it requires a layout_name
 * sub-layout and a send_at text view. Both inflate overloads end in bind. bind checks the children
 * in a fixed order and throws on the first one that is missing. Three children, the avatar, the
 * file chip and the name layout, are kept as nested bindings, and they are built while the later
 * lookups are still pending.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class ItemCardSchedulePostBinding implements ViewBinding {
  /**
   * The cast in bind fixes this type: a root that is not a MaterialCardView causes
   * ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final MaterialDivider dividerChannelName;

  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final ItemFileChipWithMoreBinding layoutFileChip;

  /**
   * Holds the NameLayoutNormalBinding built from the layout_name child, not the raw child view.
   */
  @NonNull
  public final NameLayoutNormalBinding layoutName;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView more;

  /**
   * Required view; it is the last ID that bind checks.
   */
  @NonNull
  public final TextView sendAt;

  private ItemCardSchedulePostBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView channelName, @NonNull MaterialDivider dividerChannelName,
      @NonNull Guideline guidelineBegin, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineTop, @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull ItemFileChipWithMoreBinding layoutFileChip,
      @NonNull NameLayoutNormalBinding layoutName, @NonNull TextView message, @NonNull ImageView more,
      @NonNull TextView sendAt) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.dividerChannelName = dividerChannelName;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.layoutAvatar = layoutAvatar;
    this.layoutFileChip = layoutFileChip;
    this.layoutName = layoutName;
    this.message = message;
    this.more = more;
    this.sendAt = sendAt;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardSchedulePostBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardSchedulePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the card root itself rather than parent,
    // while still taking layout params from parent.
    View root = inflater.inflate(R.layout.item_card_schedule_post, parent, false);
    if (attachToParent) {
      // Adding the view by hand keeps the return value the card root; a null parent here throws
      // NullPointerException.
      parent.addView(root);
    }
    // A missing child makes bind throw even after root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemCardSchedulePostBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Lookups run in a fixed order inside this labelled block; a null result breaks out with id
    // still set to that ID. For example, if layout_name is absent, the avatar and file-chip nested
    // bindings have already been built, and the error names layout_name.
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.divider_channel_name;
      MaterialDivider dividerChannelName = ViewBindings.findChildViewById(rootView, id);
      if (dividerChannelName == null) {
        break missingId;
      }

      id = R.id.guideline_begin;
      Guideline guidelineBegin = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBegin == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      AvatarConversationSmallBinding binding_layoutAvatar
          = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.layout_file_chip;
      View layoutFileChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileChip == null) {
        break missingId;
      }
      ItemFileChipWithMoreBinding binding_layoutFileChip
          = ItemFileChipWithMoreBinding.bind(layoutFileChip);

      id = R.id.layout_name;
      View layoutName = ViewBindings.findChildViewById(rootView, id);
      if (layoutName == null) {
        break missingId;
      }
      // Any exception from this nested bind passes straight through, before message, more and
      // send_at are checked.
      NameLayoutNormalBinding binding_layoutName = NameLayoutNormalBinding.bind(layoutName);

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.send_at;
      TextView sendAt = ViewBindings.findChildViewById(rootView, id);
      if (sendAt == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the root cast is the last check that can
      // still fail.
      return new ItemCardSchedulePostBinding((MaterialCardView) rootView, channelName,
          dividerChannelName, guidelineBegin, guidelineEnd, guidelineTop, binding_layoutAvatar,
          binding_layoutFileChip, binding_layoutName, message, more, sendAt);
    }
    // The resource name of the failing ID goes into the NullPointerException, so callers never
    // receive a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
