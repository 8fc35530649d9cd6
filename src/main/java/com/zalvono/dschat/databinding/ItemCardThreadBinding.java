/*
 * Gives typed, final references to the views of the item_card_thread layout, so callers reach them
 * without repeated id lookups. Either inflate overload creates the layout and passes its root to
 * bind. bind finds each required id beneath that root in a fixed order and wraps five sub-layout
 * roots in their own binding classes. It then either builds the object through the private
 * constructor or throws, naming the first id it could not find. Because the constructor is private
 * and sets every field once, a returned binding always holds the root plus all 24 public
 * references, never a partial set.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.UrlsView;
import com.zalvono.dschat.widget.header.PostHeaderView;

public final class ItemCardThreadBinding implements ViewBinding {
  /**
   * Root of the inflated layout, exposed only through getRoot; typed as ConstraintLayout because
   * bind casts the view it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final MaterialDivider dividerBegin;

  @NonNull
  public final MaterialDivider dividerComment;

  @NonNull
  public final MaterialDivider dividerEnd;

  @NonNull
  public final ImageView exclamation;

  /**
   * A nested binding, not a View: bind found the view with id file_chip and passed it to
   * ItemFileChipWithMoreBinding.bind, so views inside it are reached through this object.
   */
  @NonNull
  public final ItemFileChipWithMoreBinding fileChip;

  /**
   * Same binding class as fileChip but built from the separate view with id file_chip_child, so
   * the two objects wrap distinct view instances.
   */
  @NonNull
  public final ItemFileChipWithMoreBinding fileChipChild;

  /**
   * Guideline is a ConstraintLayout helper that only positions constraints and draws nothing, yet
   * bind still treats it as required.
   */
  @NonNull
  public final Guideline guidelineBegin;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Nested binding built from the view with id layout_avatar; layoutNameChild and layoutVote below
   * are produced the same way from their own ids.
   */
  @NonNull
  public final AvatarConversationSmallBinding layoutAvatar;

  @NonNull
  public final MaterialCardView layoutCard;

  @NonNull
  public final ConstraintLayout layoutChild;

  @NonNull
  public final NameLayoutNormalBinding layoutNameChild;

  @NonNull
  public final ItemVoteOutlineBinding layoutVote;

  @NonNull
  public final TextView mentionYou;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView messageChild;

  @NonNull
  public final ImageView more;

  @NonNull
  public final PostHeaderView postHeader;

  @NonNull
  public final TextView read;

  @NonNull
  public final ConstraintLayout seenMessageLayout;

  @NonNull
  public final ImageView stickerChild;

  @NonNull
  public final UrlsView urls;

  /**
   * Private, so the only route to an instance is bind, which has already rejected every null
   * before calling this.
   */
  private ItemCardThreadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView comment,
      @NonNull MaterialDivider dividerBegin, @NonNull MaterialDivider dividerComment,
      @NonNull MaterialDivider dividerEnd, @NonNull ImageView exclamation,
      @NonNull ItemFileChipWithMoreBinding fileChip,
      @NonNull ItemFileChipWithMoreBinding fileChipChild, @NonNull Guideline guidelineBegin,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineTop,
      @NonNull AvatarConversationSmallBinding layoutAvatar, @NonNull MaterialCardView layoutCard,
      @NonNull ConstraintLayout layoutChild, @NonNull NameLayoutNormalBinding layoutNameChild,
      @NonNull ItemVoteOutlineBinding layoutVote, @NonNull TextView mentionYou,
      @NonNull TextView message, @NonNull TextView messageChild, @NonNull ImageView more,
      @NonNull PostHeaderView postHeader, @NonNull TextView read,
      @NonNull ConstraintLayout seenMessageLayout, @NonNull ImageView stickerChild,
      @NonNull UrlsView urls) {
    this.rootView = rootView;
    this.comment = comment;
    this.dividerBegin = dividerBegin;
    this.dividerComment = dividerComment;
    this.dividerEnd = dividerEnd;
    this.exclamation = exclamation;
    this.fileChip = fileChip;
    this.fileChipChild = fileChipChild;
    this.guidelineBegin = guidelineBegin;
    this.guidelineEnd = guidelineEnd;
    this.guidelineTop = guidelineTop;
    this.layoutAvatar = layoutAvatar;
    this.layoutCard = layoutCard;
    this.layoutChild = layoutChild;
    this.layoutNameChild = layoutNameChild;
    this.layoutVote = layoutVote;
    this.mentionYou = mentionYou;
    this.message = message;
    this.messageChild = messageChild;
    this.more = more;
    this.postHeader = postHeader;
    this.read = read;
    this.seenMessageLayout = seenMessageLayout;
    this.stickerChild = stickerChild;
    this.urls = urls;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root produce no LayoutParams, so the
    // root gets whatever params its eventual container assigns.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout root itself rather than the
    // parent; a non-null parent still lets the inflater build LayoutParams of the parent's type
    // for that root.
    View root = inflater.inflate(R.layout.item_card_thread, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardThreadBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    // Each lookup stores its id before searching, so on a break id still names the view not found.
    // Checks run in this order and stop at the first failure: with both comment and urls absent,
    // only comment is reported.
    missingId: {
      id = R.id.comment;
      // findChildViewById returns null when no descendant of rootView has this id. Its generic
      // result is cast to the local's type, so a view of another class fails here with
      // ClassCastException rather than null.
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.divider_begin;
      MaterialDivider dividerBegin = ViewBindings.findChildViewById(rootView, id);
      if (dividerBegin == null) {
        break missingId;
      }

      id = R.id.divider_comment;
      MaterialDivider dividerComment = ViewBindings.findChildViewById(rootView, id);
      if (dividerComment == null) {
        break missingId;
      }

      id = R.id.divider_end;
      MaterialDivider dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = R.id.exclamation;
      ImageView exclamation = ViewBindings.findChildViewById(rootView, id);
      if (exclamation == null) {
        break missingId;
      }

      id = R.id.file_chip;
      // Fetched as a plain View because it is the root of a layout with its own binding class,
      // which binds its children next.
      View fileChip = ViewBindings.findChildViewById(rootView, id);
      if (fileChip == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind is never handed null.
      ItemFileChipWithMoreBinding binding_fileChip = ItemFileChipWithMoreBinding.bind(fileChip);

      id = R.id.file_chip_child;
      View fileChipChild = ViewBindings.findChildViewById(rootView, id);
      if (fileChipChild == null) {
        break missingId;
      }
      ItemFileChipWithMoreBinding binding_fileChipChild = ItemFileChipWithMoreBinding.bind(fileChipChild);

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
      AvatarConversationSmallBinding binding_layoutAvatar = AvatarConversationSmallBinding.bind(layoutAvatar);

      id = R.id.layout_card;
      MaterialCardView layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

      id = R.id.layout_child;
      ConstraintLayout layoutChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutChild == null) {
        break missingId;
      }

      id = R.id.layout_name_child;
      View layoutNameChild = ViewBindings.findChildViewById(rootView, id);
      if (layoutNameChild == null) {
        break missingId;
      }
      NameLayoutNormalBinding binding_layoutNameChild = NameLayoutNormalBinding.bind(layoutNameChild);

      id = R.id.layout_vote;
      View layoutVote = ViewBindings.findChildViewById(rootView, id);
      if (layoutVote == null) {
        break missingId;
      }
      ItemVoteOutlineBinding binding_layoutVote = ItemVoteOutlineBinding.bind(layoutVote);

      id = R.id.mention_you;
      TextView mentionYou = ViewBindings.findChildViewById(rootView, id);
      if (mentionYou == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.message_child;
      TextView messageChild = ViewBindings.findChildViewById(rootView, id);
      if (messageChild == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.post_header;
      // PostHeaderView is an app widget class; bind only verifies that a view with this id exists
      // and assigns it as that type.
      PostHeaderView postHeader = ViewBindings.findChildViewById(rootView, id);
      if (postHeader == null) {
        break missingId;
      }

      id = R.id.read;
      TextView read = ViewBindings.findChildViewById(rootView, id);
      if (read == null) {
        break missingId;
      }

      id = R.id.seen_message_layout;
      ConstraintLayout seenMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (seenMessageLayout == null) {
        break missingId;
      }

      id = R.id.sticker_child;
      ImageView stickerChild = ViewBindings.findChildViewById(rootView, id);
      if (stickerChild == null) {
        break missingId;
      }

      id = R.id.urls;
      // Last lookup; reaching the return below means all 24 ids were found.
      UrlsView urls = ViewBindings.findChildViewById(rootView, id);
      if (urls == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast to ConstraintLayout throws
      // ClassCastException if bind was given a root of another class, a check that happens only
      // after all children are found.
      return new ItemCardThreadBinding((ConstraintLayout) rootView, comment, dividerBegin,
          dividerComment, dividerEnd, exclamation, binding_fileChip, binding_fileChipChild,
          guidelineBegin, guidelineEnd, guidelineTop, binding_layoutAvatar, layoutCard, layoutChild,
          binding_layoutNameChild, binding_layoutVote, mentionYou, message, messageChild, more,
          postHeader, read, seenMessageLayout, stickerChild, urls);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
