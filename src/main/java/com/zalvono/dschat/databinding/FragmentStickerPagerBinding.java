/*
 * Holds typed references to the views of the fragment_sticker_pager layout. inflate builds the
 * tree, and bind looks up an image view, four Guideline views, a CirclePageIndicator, a ViewPager,
 * a RadioGroup and two radio buttons. It then hands them to the private constructor. Guidelines
 * are found like any other child, so the layout must contain all four or binding fails. The
 * binding only stores references and adds no paging, indicator or selection behaviour.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvono.dschat.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentStickerPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView emojiImg;

  /**
   * The four guidelines are views in the layout and are found by ID like the other children; their
   * positions are set by the layout, not by this class.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * Indicator view from the viewpagerindicator library; this class only stores it and does not
   * connect it to pager.
   */
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RadioGroup sticker;

  /**
   * Only one numbered sticker button exists besides stickerRecent, and bind requires both IDs.
   */
  @NonNull
  public final RadioButton sticker1;

  @NonNull
  public final RadioButton stickerRecent;

  /**
   * Four Guideline parameters come in a row and are filled positionally by bind, so changing their
   * order here without changing the call would silently swap the guidelines.
   */
  private FragmentStickerPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView emojiImg, @NonNull Guideline guidelineBottom,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull Guideline guidelineTop, @NonNull CirclePageIndicator indicator,
      @NonNull ViewPager pager, @NonNull RadioGroup sticker, @NonNull RadioButton sticker1,
      @NonNull RadioButton stickerRecent) {
    this.rootView = rootView;
    this.emojiImg = emojiImg;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.indicator = indicator;
    this.pager = pager;
    this.sticker = sticker;
    this.sticker1 = sticker1;
    this.stickerRecent = stickerRecent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout root and not parent.
    View root = inflater.inflate(R.layout.fragment_sticker_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPagerBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first one missing is reported by its ID.
    int id;
    // emoji_img is tried first and sticker_recent last; when several are missing only the first in
    // this order is reported.
    missingId: {
      id = R.id.emoji_img;
      ImageView emojiImg = ViewBindings.findChildViewById(rootView, id);
      if (emojiImg == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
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

      id = R.id.guideline_top;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.sticker;
      RadioGroup sticker = ViewBindings.findChildViewById(rootView, id);
      if (sticker == null) {
        break missingId;
      }

      id = R.id.sticker1;
      RadioButton sticker1 = ViewBindings.findChildViewById(rootView, id);
      if (sticker1 == null) {
        break missingId;
      }

      id = R.id.sticker_recent;
      RadioButton stickerRecent = ViewBindings.findChildViewById(rootView, id);
      if (stickerRecent == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise ClassCastException
      // follows even when every child exists.
      return new FragmentStickerPagerBinding((ConstraintLayout) rootView, emojiImg, guidelineBottom,
          guidelineEnd, guidelineStart, guidelineTop, indicator, pager, sticker, sticker1,
          stickerRecent);
    }
    // Only reached through a break, so id still holds the ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException naming the resource, for example
    // "com.zalvono.dschat:id/pager".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
