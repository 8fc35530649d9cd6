/*
 * Inflates the item_card_bookmark layout, or takes a root that is already inflated, and keeps
 * typed references to its card root and ten required children. Both inflate overloads end in bind.
 * bind looks up each child in a fixed order and either returns a fully filled instance or throws,
 * naming the first ID it could not find. The avatar and file-chip children are kept as nested
 * binding objects rather than raw views. The constructor is private, so bind is the only way to
 * get an instance, and its fields never change afterwards.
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
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.UrlsView;
import com.zalvono.dschat.widget.header.PostHeaderView;

public final class ItemCardBookmarkBinding implements ViewBinding {
  /**
   * Stays private and is exposed through getRoot; bind casts the root to MaterialCardView, so a
   * layout whose root is another view class fails with ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView channelName;

  /**
   * The guidelines draw nothing, yet bind still requires them, so removing one from the layout
   * makes bind throw.
   */
  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Holds the nested binding built from the layout_avatar child, not the child view itself.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final ItemFileChipWithMoreBinding layoutFileChip;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView more;

  @NonNull
  public final PostHeaderView postHeaderView;

  @NonNull
  public final UrlsView urls;

  private ItemCardBookmarkBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView channelName, @NonNull Guideline guidelineBegin,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineTop,
      @NonNull AvatarConversationSmallBinding layoutAvatar,
      @NonNull ItemFileChipWithMoreBinding layoutFileChip, @NonNull TextView message,
      @NonNull ImageView more, @NonNull PostHeaderView postHeaderView, @NonNull UrlsView urls) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.layoutAvatar = layoutAvatar;
    this.layoutFileChip = layoutFileChip;
    this.message = message;
    this.more = more;
    this.postHeaderView = postHeaderView;
    this.urls = urls;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container from which to build layout params for the
    // root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while still returning the inflated root, not the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.item_card_bookmark, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    // bind runs after the attach, so a missing child throws even though root was already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemCardBookmarkBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of the labelled block, which skips the constructor call while id
    // still holds the failing ID. For example, if channel_name is found but guideline_begin is
    // not, id equals R.id.guideline_begin at the break and the later IDs are never looked up.
    missingId: {
      id = R.id.channel_name;
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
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
      // Any exception thrown by the nested bind propagates out of this method uncaught.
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

      id = R.id.urls;
      UrlsView urls = ViewBindings.findChildViewById(rootView, id);
      if (urls == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed, so a root of the wrong type is detected only
      // after every child was found.
      return new ItemCardBookmarkBinding((MaterialCardView) rootView, channelName, guidelineBegin,
          guidelineEnd, guidelineTop, binding_layoutAvatar, binding_layoutFileChip, message, more,
          postHeaderView, urls);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly bound
    // instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
