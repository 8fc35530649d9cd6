/*
 * Binds the fragment_audio_record layout, whose FrameLayout root contains one part for recording
 * and one for playback. Instead of plain views, bind wraps each part's root view in its own
 * binding object by calling that binding's bind, so callers reach the nested views through
 * recordAudio and playbackAudio. The recording part is found and fully bound before the playback
 * part is looked up.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dschat.R;

public final class FragmentAudioRecordBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LayoutRecordAudioBinding recordAudio;

  @NonNull
  public final LayoutPlaybackAudioBinding playbackAudio;

  private FragmentAudioRecordBinding(@NonNull FrameLayout rootView, @NonNull LayoutRecordAudioBinding recordAudio, @NonNull LayoutPlaybackAudioBinding playbackAudio) {
    this.rootView = rootView;
    this.recordAudio = recordAudio;
    this.playbackAudio = playbackAudio;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_audio_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.record_audio;
      View recordAudio = ViewBindings.findChildViewById(rootView, id);
      if (recordAudio == null) {
        break missingId;
      }
      // The nested bind does its own child lookups and throws its own exception if one is missing.
      // A failure here therefore stops before the playback view is searched.
      LayoutRecordAudioBinding binding_recordAudio = LayoutRecordAudioBinding.bind(recordAudio);

      id = R.id.playback_audio;
      View playbackAudio = ViewBindings.findChildViewById(rootView, id);
      if (playbackAudio == null) {
        break missingId;
      }
      // The view found under playback_audio is treated as the root of the playback part, so it
      // must contain every view that LayoutPlaybackAudioBinding.bind requires.
      LayoutPlaybackAudioBinding binding_playbackAudio = LayoutPlaybackAudioBinding.bind(playbackAudio);

      return new FragmentAudioRecordBinding((FrameLayout) rootView, binding_recordAudio, binding_playbackAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
