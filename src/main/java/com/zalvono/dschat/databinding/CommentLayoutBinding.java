/*
 * Binds a comment_layout whose ConstraintLayout root holds the comment text, a creation-time text,
 * a mention text and a nested avatar view. bind resolves each child in turn. For the avatar, it
 * passes the found view to AvatarConversationTinyBinding.bind, so callers reach the avatar's parts
 * through a nested binding instead of a raw view. inflate always builds the views detached, adds
 * them to a parent only on request, and then goes through bind.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class CommentLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView comment;

  /**
   * Nested binding for the avatar, built during bind from the child with id
   * latest_comment_avatar_layout.
   */
  @NonNull
  public final AvatarConversationTinyBinding latestCommentAvatarLayout;

  @NonNull
  public final TextView latestCommentCreateTime;

  @NonNull
  public final TextView mentionYou;

  private CommentLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView comment,
      @NonNull AvatarConversationTinyBinding latestCommentAvatarLayout,
      @NonNull TextView latestCommentCreateTime, @NonNull TextView mentionYou) {
    this.rootView = rootView;
    this.comment = comment;
    this.latestCommentAvatarLayout = latestCommentAvatarLayout;
    this.latestCommentCreateTime = latestCommentCreateTime;
    this.mentionYou = mentionYou;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation so that bind receives the layout root, which means
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.comment_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentLayoutBinding bind(@NonNull View rootView) {
    // id tracks the resource being looked up, so the code after the labelled block can name it.
    // For example, if comment and the avatar are found but mention_you is not, the message reports
    // mention_you.
    int id;
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.latest_comment_avatar_layout;
      // Looked up as a plain View because only its nested binding is stored, not the view itself.
      View latestCommentAvatarLayout = ViewBindings.findChildViewById(rootView, id);
      if (latestCommentAvatarLayout == null) {
        break missingId;
      }
      // This runs before the later lookups, so any exception from the nested bind surfaces even if
      // latest_comment_create_time or mention_you is also missing.
      AvatarConversationTinyBinding binding_latestCommentAvatarLayout = AvatarConversationTinyBinding.bind(latestCommentAvatarLayout);

      id = R.id.latest_comment_create_time;
      TextView latestCommentCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (latestCommentCreateTime == null) {
        break missingId;
      }

      id = R.id.mention_you;
      TextView mentionYou = ViewBindings.findChildViewById(rootView, id);
      if (mentionYou == null) {
        break missingId;
      }

      return new CommentLayoutBinding((ConstraintLayout) rootView, comment,
          binding_latestCommentAvatarLayout, latestCommentCreateTime, mentionYou);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
