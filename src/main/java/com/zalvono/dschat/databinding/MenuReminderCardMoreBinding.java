/*
 * Binds the menu_reminder_card_more layout to a holder that exposes its ConstraintLayout root, two
 * required TextViews and a required MaterialDivider. The inflate overloads delegate to bind, which
 * resolves each child by id in a fixed order. It either returns a complete holder or throws a
 * NullPointerException naming the first id it could not find.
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

public final class MenuReminderCardMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView delete;

  /**
   * The divider is bound as a required view just like the two TextViews, so a layout without it
   * cannot be bound at all.
   */
  @NonNull
  public final MaterialDivider dividerDelete;

  @NonNull
  public final TextView editReminder;

  private MenuReminderCardMoreBinding(@NonNull ConstraintLayout rootView, @NonNull TextView delete,
      @NonNull MaterialDivider dividerDelete, @NonNull TextView editReminder) {
    this.rootView = rootView;
    this.delete = delete;
    this.dividerDelete = dividerDelete;
    this.editReminder = editReminder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuReminderCardMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuReminderCardMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_reminder_card_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuReminderCardMoreBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block acts as an early exit: any null lookup breaks out to the throw below,
    // with id left set to the view that was missing. For example, a layout missing only
    // divider_delete reports that id after delete has been found.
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

      id = R.id.edit_reminder;
      TextView editReminder = ViewBindings.findChildViewById(rootView, id);
      if (editReminder == null) {
        break missingId;
      }

      return new MenuReminderCardMoreBinding((ConstraintLayout) rootView, delete, dividerDelete,
          editReminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
