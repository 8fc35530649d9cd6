/*
 * Binds the layout_playback_audio layout: close, play-toggle and send images, an AppCompatSeekBar
 * and a ChatMediaTimeView. Callers inflate it or bind an existing root, and both paths end in
 * bind. bind resolves the five children by id in a fixed order and builds the holder only when all
 * are present; otherwise it throws with the first missing resource name. The holder sets no
 * listeners, so any handling of the seek bar or the images is done by the caller.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.time.ChatMediaTimeView;

public final class LayoutPlaybackAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView previewClose;

  /**
   * Typed as AppCompatSeekBar, so the layout must declare that class or a subclass at
   * preview_seekbar, or the typed assignment in bind fails.
   */
  @NonNull
  public final AppCompatSeekBar previewSeekbar;

  @NonNull
  public final ImageView previewSend;

  @NonNull
  public final ChatMediaTimeView previewTime;

  @NonNull
  public final ImageView previewToggle;

  private LayoutPlaybackAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView previewClose, @NonNull AppCompatSeekBar previewSeekbar,
      @NonNull ImageView previewSend, @NonNull ChatMediaTimeView previewTime,
      @NonNull ImageView previewToggle) {
    this.rootView = rootView;
    this.previewClose = previewClose;
    this.previewSeekbar = previewSeekbar;
    this.previewSend = previewSend;
    this.previewTime = previewTime;
    this.previewToggle = previewToggle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlaybackAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout params, while false keeps the returned view as the inflated
    // root that bind expects.
    View root = inflater.inflate(R.layout.layout_playback_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlaybackAudioBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // With preview_seekbar and preview_time both missing, the break occurs after id was set to
    // R.id.preview_seekbar, so the message names preview_seekbar.
    missingId: {
      id = R.id.preview_close;
      ImageView previewClose = ViewBindings.findChildViewById(rootView, id);
      if (previewClose == null) {
        break missingId;
      }

      id = R.id.preview_seekbar;
      AppCompatSeekBar previewSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (previewSeekbar == null) {
        break missingId;
      }

      id = R.id.preview_send;
      ImageView previewSend = ViewBindings.findChildViewById(rootView, id);
      if (previewSend == null) {
        break missingId;
      }

      id = R.id.preview_time;
      ChatMediaTimeView previewTime = ViewBindings.findChildViewById(rootView, id);
      if (previewTime == null) {
        break missingId;
      }

      id = R.id.preview_toggle;
      ImageView previewToggle = ViewBindings.findChildViewById(rootView, id);
      if (previewToggle == null) {
        break missingId;
      }

      return new LayoutPlaybackAudioBinding((ConstraintLayout) rootView, previewClose,
          previewSeekbar, previewSend, previewTime, previewToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
