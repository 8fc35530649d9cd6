/*
 * Binds the comment screen layout into typed fields for its toolbar, divider, message list, input
 * section and containers. inflate optionally attaches the root to a parent and then calls bind.
 * bind finds each required id in order, wraps the included input section in its own binding, and
 * throws with the name of the first view it cannot find.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.recyclerview.ChatMessageRecyclerView;
import com.zalvono.dschat.widget.text.ToastTextView;

/**
 * The private constructor means bind is the only way to create an instance, so every field is
 * non-null once one exists.
 */
public final class FragmentCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup accepts any view class under this id.
   */
  @NonNull
  public final View anchorSnackbar;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * A nested binding that gives access to the included input section's views.
   */
  @NonNull
  public final InputSectionBinding inputSection;

  @NonNull
  public final ToastTextView newMessage;

  @NonNull
  public final ChatMessageRecyclerView recyclerView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout widgetContainer;

  private FragmentCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull View anchorSnackbar, @NonNull MaterialDivider dividerToolbar,
      @NonNull InputSectionBinding inputSection, @NonNull ToastTextView newMessage,
      @NonNull ChatMessageRecyclerView recyclerView, @NonNull MaterialToolbar toolbar,
      @NonNull FrameLayout widgetContainer) {
    this.rootView = rootView;
    this.anchorSnackbar = anchorSnackbar;
    this.dividerToolbar = dividerToolbar;
    this.inputSection = inputSection;
    this.newMessage = newMessage;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the layout's own root. When a parent is given, it only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_comment, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each null lookup breaks to the shared failure code, with id naming the view that was not
    // found.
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

      id = R.id.input_section;
      View inputSection = ViewBindings.findChildViewById(rootView, id);
      if (inputSection == null) {
        break missingId;
      }
      // Runs only after the input section view itself was found, and binds within that included
      // subtree.
      InputSectionBinding binding_inputSection = InputSectionBinding.bind(inputSection);

      id = R.id.new_message;
      ToastTextView newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ChatMessageRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_container;
      FrameLayout widgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      // Reached only when all required views were found.
      return new FragmentCommentBinding((ConstraintLayout) rootView, anchorSnackbar, dividerToolbar,
          binding_inputSection, newMessage, recyclerView, toolbar, widgetContainer);
    }
    // Resolves the failing id to its resource name so the exception identifies the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
