/*
 * Binds the item_audio_message layout to a seek bar, a ChatMediaTimeView and an ImageView, using
 * the caller's parent as the root. Unlike the detached inflate forms elsewhere, inflate puts the
 * views straight into parent, and bind then searches parent for them. As a result getRoot returns
 * that parent, not a new view.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.time.ChatMediaTimeView;

public final class ItemAudioMessageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatSeekBar previewSeekbar;

  @NonNull
  public final ChatMediaTimeView previewTime;

  @NonNull
  public final ImageView previewToggle;

  private ItemAudioMessageBinding(@NonNull View rootView,
      @NonNull AppCompatSeekBar previewSeekbar, @NonNull ChatMediaTimeView previewTime,
      @NonNull ImageView previewToggle) {
    this.rootView = rootView;
    this.previewSeekbar = previewSeekbar;
    this.previewTime = previewTime;
    this.previewToggle = previewToggle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioMessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before anything is inflated, and the exception message names the
    // parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to a non-null parent, which is why
    // parent itself, not the return value, is handed to bind.
    inflater.inflate(R.layout.item_audio_message, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemAudioMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // If any of the three lookups returns null, control jumps to the throw with id still set to
    // that lookup's id; for example, a missing preview_time yields a message naming preview_time.
    missingId: {
      id = R.id.preview_seekbar;
      AppCompatSeekBar previewSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (previewSeekbar == null) {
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

      return new ItemAudioMessageBinding(rootView, previewSeekbar, previewTime, previewToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
