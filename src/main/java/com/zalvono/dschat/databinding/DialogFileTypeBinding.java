/*
 * Binds the dialog_file_type layout, a ScrollView root containing seven ChatDialogCheckbox options
 * and one MaterialDivider. Instances come only through bind, which looks up each child by id in
 * alphabetical order of the id names and throws on the first one missing. inflate creates the
 * views, optionally attaches them, and then defers to bind. The divider is required just like the
 * checkboxes, so a layout without it cannot be bound.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.button.ChatDialogCheckbox;

public final class DialogFileTypeBinding implements ViewBinding {
  /**
   * getRoot returns this ScrollView, and the child lookups search beneath it.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ChatDialogCheckbox all;

  @NonNull
  public final ChatDialogCheckbox audio;

  @NonNull
  public final ChatDialogCheckbox code;

  @NonNull
  public final ChatDialogCheckbox compressedFile;

  @NonNull
  public final MaterialDivider dividerAll;

  @NonNull
  public final ChatDialogCheckbox document;

  @NonNull
  public final ChatDialogCheckbox image;

  @NonNull
  public final ChatDialogCheckbox video;

  /**
   * Private, so every instance is built by bind after all eight views have been found.
   */
  private DialogFileTypeBinding(@NonNull ScrollView rootView, @NonNull ChatDialogCheckbox all,
      @NonNull ChatDialogCheckbox audio, @NonNull ChatDialogCheckbox code,
      @NonNull ChatDialogCheckbox compressedFile, @NonNull MaterialDivider dividerAll,
      @NonNull ChatDialogCheckbox document, @NonNull ChatDialogCheckbox image,
      @NonNull ChatDialogCheckbox video) {
    this.rootView = rootView;
    this.all = all;
    this.audio = audio;
    this.code = code;
    this.compressedFile = compressedFile;
    this.dividerAll = dividerAll;
    this.document = document;
    this.image = image;
    this.video = video;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFileTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFileTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created detached and added to parent only afterwards, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_file_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFileTypeBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so a break leaves the failing id in place. For example,
    // if divider_all and video are both missing, divider_all comes first and is the one reported.
    int id;
    missingId: {
      id = R.id.all;
      ChatDialogCheckbox all = ViewBindings.findChildViewById(rootView, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.audio;
      ChatDialogCheckbox audio = ViewBindings.findChildViewById(rootView, id);
      if (audio == null) {
        break missingId;
      }

      id = R.id.code;
      ChatDialogCheckbox code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.compressed_file;
      ChatDialogCheckbox compressedFile = ViewBindings.findChildViewById(rootView, id);
      if (compressedFile == null) {
        break missingId;
      }

      id = R.id.divider_all;
      MaterialDivider dividerAll = ViewBindings.findChildViewById(rootView, id);
      if (dividerAll == null) {
        break missingId;
      }

      id = R.id.document;
      ChatDialogCheckbox document = ViewBindings.findChildViewById(rootView, id);
      if (document == null) {
        break missingId;
      }

      id = R.id.image;
      ChatDialogCheckbox image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.video;
      ChatDialogCheckbox video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a ScrollView throws
      // ClassCastException.
      return new DialogFileTypeBinding((ScrollView) rootView, all, audio, code, compressedFile,
          dividerAll, document, image, video);
    }
    // The numeric id is turned back into its resource name so the exception identifies which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
