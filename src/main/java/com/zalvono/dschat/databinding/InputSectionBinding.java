/*
 * Gives typed access to the views of the input_section layout: the message box, the send, mic,
 * plus, sticker and keyboard icons, and the divider, guidelines, barrier and file-upload fragment
 * container. Both inflate overloads end in bind. bind looks up each child by ID in a fixed order
 * and builds one instance through the private constructor. A failed lookup stops the process with
 * a NullPointerException that names the missing ID. Every field is final and set once, so a
 * binding keeps pointing at the view tree it was built from.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.KeyboardImageView;
import com.zalvono.dschat.widget.ToggleImageView;
import com.zalvono.dschat.widget.text.MsgMultiAutoCompleteTextView;

public final class InputSectionBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it holds the same object as inputSection, because
   * bind fills both from the same root view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierAction;

  @NonNull
  public final MaterialDivider divider;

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
  public final ImageView inputMic;

  @NonNull
  public final ImageView inputPlus;

  /**
   * Not looked up by ID: bind fills it by casting the root view itself, so it is the
   * ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout inputSection;

  @NonNull
  public final ImageView inputSend;

  @NonNull
  public final ToggleImageView inputSticker;

  /**
   * Private, so instances come only from bind, which has already null-checked every view it passes
   * in.
   */
  private InputSectionBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierAction,
      @NonNull MaterialDivider divider, @NonNull FragmentContainerView fileUploadContainer,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull KeyboardImageView inputKeyboard, @NonNull MsgMultiAutoCompleteTextView inputMessage,
      @NonNull ImageView inputMic, @NonNull ImageView inputPlus,
      @NonNull ConstraintLayout inputSection, @NonNull ImageView inputSend,
      @NonNull ToggleImageView inputSticker) {
    this.rootView = rootView;
    this.barrierAction = barrierAction;
    this.divider = divider;
    this.fileUploadContainer = fileUploadContainer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.inputKeyboard = inputKeyboard;
    this.inputMessage = inputMessage;
    this.inputMic = inputMic;
    this.inputPlus = inputPlus;
    this.inputSection = inputSection;
    this.inputSend = inputSend;
    this.inputSticker = inputSticker;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout params from a container, and the caller must add it
   * to a hierarchy itself.
   */
  @NonNull
  public static InputSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so it returns the layout root, not the parent, and
   * bind receives the right view. The parent only supplies layout params. Attaching happens
   * afterwards through addView, so attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static InputSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.input_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputSectionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to one shared error path. id is assigned before
    // each lookup, so after a break it holds the first ID not found. For example, if divider is
    // absent, id is R.id.divider, even though barrier_action was found.
    missingId: {
      id = R.id.barrier_action;
      Barrier barrierAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierAction == null) {
        break missingId;
      }

      id = R.id.divider;
      MaterialDivider divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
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

      id = R.id.input_mic;
      ImageView inputMic = ViewBindings.findChildViewById(rootView, id);
      if (inputMic == null) {
        break missingId;
      }

      id = R.id.input_plus;
      ImageView inputPlus = ViewBindings.findChildViewById(rootView, id);
      if (inputPlus == null) {
        break missingId;
      }

      // Cast rather than looked up. It throws ClassCastException if the view given to bind is not
      // a ConstraintLayout, and the constructor call below repeats the same cast for the root.
      ConstraintLayout inputSection = (ConstraintLayout) rootView;

      id = R.id.input_send;
      ImageView inputSend = ViewBindings.findChildViewById(rootView, id);
      if (inputSend == null) {
        break missingId;
      }

      id = R.id.input_sticker;
      ToggleImageView inputSticker = ViewBindings.findChildViewById(rootView, id);
      if (inputSticker == null) {
        break missingId;
      }

      return new InputSectionBinding((ConstraintLayout) rootView, barrierAction, divider,
          fileUploadContainer, guidelineEnd, guidelineStart, inputKeyboard, inputMessage, inputMic,
          inputPlus, inputSection, inputSend, inputSticker);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form, so the message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
