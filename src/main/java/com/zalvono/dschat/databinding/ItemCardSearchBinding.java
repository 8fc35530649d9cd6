/*
 * Inflates the item_card_search layout, or binds a root that is already inflated, and exposes its
 * card root and seven required children as typed fields. Compared with the other card bindings,
 * this layout has no guidelines, no more icon and no channel divider, but it requires a vote
 * sub-layout. The header's ID is post_header, not post_header_view. Both inflate overloads end in
 * bind. bind either returns an instance with every field set or throws, naming the first missing
 * ID. The avatar, file-chip and vote children are stored as nested bindings.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.UrlsView;
import com.zalvono.dschat.widget.header.PostHeaderView;

public final class ItemCardSearchBinding implements ViewBinding {
  /**
   * Exposed through getRoot; bind casts the root, so the layout root must be a MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final ItemFileChipWithMoreBinding layoutFileChip;

  /**
   * Holds the ItemVoteOutlineBinding built from the layout_vote child, not the view itself.
   */
  @NonNull
  public final ItemVoteOutlineBinding layoutVote;

  @NonNull
  public final TextView message;

  @NonNull
  public final PostHeaderView postHeader;

  @NonNull
  public final UrlsView urls;

  private ItemCardSearchBinding(@NonNull MaterialCardView rootView, @NonNull TextView channelName,
      @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull ItemFileChipWithMoreBinding layoutFileChip,
      @NonNull ItemVoteOutlineBinding layoutVote, @NonNull TextView message,
      @NonNull PostHeaderView postHeader, @NonNull UrlsView urls) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.layoutAvatar = layoutAvatar;
    this.layoutFileChip = layoutFileChip;
    this.layoutVote = layoutVote;
    this.message = message;
    this.postHeader = postHeader;
    this.urls = urls;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so no container layout params are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the card root; parent, if given, still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.item_card_search, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardSearchBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The first null lookup breaks out of this block, leaving id on that ID for the error below.
    // For example, a layout without layout_vote fails with layout_vote named, after the avatar and
    // file-chip nested bindings were already built.
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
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

      id = R.id.layout_vote;
      View layoutVote = ViewBindings.findChildViewById(rootView, id);
      if (layoutVote == null) {
        break missingId;
      }
      // An exception from the nested vote bind propagates uncaught, before message, post_header
      // and urls are looked up.
      ItemVoteOutlineBinding binding_layoutVote = ItemVoteOutlineBinding.bind(layoutVote);

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.post_header;
      PostHeaderView postHeader = ViewBindings.findChildViewById(rootView, id);
      if (postHeader == null) {
        break missingId;
      }

      id = R.id.urls;
      UrlsView urls = ViewBindings.findChildViewById(rootView, id);
      if (urls == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeed.
      return new ItemCardSearchBinding((MaterialCardView) rootView, channelName, binding_layoutAvatar,
          binding_layoutFileChip, binding_layoutVote, message, postHeader, urls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
