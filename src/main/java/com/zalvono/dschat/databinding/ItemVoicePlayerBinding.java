/*
 * Holds the single VoicePlayerView declared in the item_voice_player layout under a
 * ConstraintLayout root. Every inflation goes through bind. bind either returns the holder or
 * throws a NullPointerException naming voicePlayerView when that child is absent.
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

import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.VoicePlayerView;

public final class ItemVoicePlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final VoicePlayerView voicePlayerView;

  private ItemVoicePlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull VoicePlayerView voicePlayerView) {
    this.rootView = rootView;
    this.voicePlayerView = voicePlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoicePlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoicePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument overload reaches here with a null parent, which works only because
    // attachToParent is then false. A caller passing true must supply a real parent.
    View root = inflater.inflate(R.layout.item_voice_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoicePlayerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // With one required child there are just two outcomes: the lookup fails and the message names
    // voicePlayerView, or the holder is built around the root and that view.
    missingId: {
      id = R.id.voicePlayerView;
      VoicePlayerView voicePlayerView = ViewBindings.findChildViewById(rootView, id);
      if (voicePlayerView == null) {
        break missingId;
      }

      return new ItemVoicePlayerBinding((ConstraintLayout) rootView, voicePlayerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
