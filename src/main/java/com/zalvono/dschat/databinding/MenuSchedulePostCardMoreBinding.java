/*
 * Wraps the menu_schedule_post_card_more layout in a typed holder: a ConstraintLayout root, three
 * required TextViews and one required MaterialDivider. Callers get an instance from one of the two
 * inflate methods, or from bind on a view they already hold. All paths run bind, which checks the
 * four children in order and fails on the first one that is absent.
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

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class MenuSchedulePostCardMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  @NonNull
  public final MaterialDivider dividerDelete;

  @NonNull
  public final TextView editSchedulePost;

  @NonNull
  public final TextView jumpTo;

  private MenuSchedulePostCardMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView delete, @NonNull MaterialDivider dividerDelete,
      @NonNull TextView editSchedulePost, @NonNull TextView jumpTo) {
    this.rootView = rootView;
    this.delete = delete;
    this.dividerDelete = dividerDelete;
    this.editSchedulePost = editSchedulePost;
    this.jumpTo = jumpTo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuSchedulePostCardMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuSchedulePostCardMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the parent build the root's layout
    // parameters without adding the root to it. The root is added below only on request.
    View root = inflater.inflate(R.layout.menu_schedule_post_card_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuSchedulePostCardMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.divider_delete;
      MaterialDivider dividerDelete = ViewBindings.findChildViewById(rootView, id);
      if (dividerDelete == null) {
        break missingId;
      }

      id = R.id.edit_schedule_post;
      TextView editSchedulePost = ViewBindings.findChildViewById(rootView, id);
      if (editSchedulePost == null) {
        break missingId;
      }

      // jumpTo is looked up last, so a missing jump_to is reported only when delete,
      // divider_delete and edit_schedule_post were all found.
      id = R.id.jump_to;
      TextView jumpTo = ViewBindings.findChildViewById(rootView, id);
      if (jumpTo == null) {
        break missingId;
      }

      return new MenuSchedulePostCardMoreBinding((ConstraintLayout) rootView, delete, dividerDelete,
          editSchedulePost, jumpTo);
    }
    // id holds the failed lookup's value here. The exception is thrown before any holder exists,
    // so no caller ever sees a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
