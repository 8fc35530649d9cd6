/*
 * Binds item_more_comment, a FrameLayout root around one TextView, moreComments. inflate creates
 * the tree and bind looks up that single view, throwing with its resource name if absent.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class ItemMoreCommentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView moreComments;

  private ItemMoreCommentBinding(@NonNull FrameLayout rootView, @NonNull TextView moreComments) {
    this.rootView = rootView;
    this.moreComments = moreComments;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is the FrameLayout root that bind casts;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_more_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required view, the labelled block has a single exit: id is always more_comments
      // when it breaks.
      id = R.id.more_comments;
      TextView moreComments = ViewBindings.findChildViewById(rootView, id);
      if (moreComments == null) {
        break missingId;
      }

      return new ItemMoreCommentBinding((FrameLayout) rootView, moreComments);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
