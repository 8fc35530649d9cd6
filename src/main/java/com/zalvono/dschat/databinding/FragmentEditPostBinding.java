/*
 * Gives typed access to the views of the fragment_edit_post layout, from the toolbar and dividers
 * to the message input row and the upload and widget containers. A caller gets an instance in one
 * of two ways: inflate inflates the layout and hands the root to bind, or bind is called directly
 * on a view already inflated from that layout. bind looks up fourteen ids under the root in a
 * fixed order and builds the object only if every one is found; otherwise it throws, naming the
 * first missing id. All fields are final and set once by the private constructor, so an instance
 * never changes after it is created.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.KeyboardImageView;
import com.zalvono.dschat.widget.ToggleImageView;
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView;

public final class FragmentEditPostBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed as ConstraintLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barriers and guidelines only position other views, yet bind requires them like any other view,
   * so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrierInputAction;

  @NonNull
  public final Barrier barrierInputActionTop;

  @NonNull
  public final MaterialDivider dividerInputSection;

  @NonNull
  public final MaterialDivider dividerToolbar;

  @NonNull
  public final FragmentContainerView fileUploadContainer;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final KeyboardImageView inputKeyboard;

  @NonNull
  public final MsgMultiAutoCompleteTextView inputMessage;

  @NonNull
  public final ImageView inputPlus;

  @NonNull
  public final ToggleImageView inputSticker;

  @NonNull
  public final ConstraintLayout layoutInputMessage;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final FrameLayout widgetContainer;

  /**
   * Private, so bind is the only caller, and it calls only after every lookup has succeeded; no
   * field can therefore be null.
   */
  private FragmentEditPostBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierInputAction, @NonNull Barrier barrierInputActionTop,
      @NonNull MaterialDivider dividerInputSection, @NonNull MaterialDivider dividerToolbar,
      @NonNull FragmentContainerView fileUploadContainer, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull KeyboardImageView inputKeyboard,
      @NonNull MsgMultiAutoCompleteTextView inputMessage, @NonNull ImageView inputPlus,
      @NonNull ToggleImageView inputSticker, @NonNull ConstraintLayout layoutInputMessage,
      @NonNull MaterialToolbar toolbar, @NonNull FrameLayout widgetContainer) {
    this.rootView = rootView;
    this.barrierInputAction = barrierInputAction;
    this.barrierInputActionTop = barrierInputActionTop;
    this.dividerInputSection = dividerInputSection;
    this.dividerToolbar = dividerToolbar;
    this.fileUploadContainer = fileUploadContainer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.inputKeyboard = inputKeyboard;
    this.inputMessage = inputMessage;
    this.inputPlus = inputPlus;
    this.inputSticker = inputSticker;
    this.layoutInputMessage = layoutInputMessage;
    this.toolbar = toolbar;
    this.widgetContainer = widgetContainer;
  }

  /**
   * Returns the exact view passed to bind, which on the inflate path is the freshly inflated root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a parent and is not attached; the
   * caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentEditPostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent reaches the inflater with false, so it only supplies layout params, and attaching
   * is done afterwards by addView. When attachToParent is true, parent must be non-null or addView
   * throws a NullPointerException.
   */
  @NonNull
  public static FragmentEditPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view still throws even though the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout; any other class passes every lookup and then fails at the
   * cast in the return statement with a ClassCastException.
   */
  @NonNull
  public static FragmentEditPostBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    // The block can only be left by break, because its last statement returns; id then still holds
    // the id that failed. For example, if the toolbar is missing, id is R.id.toolbar when the code
    // below runs.
    missingId: {
      id = R.id.barrier_input_action;
      // findChildViewById is generic, so this assignment casts the result; a view with this id but
      // of another class gives a ClassCastException, not the missing-view error.
      Barrier barrierInputAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierInputAction == null) {
        break missingId;
      }

      id = R.id.barrier_input_action_top;
      Barrier barrierInputActionTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierInputActionTop == null) {
        break missingId;
      }

      id = R.id.divider_input_section;
      MaterialDivider dividerInputSection = ViewBindings.findChildViewById(rootView, id);
      if (dividerInputSection == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.file_upload_container;
      FragmentContainerView fileUploadContainer = ViewBindings.findChildViewById(rootView, id);
      if (fileUploadContainer == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.input_keyboard;
      KeyboardImageView inputKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (inputKeyboard == null) {
        break missingId;
      }

      id = R.id.input_message;
      MsgMultiAutoCompleteTextView inputMessage = ViewBindings.findChildViewById(rootView, id);
      if (inputMessage == null) {
        break missingId;
      }

      id = R.id.input_plus;
      ImageView inputPlus = ViewBindings.findChildViewById(rootView, id);
      if (inputPlus == null) {
        break missingId;
      }

      id = R.id.input_sticker;
      ToggleImageView inputSticker = ViewBindings.findChildViewById(rootView, id);
      if (inputSticker == null) {
        break missingId;
      }

      id = R.id.layout_input_message;
      ConstraintLayout layoutInputMessage = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputMessage == null) {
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

      return new FragmentEditPostBinding((ConstraintLayout) rootView, barrierInputAction,
          barrierInputActionTop, dividerInputSection, dividerToolbar, fileUploadContainer,
          guidelineEnd, guidelineStart, inputKeyboard, inputMessage, inputPlus, inputSticker,
          layoutInputMessage, toolbar, widgetContainer);
    }
    // getResourceName turns the integer id into its package:type/entry name, so a missing toolbar
    // produces a message ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers of bind and of both inflate methods see this as a NullPointerException, not as a
    // checked or layout-specific exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
