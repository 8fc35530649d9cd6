/*
 * Binds the layout_record_audio layout: a Lottie animation, close, stop and send images, and a
 * time TextView. bind is the single point where views are resolved. It runs five id lookups in
 * order and either returns a holder keeping all of them with the ConstraintLayout root, or throws
 * naming the first missing id. The holder only stores references, so starting the animation and
 * updating the time text are left to callers.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.zalvono.dschat.R;

public final class LayoutRecordAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as LottieAnimationView, so a different class at record_animation would fail at the typed
   * lookup in bind.
   */
  @NonNull
  public final LottieAnimationView recordAnimation;

  @NonNull
  public final ImageView recordClose;

  @NonNull
  public final ImageView recordSend;

  @NonNull
  public final ImageView recordStop;

  @NonNull
  public final TextView recordTime;

  private LayoutRecordAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView recordAnimation, @NonNull ImageView recordClose,
      @NonNull ImageView recordSend, @NonNull ImageView recordStop, @NonNull TextView recordTime) {
    this.rootView = rootView;
    this.recordAnimation = recordAnimation;
    this.recordClose = recordClose;
    this.recordSend = recordSend;
    this.recordStop = recordStop;
    this.recordTime = recordTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A caller passing true must pass a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_record_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecordAudioBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    // If only record_stop is absent, id equals R.id.record_stop at the break, so the message ends
    // with id/record_stop.
    missingId: {
      id = R.id.record_animation;
      LottieAnimationView recordAnimation = ViewBindings.findChildViewById(rootView, id);
      if (recordAnimation == null) {
        break missingId;
      }

      id = R.id.record_close;
      ImageView recordClose = ViewBindings.findChildViewById(rootView, id);
      if (recordClose == null) {
        break missingId;
      }

      id = R.id.record_send;
      ImageView recordSend = ViewBindings.findChildViewById(rootView, id);
      if (recordSend == null) {
        break missingId;
      }

      id = R.id.record_stop;
      ImageView recordStop = ViewBindings.findChildViewById(rootView, id);
      if (recordStop == null) {
        break missingId;
      }

      id = R.id.record_time;
      TextView recordTime = ViewBindings.findChildViewById(rootView, id);
      if (recordTime == null) {
        break missingId;
      }

      // Reached only after all five lookups returned non-null, so every public field is non-null,
      // as its annotation states.
      return new LayoutRecordAudioBinding((ConstraintLayout) rootView, recordAnimation, recordClose,
          recordSend, recordStop, recordTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
