/*
 * Inflates the item_card_reminder layout, or wraps a root that is already inflated, and keeps
 * typed references to its card root and twelve required children. This binding follows the same
 * pattern as the bookmark card binding, with a divider and a remind_at text view added. Both
 * inflate overloads end in bind. bind resolves the children one by one and stops at the first
 * missing ID, which it reports through an exception, so a returned instance always has every field
 * set. The avatar and file-chip children are stored as nested bindings rather than as views.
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
import com.zalvono.dschat.widget.UrlsView;
import com.zalvono.dschat.widget.header.PostHeaderView;

public final class ItemCardReminderBinding implements ViewBinding {
  /**
   * Returned by getRoot; because of the cast in bind, the layout root must be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView channelName;

  /**
   * Like the guidelines, the divider is required: bind fails if the layout does not contain it.
   */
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

  /**
   * Holds the ItemFileChipWithMoreBinding built from the layout_file_chip child, so callers reach
   * that sub-layout through this nested binding.
   */
  @NonNull
  public final ItemFileChipWithMoreBinding layoutFileChip;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView more;

  @NonNull
  public final PostHeaderView postHeaderView;

  /**
   * Required like the rest; bind looks it up just before urls.
   */
  @NonNull
  public final TextView remindAt;

  @NonNull
  public final UrlsView urls;

  private ItemCardReminderBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView channelName, @NonNull MaterialDivider dividerChannelName,
      @NonNull Guideline guidelineBegin, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineTop, @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull ItemFileChipWithMoreBinding layoutFileChip, @NonNull TextView message,
      @NonNull ImageView more, @NonNull PostHeaderView postHeaderView, @NonNull TextView remindAt,
      @NonNull UrlsView urls) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.dividerChannelName = dividerChannelName;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.layoutAvatar = layoutAvatar;
    this.layoutFileChip = layoutFileChip;
    this.message = message;
    this.more = more;
    this.postHeaderView = postHeaderView;
    this.remindAt = remindAt;
    this.urls = urls;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardReminderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflated root no container from which to build layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardReminderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the card itself instead of parent; parent
    // still supplies the layout params.
    View root = inflater.inflate(R.layout.item_card_reminder, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardReminderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup jumps out of the labelled block with id still set to the ID that was just
    // tried. For example, if the first five lookups succeed and layout_avatar returns null, the
    // error names layout_avatar, and neither nested bind runs.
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
      // The raw avatar view is not kept; only the binding produced from it is passed to the
      // constructor.
      AvatarConversationSmallBinding binding_layoutAvatar
          = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.layout_file_chip;
      View layoutFileChip = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileChip == null) {
        break missingId;
      }
      ItemFileChipWithMoreBinding binding_layoutFileChip
          = ItemFileChipWithMoreBinding.bind(layoutFileChip);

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

      id = R.id.post_header_view;
      PostHeaderView postHeaderView = ViewBindings.findChildViewById(rootView, id);
      if (postHeaderView == null) {
        break missingId;
      }

      id = R.id.remind_at;
      TextView remindAt = ViewBindings.findChildViewById(rootView, id);
      if (remindAt == null) {
        break missingId;
      }

      id = R.id.urls;
      UrlsView urls = ViewBindings.findChildViewById(rootView, id);
      if (urls == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the root cast here can still fail if the
      // layout root is not a MaterialCardView.
      return new ItemCardReminderBinding((MaterialCardView) rootView, channelName,
          dividerChannelName, guidelineBegin, guidelineEnd, guidelineTop, binding_layoutAvatar,
          binding_layoutFileChip, message, more, postHeaderView, remindAt, urls);
    }
    // id is the last value assigned before the break, and getResourceName turns it into the full
    // resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
