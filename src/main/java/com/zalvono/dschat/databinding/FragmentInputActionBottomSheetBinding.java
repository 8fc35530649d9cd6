/*
 * Binds the fragment_input_action_bottom_sheet layout, a LinearLayout root with six TextView
 * actions and one MaterialDivider, to public final fields. inflate creates the view tree and hands
 * its root to bind; bind resolves all seven children in a fixed order and only then calls the
 * private constructor, so a returned binding never has a null field. The first child not found
 * stops the lookup and becomes the exception message.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentInputActionBottomSheetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView uploadMedia;

  @NonNull
  public final TextView takePhoto;

  @NonNull
  public final TextView recordVideo;

  @NonNull
  public final TextView uploadFile;

  @NonNull
  public final TextView scanDocument;

  /**
   * The divider is required like the actions, so a layout that drops it fails bind even if every
   * action is present.
   */
  @NonNull
  public final MaterialDivider dividerScanDocument;

  @NonNull
  public final TextView createVote;

  @NonNull
  public final TextView scheduleMessage;

  private FragmentInputActionBottomSheetBinding(@NonNull LinearLayout rootView, @NonNull TextView uploadMedia, @NonNull TextView takePhoto, @NonNull TextView recordVideo, @NonNull TextView uploadFile, @NonNull TextView scanDocument, @NonNull MaterialDivider dividerScanDocument, @NonNull TextView createVote, @NonNull TextView scheduleMessage) {
    this.rootView = rootView;
    this.uploadMedia = uploadMedia;
    this.takePhoto = takePhoto;
    this.recordVideo = recordVideo;
    this.uploadFile = uploadFile;
    this.scanDocument = scanDocument;
    this.dividerScanDocument = dividerScanDocument;
    this.createVote = createVote;
    this.scheduleMessage = scheduleMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInputActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, inflate makes no layout params for the root from its XML width and height,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInputActionBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the inflated LinearLayout itself;
    // addView below attaches it instead when asked.
    View root = inflater.inflate(R.layout.fragment_input_action_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInputActionBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups share one labelled block: each sets id before searching, and a null result
    // breaks out with that id still set, skipping every later lookup and the constructor.
    missingId: {
      id = R.id.upload_media;
      TextView uploadMedia = ViewBindings.findChildViewById(rootView, id);
      if (uploadMedia == null) {
        break missingId;
      }

      id = R.id.take_photo;
      TextView takePhoto = ViewBindings.findChildViewById(rootView, id);
      if (takePhoto == null) {
        break missingId;
      }

      id = R.id.record_video;
      TextView recordVideo = ViewBindings.findChildViewById(rootView, id);
      if (recordVideo == null) {
        break missingId;
      }

      id = R.id.upload_file;
      TextView uploadFile = ViewBindings.findChildViewById(rootView, id);
      if (uploadFile == null) {
        break missingId;
      }

      id = R.id.scan_document;
      TextView scanDocument = ViewBindings.findChildViewById(rootView, id);
      if (scanDocument == null) {
        break missingId;
      }

      id = R.id.divider_scan_document;
      MaterialDivider dividerScanDocument = ViewBindings.findChildViewById(rootView, id);
      if (dividerScanDocument == null) {
        break missingId;
      }

      id = R.id.create_vote;
      TextView createVote = ViewBindings.findChildViewById(rootView, id);
      if (createVote == null) {
        break missingId;
      }

      id = R.id.schedule_message;
      TextView scheduleMessage = ViewBindings.findChildViewById(rootView, id);
      if (scheduleMessage == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentInputActionBottomSheetBinding((LinearLayout) rootView, uploadMedia, takePhoto, recordVideo, uploadFile, scanDocument, dividerScanDocument, createVote, scheduleMessage);
    }
    // getResourceName turns the int into package:id/name form, for example
    // com.zalvono.dschat:id/create_vote when only that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
