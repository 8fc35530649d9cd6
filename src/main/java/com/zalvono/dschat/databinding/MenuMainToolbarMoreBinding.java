/*
 * Gives typed access to the views of the menu_main_toolbar_more layout: a ConstraintLayout root,
 * five CheckableMenuItemView items, three MaterialDividers and one ChatRadioGroup, all required.
 * Both inflate overloads funnel into bind, so every path to an instance checks the same nine ids
 * in the same fixed order. The first id that cannot be found ends the search and is reported by
 * resource name in a NullPointerException, so a partly filled binding is never returned. Fields
 * are final and set once in the private constructor.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatRadioGroup;
import com.zalvono.dschat.widget.menu.CheckableMenuItemView;

public final class MenuMainToolbarMoreBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckableMenuItemView alphanumeric;

  @NonNull
  public final MaterialDivider dividerShowHiddenTab;

  @NonNull
  public final MaterialDivider dividerUnreadFirst;

  @NonNull
  public final MaterialDivider dividerUpdatedTime;

  @NonNull
  public final CheckableMenuItemView markAllAsRead;

  @NonNull
  public final ChatRadioGroup radioGroupSort;

  @NonNull
  public final CheckableMenuItemView showHiddenTab;

  @NonNull
  public final CheckableMenuItemView unreadFirst;

  @NonNull
  public final CheckableMenuItemView updatedTime;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null.
   */
  private MenuMainToolbarMoreBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckableMenuItemView alphanumeric, @NonNull MaterialDivider dividerShowHiddenTab,
      @NonNull MaterialDivider dividerUnreadFirst, @NonNull MaterialDivider dividerUpdatedTime,
      @NonNull CheckableMenuItemView markAllAsRead, @NonNull ChatRadioGroup radioGroupSort,
      @NonNull CheckableMenuItemView showHiddenTab, @NonNull CheckableMenuItemView unreadFirst,
      @NonNull CheckableMenuItemView updatedTime) {
    this.rootView = rootView;
    this.alphanumeric = alphanumeric;
    this.dividerShowHiddenTab = dividerShowHiddenTab;
    this.dividerUnreadFirst = dividerUnreadFirst;
    this.dividerUpdatedTime = dividerUpdatedTime;
    this.markAllAsRead = markAllAsRead;
    this.radioGroupSort = radioGroupSort;
    this.showHiddenTab = showHiddenTab;
    this.unreadFirst = unreadFirst;
    this.updatedTime = updatedTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuMainToolbarMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates without a parent, so no container supplies layout parameters and the
    // root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuMainToolbarMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, and attaching happens after inflation. A
    // true attachToParent with a null parent would therefore fail on the addView call.
    View root = inflater.inflate(R.layout.menu_main_toolbar_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuMainToolbarMoreBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the label lets any failed lookup jump straight to
    // the error path with this value intact.
    int id;
    missingId: {
      id = R.id.alphanumeric;
      CheckableMenuItemView alphanumeric = ViewBindings.findChildViewById(rootView, id);
      if (alphanumeric == null) {
        break missingId;
      }

      id = R.id.divider_show_hidden_tab;
      MaterialDivider dividerShowHiddenTab = ViewBindings.findChildViewById(rootView, id);
      if (dividerShowHiddenTab == null) {
        break missingId;
      }

      id = R.id.divider_unread_first;
      MaterialDivider dividerUnreadFirst = ViewBindings.findChildViewById(rootView, id);
      if (dividerUnreadFirst == null) {
        break missingId;
      }

      id = R.id.divider_updated_time;
      MaterialDivider dividerUpdatedTime = ViewBindings.findChildViewById(rootView, id);
      if (dividerUpdatedTime == null) {
        break missingId;
      }

      id = R.id.mark_all_as_read;
      CheckableMenuItemView markAllAsRead = ViewBindings.findChildViewById(rootView, id);
      if (markAllAsRead == null) {
        break missingId;
      }

      id = R.id.radio_group_sort;
      // The view is matched by id only. The generic lookup returns it as the declared type, so a
      // different view class carrying this id would surface as a ClassCastException rather than
      // the missing-id error.
      ChatRadioGroup radioGroupSort = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupSort == null) {
        break missingId;
      }

      id = R.id.show_hidden_tab;
      CheckableMenuItemView showHiddenTab = ViewBindings.findChildViewById(rootView, id);
      if (showHiddenTab == null) {
        break missingId;
      }

      id = R.id.unread_first;
      CheckableMenuItemView unreadFirst = ViewBindings.findChildViewById(rootView, id);
      if (unreadFirst == null) {
        break missingId;
      }

      id = R.id.updated_time;
      CheckableMenuItemView updatedTime = ViewBindings.findChildViewById(rootView, id);
      if (updatedTime == null) {
        break missingId;
      }

      return new MenuMainToolbarMoreBinding((ConstraintLayout) rootView, alphanumeric,
          dividerShowHiddenTab, dividerUnreadFirst, dividerUpdatedTime, markAllAsRead,
          radioGroupSort, showHiddenTab, unreadFirst, updatedTime);
    }
    // Reached only after a break, when id names the first absent view. getResourceName turns it
    // into the package:type/entry form for the message; for example, a layout lacking updated_time
    // but holding the other eight views reports that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
