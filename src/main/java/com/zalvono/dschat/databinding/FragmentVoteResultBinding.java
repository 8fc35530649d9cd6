/*
 * Binds the fragment_vote_result layout with the same ten view IDs, types and field names as
 * FragmentVoteBinding, and differs only in the layout it inflates. inflate creates the root and
 * calls bind, which looks up each required view under the root in order. It constructs the binding
 * only once all of them are found; otherwise it throws a NullPointerException naming the first
 * missing ID. The root is kept as a ConstraintLayout and returned by getRoot.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentVoteResultBinding implements ViewBinding {
  /**
   * Holds the root passed to bind after the ConstraintLayout cast. getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView addOption;

  @NonNull
  public final TextView attachment;

  @NonNull
  public final LinearLayout attachmentLayout;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final TextView optionInfoView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, with arguments in the same order as its lookups, after all ten returned
   * non-null.
   */
  private FragmentVoteResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView addOption, @NonNull TextView attachment,
      @NonNull LinearLayout attachmentLayout, @NonNull MaterialDivider dividerToolbar,
      @NonNull TextView optionInfoView, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView title,
      @NonNull ConstraintLayout titleLayout, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.addOption = addOption;
    this.attachment = attachment;
    this.attachmentLayout = attachmentLayout;
    this.dividerToolbar = dividerToolbar;
    this.optionInfoView = optionInfoView;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.title = title;
    this.titleLayout = titleLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attaching, so the root lacks parent layout params until a container adds
   * it.
   */
  @NonNull
  public static FragmentVoteResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs inflation of the root's layout params, because the inflater is told
   * not to attach. The view is added manually when attachToParent is true, which makes a null
   * parent fail at addView.
   */
  @NonNull
  public static FragmentVoteResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vote_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs even when the root was just added, so a missing view throws with the root already
    // inside parent.
    return bind(root);
  }

  /**
   * Setting id before each lookup lets a break carry the missing view's ID out of the block.
   * Example: if only title_layout is absent, the loop of checks stops there and the message names
   * title_layout.
   */
  @NonNull
  public static FragmentVoteResultBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Ends with a return, so the code below the block runs only after a break.
    missingId: {
      id = R.id.add_option;
      TextView addOption = ViewBindings.findChildViewById(rootView, id);
      if (addOption == null) {
        break missingId;
      }

      id = R.id.attachment;
      TextView attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }

      id = R.id.attachment_layout;
      LinearLayout attachmentLayout = ViewBindings.findChildViewById(rootView, id);
      if (attachmentLayout == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.option_info_view;
      TextView optionInfoView = ViewBindings.findChildViewById(rootView, id);
      if (optionInfoView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws a ClassCastException at this
      // cast.
      return new FragmentVoteResultBinding((ConstraintLayout) rootView, addOption, attachment,
          attachmentLayout, dividerToolbar, optionInfoView, recyclerView, scrollView, title,
          titleLayout, toolbar);
    }
    // Turns the numeric ID into a package:type/entry name for the message. It throws
    // Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
