/*
 * Gives typed access to the views of the fragment_emoji_pager layout: a RadioGroup, eight radio
 * buttons, a delete image, a ViewPager with a circle page indicator, a horizontal scroll view, a
 * sticker image, four guidelines and a barrier. inflate inflates the layout and hands the root to
 * bind. bind looks up nineteen ids in a fixed order and creates the object only when all are
 * found; the first missing id is reported in a NullPointerException. The object only holds
 * references; it does not wire the pager, indicator or buttons together.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalvono.dschat.R;
import com.viewpagerindicator.CirclePageIndicator;

public final class FragmentEmojiPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierAction;

  /**
   * The group and its radio buttons are separate fields with their own lookups, so code can reach
   * a button directly without walking the group's children.
   */
  @NonNull
  public final RadioGroup emoji;

  /**
   * The buttons are a fixed set of named fields; a button added to the layout gets no field unless
   * a field, a constructor parameter and a lookup are added here.
   */
  @NonNull
  public final RadioButton emoji1;

  @NonNull
  public final RadioButton emoji2;

  @NonNull
  public final RadioButton emoji3;

  @NonNull
  public final RadioButton emoji4;

  @NonNull
  public final RadioButton emoji5;

  @NonNull
  public final RadioButton emoji6;

  @NonNull
  public final RadioButton emoji7;

  @NonNull
  public final ImageView emojiDelete;

  @NonNull
  public final RadioButton emojiRecent;

  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final Guideline guidelineTop;

  /**
   * A page indicator from the viewpagerindicator library; it is only found here and is not
   * attached to the pager.
   */
  @NonNull
  public final CirclePageIndicator indicator;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final ImageView stickerImg;

  /**
   * The parameter order must match the call at the end of bind. Many parameters share the
   * RadioButton or Guideline type, so swapping two still compiles but assigns views to the wrong
   * fields.
   */
  private FragmentEmojiPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierAction, @NonNull RadioGroup emoji, @NonNull RadioButton emoji1,
      @NonNull RadioButton emoji2, @NonNull RadioButton emoji3, @NonNull RadioButton emoji4,
      @NonNull RadioButton emoji5, @NonNull RadioButton emoji6, @NonNull RadioButton emoji7,
      @NonNull ImageView emojiDelete, @NonNull RadioButton emojiRecent,
      @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull Guideline guidelineTop,
      @NonNull CirclePageIndicator indicator, @NonNull ViewPager pager,
      @NonNull HorizontalScrollView scrollView, @NonNull ImageView stickerImg) {
    this.rootView = rootView;
    this.barrierAction = barrierAction;
    this.emoji = emoji;
    this.emoji1 = emoji1;
    this.emoji2 = emoji2;
    this.emoji3 = emoji3;
    this.emoji4 = emoji4;
    this.emoji5 = emoji5;
    this.emoji6 = emoji6;
    this.emoji7 = emoji7;
    this.emojiDelete = emojiDelete;
    this.emojiRecent = emojiRecent;
    this.guidelineBottom = guidelineBottom;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.guidelineTop = guidelineTop;
    this.indicator = indicator;
    this.pager = pager;
    this.scrollView = scrollView;
    this.stickerImg = stickerImg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent makes addView throw, because inflation itself never
   * attaches the root.
   */
  @NonNull
  public static FragmentEmojiPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_emoji_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, and every view must match its declared class, or a
   * ClassCastException is thrown instead of the missing-view error.
   */
  @NonNull
  public static FragmentEmojiPagerBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier_action;
      Barrier barrierAction = ViewBindings.findChildViewById(rootView, id);
      if (barrierAction == null) {
        break missingId;
      }

      id = R.id.emoji;
      RadioGroup emoji = ViewBindings.findChildViewById(rootView, id);
      if (emoji == null) {
        break missingId;
      }

      // The numbered buttons are checked in numeric order, and only the first gap is reported: if
      // emoji3 and emoji5 are both missing, the message names emoji3.
      id = R.id.emoji1;
      RadioButton emoji1 = ViewBindings.findChildViewById(rootView, id);
      if (emoji1 == null) {
        break missingId;
      }

      id = R.id.emoji2;
      RadioButton emoji2 = ViewBindings.findChildViewById(rootView, id);
      if (emoji2 == null) {
        break missingId;
      }

      id = R.id.emoji3;
      RadioButton emoji3 = ViewBindings.findChildViewById(rootView, id);
      if (emoji3 == null) {
        break missingId;
      }

      id = R.id.emoji4;
      RadioButton emoji4 = ViewBindings.findChildViewById(rootView, id);
      if (emoji4 == null) {
        break missingId;
      }

      id = R.id.emoji5;
      RadioButton emoji5 = ViewBindings.findChildViewById(rootView, id);
      if (emoji5 == null) {
        break missingId;
      }

      id = R.id.emoji6;
      RadioButton emoji6 = ViewBindings.findChildViewById(rootView, id);
      if (emoji6 == null) {
        break missingId;
      }

      id = R.id.emoji7;
      RadioButton emoji7 = ViewBindings.findChildViewById(rootView, id);
      if (emoji7 == null) {
        break missingId;
      }

      id = R.id.emoji_delete;
      ImageView emojiDelete = ViewBindings.findChildViewById(rootView, id);
      if (emojiDelete == null) {
        break missingId;
      }

      id = R.id.emoji_recent;
      RadioButton emojiRecent = ViewBindings.findChildViewById(rootView, id);
      if (emojiRecent == null) {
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

      // The view with this id must be this library class; a plain View there fails at this
      // assignment's cast.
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

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sticker_img;
      ImageView stickerImg = ViewBindings.findChildViewById(rootView, id);
      if (stickerImg == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly, guidelines included, because
      // positions with the same type are not checked by the compiler.
      return new FragmentEmojiPagerBinding((ConstraintLayout) rootView, barrierAction, emoji,
          emoji1, emoji2, emoji3, emoji4, emoji5, emoji6, emoji7, emojiDelete, emojiRecent,
          guidelineBottom, guidelineEnd, guidelineStart, guidelineTop, indicator, pager, scrollView,
          stickerImg);
    }
    // id still holds the failed lookup, because every break above leaves it set to the id just
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
