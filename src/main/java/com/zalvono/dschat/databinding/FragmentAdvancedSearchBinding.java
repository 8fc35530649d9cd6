/*
 * Exposes typed references into the advanced search form under a ConstraintLayout root: a toolbar,
 * a reset button and a keyword field with its TextInputLayout. It also holds four chip input
 * groups, four DualTextView rows, four dividers and a ScrollView. Callers get an instance only
 * through inflate or bind; inflate builds the tree and calls bind, which resolves all seventeen
 * children by ID in alphabetical order. The first absent ID ends the lookups and becomes a
 * NullPointerException. Otherwise the private constructor stores every view in a final field, so
 * none can be null or replaced later.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.chip.ChipGroupInputView;
import com.zalvono.dschat.widget.text.DualTextView;

public final class FragmentAdvancedSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnReset;

  /**
   * Each of the four chip groups is a separate ChipGroupInputView found by its own ID; they share
   * a class but no state through this binding.
   */
  @NonNull
  public final ChipGroupInputView chipGroupFromUser;

  @NonNull
  public final ChipGroupInputView chipGroupHashtag;

  @NonNull
  public final ChipGroupInputView chipGroupInChannel;

  @NonNull
  public final ChipGroupInputView chipGroupMention;

  @NonNull
  public final MaterialDivider dividerChipGroupHashtag;

  @NonNull
  public final MaterialDivider dividerChipGroupMention;

  @NonNull
  public final MaterialDivider dividerLayoutKeyword;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * keyword and layoutKeyword are bound by separate IDs; neither is obtained from the other.
   */
  @NonNull
  public final TextInputEditText keyword;

  /**
   * The four DualTextView rows use the project's own widget type, so a layout that puts a
   * different view class under these IDs fails with ClassCastException in bind.
   */
  @NonNull
  public final DualTextView layoutFileType;

  @NonNull
  public final DualTextView layoutFrom;

  @NonNull
  public final DualTextView layoutHas;

  @NonNull
  public final TextInputLayout layoutKeyword;

  @NonNull
  public final DualTextView layoutTo;

  /**
   * Bound like any other child; the other fields are looked up from rootView, not from inside this
   * ScrollView, so they are found wherever they sit below the root.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, with bind as its only caller here, so every instance arrives with all seventeen views
   * resolved. Several parameters share a type, so the parameter order must match the call in bind,
   * since a swap would still compile.
   */
  private FragmentAdvancedSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnReset, @NonNull ChipGroupInputView chipGroupFromUser,
      @NonNull ChipGroupInputView chipGroupHashtag,
      @NonNull ChipGroupInputView chipGroupInChannel,
      @NonNull ChipGroupInputView chipGroupMention,
      @NonNull MaterialDivider dividerChipGroupHashtag,
      @NonNull MaterialDivider dividerChipGroupMention,
      @NonNull MaterialDivider dividerLayoutKeyword, @NonNull MaterialDivider dividerToolbar,
      @NonNull TextInputEditText keyword, @NonNull DualTextView layoutFileType,
      @NonNull DualTextView layoutFrom, @NonNull DualTextView layoutHas,
      @NonNull TextInputLayout layoutKeyword, @NonNull DualTextView layoutTo,
      @NonNull ScrollView scrollView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnReset = btnReset;
    this.chipGroupFromUser = chipGroupFromUser;
    this.chipGroupHashtag = chipGroupHashtag;
    this.chipGroupInChannel = chipGroupInChannel;
    this.chipGroupMention = chipGroupMention;
    this.dividerChipGroupHashtag = dividerChipGroupHashtag;
    this.dividerChipGroupMention = dividerChipGroupMention;
    this.dividerLayoutKeyword = dividerLayoutKeyword;
    this.dividerToolbar = dividerToolbar;
    this.keyword = keyword;
    this.layoutFileType = layoutFileType;
    this.layoutFrom = layoutFrom;
    this.layoutHas = layoutHas;
    this.layoutKeyword = layoutKeyword;
    this.layoutTo = layoutTo;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvancedSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the root gets no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvancedSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the form's own root so bind can search it, while parent, when
    // given, still supplies LayoutParams. The addView below does the attaching and throws on a
    // null parent.
    View root = inflater.inflate(R.layout.fragment_advanced_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvancedSearchBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its ID for the error message.
    int id;
    // Lookups run in alphabetical ID order from btn_reset to toolbar; that order alone decides
    // which ID a failure names.
    missingId: {
      id = R.id.btn_reset;
      Button btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.chip_group_from_user;
      ChipGroupInputView chipGroupFromUser = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupFromUser == null) {
        break missingId;
      }

      id = R.id.chip_group_hashtag;
      ChipGroupInputView chipGroupHashtag = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupHashtag == null) {
        break missingId;
      }

      id = R.id.chip_group_in_channel;
      ChipGroupInputView chipGroupInChannel = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupInChannel == null) {
        break missingId;
      }

      id = R.id.chip_group_mention;
      ChipGroupInputView chipGroupMention = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupMention == null) {
        break missingId;
      }

      id = R.id.divider_chip_group_hashtag;
      MaterialDivider dividerChipGroupHashtag = ViewBindings.findChildViewById(rootView, id);
      if (dividerChipGroupHashtag == null) {
        break missingId;
      }

      id = R.id.divider_chip_group_mention;
      MaterialDivider dividerChipGroupMention = ViewBindings.findChildViewById(rootView, id);
      if (dividerChipGroupMention == null) {
        break missingId;
      }

      id = R.id.divider_layout_keyword;
      MaterialDivider dividerLayoutKeyword = ViewBindings.findChildViewById(rootView, id);
      if (dividerLayoutKeyword == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.keyword;
      // Assigning the generic result to a TextInputEditText inserts a cast, so a different view
      // class under keyword throws ClassCastException here.
      TextInputEditText keyword = ViewBindings.findChildViewById(rootView, id);
      if (keyword == null) {
        break missingId;
      }

      id = R.id.layout_file_type;
      DualTextView layoutFileType = ViewBindings.findChildViewById(rootView, id);
      if (layoutFileType == null) {
        break missingId;
      }

      id = R.id.layout_from;
      DualTextView layoutFrom = ViewBindings.findChildViewById(rootView, id);
      if (layoutFrom == null) {
        break missingId;
      }

      id = R.id.layout_has;
      DualTextView layoutHas = ViewBindings.findChildViewById(rootView, id);
      if (layoutHas == null) {
        break missingId;
      }

      id = R.id.layout_keyword;
      TextInputLayout layoutKeyword = ViewBindings.findChildViewById(rootView, id);
      if (layoutKeyword == null) {
        break missingId;
      }

      id = R.id.layout_to;
      DualTextView layoutTo = ViewBindings.findChildViewById(rootView, id);
      if (layoutTo == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The argument list must keep the constructor's parameter order, since many arguments share
      // a type; the ConstraintLayout cast runs only after all lookups pass.
      return new FragmentAdvancedSearchBinding((ConstraintLayout) rootView, btnReset,
          chipGroupFromUser, chipGroupHashtag, chipGroupInChannel, chipGroupMention,
          dividerChipGroupHashtag, dividerChipGroupMention, dividerLayoutKeyword, dividerToolbar,
          keyword, layoutFileType, layoutFrom, layoutHas, layoutKeyword, layoutTo, scrollView,
          toolbar);
    }
    // For example, a layout missing both layout_has and scroll_view passes twelve lookups and
    // fails on the thirteenth. The message reports layout_has in the package:type/entry form from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
