/*
 * Gives typed, non-null access to the views of the channel screen layout, including two included
 * layouts that are wrapped by their own binding classes. inflate creates the layout, optionally
 * attaches it to a parent, and hands the root to bind. bind resolves each id in turn and
 * constructs the binding only after every view is found. The first missing view instead raises an
 * exception carrying its resource name.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;
import com.zalvono.dschat.widget.recyclerview.ChatMessageRecyclerView;
import com.zalvono.dschat.widget.text.ToastTextView;

/**
 * All fields are final and set once by the private constructor, which only bind calls.
 */
public final class FragmentChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bubbleIcon;

  @NonNull
  public final LottieAnimationView connectImage;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * This field holds a nested binding, so the banner's inner views are reached through this object
   * rather than looked up from the channel root.
   */
  @NonNull
  public final ConnectionFailedBannerBinding failedBanner;

  @NonNull
  public final InputSectionBinding inputSection;

  @NonNull
  public final ToastTextView newMessage;

  @NonNull
  public final ChatMessageRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Typed as plain View, so only View members are available here without a cast.
   */
  @NonNull
  public final View typeAndConnect;

  @NonNull
  public final TextView typing;

  @NonNull
  public final LoadingDots typingDots;

  @NonNull
  public final FrameLayout widgetContainer;

  private FragmentChannelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bubbleIcon,
      @NonNull LottieAnimationView connectImage, @NonNull MaterialDivider dividerToolbar,
      @NonNull ConnectionFailedBannerBinding failedBanner, @NonNull InputSectionBinding inputSection,
      @NonNull ToastTextView newMessage, @NonNull ChatMessageRecyclerView recyclerView,
      @NonNull TextView title, @NonNull MaterialToolbar toolbar, @NonNull View typeAndConnect,
      @NonNull TextView typing, @NonNull LoadingDots typingDots,
      @NonNull FrameLayout widgetContainer) {
    this.rootView = rootView;
    this.bubbleIcon = bubbleIcon;
    this.connectImage = connectImage;
    this.dividerToolbar = dividerToolbar;
    this.failedBanner = failedBanner;
    this.inputSection = inputSection;
    this.newMessage = newMessage;
    this.recyclerView = recyclerView;
    this.title = title;
    this.toolbar = toolbar;
    this.typeAndConnect = typeAndConnect;
    this.typing = typing;
    this.typingDots = typingDots;
    this.widgetContainer = widgetContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with a null parent and no attaching, so the root is
    // returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes this call return the layout root, which bind needs,
    // even when a parent is given.
    View root = inflater.inflate(R.layout.fragment_channel, parent, false);
    if (attachToParent) {
      // parent is nullable in the signature, but when attachToParent is true a null parent makes
      // this line throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChannelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup jumps to the code after this block with id still set to that view, so
    // later ids are never checked.
    missingId: {
      id = R.id.bubble_icon;
      ImageView bubbleIcon = ViewBindings.findChildViewById(rootView, id);
      if (bubbleIcon == null) {
        break missingId;
      }

      id = R.id.connect_image;
      LottieAnimationView connectImage = ViewBindings.findChildViewById(rootView, id);
      if (connectImage == null) {
        break missingId;
      }

      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.failed_banner;
      View failedBanner = ViewBindings.findChildViewById(rootView, id);
      if (failedBanner == null) {
        break missingId;
      }
      // Binds the banner's own subtree. It runs only after the banner view itself has been found,
      // because the null check above breaks out first.
      ConnectionFailedBannerBinding binding_failedBanner = ConnectionFailedBannerBinding.bind(failedBanner);

      id = R.id.input_section;
      View inputSection = ViewBindings.findChildViewById(rootView, id);
      if (inputSection == null) {
        break missingId;
      }
      // Binds the input section's subtree in the same way. Its binding, not the raw view, is what
      // is passed to the constructor.
      InputSectionBinding binding_inputSection = InputSectionBinding.bind(inputSection);

      id = R.id.new_message;
      ToastTextView newMessage = ViewBindings.findChildViewById(rootView, id);
      if (newMessage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      ChatMessageRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.type_and_connect;
      View typeAndConnect = ViewBindings.findChildViewById(rootView, id);
      if (typeAndConnect == null) {
        break missingId;
      }

      id = R.id.typing;
      TextView typing = ViewBindings.findChildViewById(rootView, id);
      if (typing == null) {
        break missingId;
      }

      id = R.id.typing_dots;
      LoadingDots typingDots = ViewBindings.findChildViewById(rootView, id);
      if (typingDots == null) {
        break missingId;
      }

      id = R.id.widget_container;
      FrameLayout widgetContainer = ViewBindings.findChildViewById(rootView, id);
      if (widgetContainer == null) {
        break missingId;
      }

      // Reached only when every required view is non-null, and the cast requires the layout's root
      // to be a ConstraintLayout.
      return new FragmentChannelBinding((ConstraintLayout) rootView, bubbleIcon, connectImage,
          dividerToolbar, binding_failedBanner, binding_inputSection, newMessage, recyclerView, title,
          toolbar, typeAndConnect, typing, typingDots, widgetContainer);
    }
    // Converts the id of the first missing view into its resource name, for example the name
    // ending in id/typing when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
