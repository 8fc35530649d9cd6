/*
 * Binds the threads list screen: a toolbar with its divider, a RecyclerView for the list, a
 * ComposeView used when the list is empty, a mark-all-read control inside a FrameLayout, a
 * ToastTextView under new_message, and a plain view under anchor_snackbar. inflate produces the
 * root and delegates to bind, which requires all eight ids. bind constructs the object only after
 * each one is found, so no public field is ever null.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.text.ToastTextView;

public final class FragmentThreadsBinding implements ViewBinding {
  /**
   * The root, exposed through getRoot. bind casts the root to ConstraintLayout, so it must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so any view class under anchor_snackbar satisfies bind's check.
   */
  @NonNull
  public final View anchorSnackbar;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final ComposeView emptyView;

  @NonNull
  public final TextView markAllRead;

  @NonNull
  public final FrameLayout markAllReadLayout;

  /**
   * An app widget type from the widget.text package. bind requires the view under new_message to
   * be of this class.
   */
  @NonNull
  public final ToastTextView newMessage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentThreadsBinding(@NonNull ConstraintLayout rootView, @NonNull View anchorSnackbar,
      @NonNull MaterialDivider dividerToolbar, @NonNull ComposeView emptyView,
      @NonNull TextView markAllRead, @NonNull FrameLayout markAllReadLayout,
      @NonNull ToastTextView newMessage, @NonNull RecyclerView recyclerView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.anchorSnackbar = anchorSnackbar;
    this.dividerToolbar = dividerToolbar;
    this.emptyView = emptyView;
    this.markAllRead = markAllRead;
    this.markAllReadLayout = markAllReadLayout;
    this.newMessage = newMessage;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThreadsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller must attach the root, and root layout params apply
    // only once it has a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThreadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. The addView that follows requires a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_threads, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThreadsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup records its id before searching, so a break leaves id at the first view that is
    // missing. The lookups run in alphabetical order of the id names, so with both empty_view and
    // toolbar absent, the error names empty_view.
    missingId: {
      id = R.id.anchor_snackbar;
      View anchorSnackbar = ViewBindings.findChildViewById(rootView, id);
      if (anchorSnackbar == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ComposeView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mark_all_read;
      TextView markAllRead = ViewBindings.findChildViewById(rootView, id);
      if (markAllRead == null) {
        break missingId;
      }

      id = R.id.mark_all_read_layout;
      // The container and the mark_all_read view inside it have separate ids, and each must
      // resolve on its own.
      FrameLayout markAllReadLayout = ViewBindings.findChildViewById(rootView, id);
      if (markAllReadLayout == null) {
        break missingId;
      }

      id = R.id.new_message;
      ToastTextView newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all eight lookups have returned a view.
      return new FragmentThreadsBinding((ConstraintLayout) rootView, anchorSnackbar, dividerToolbar,
          emptyView, markAllRead, markAllReadLayout, newMessage, recyclerView, toolbar);
    }
    // Looks up the resource name of the failed id so the thrown message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
