/*
 * Binds the fragment_webview_preview layout, which has a WebView, a ComposeView, a toolbar and a
 * divider under a ConstraintLayout root. inflate creates the root and passes it to bind, which
 * finds these four views by ID in order. bind builds the binding only when all four exist and
 * otherwise throws a NullPointerException naming the first missing one.
 */
package com.zalvono.dschat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.divider.MaterialDivider;
import com.zalvono.dschat.R;

public final class FragmentWebviewPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialDivider dividerToolbar;

  /**
   * A ComposeView hosts Jetpack Compose UI inside this View hierarchy. bind only finds it and sets
   * no content.
   */
  @NonNull
  public final ComposeView emptyView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final WebView webview;

  /**
   * Called only from bind once all four lookups succeeded. The parameters follow the lookup order.
   */
  private FragmentWebviewPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialDivider dividerToolbar, @NonNull ComposeView emptyView,
      @NonNull MaterialToolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.dividerToolbar = dividerToolbar;
    this.emptyView = emptyView;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is told not to attach, so adding to parent happens only for attachToParent true,
   * which then requires a non-null parent.
   */
  @NonNull
  public static FragmentWebviewPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_webview_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is assigned before each lookup, so after a break it identifies the view that wasn't found.
   * Example: a layout lacking webview yields a message naming webview.
   */
  @NonNull
  public static FragmentWebviewPreviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.divider_toolbar;
      MaterialDivider dividerToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dividerToolbar == null) {
        break missingId;
      }

      id = R.id.empty_view;
      ComposeView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentWebviewPreviewBinding((ConstraintLayout) rootView, dividerToolbar,
          emptyView, toolbar, webview);
    }
    // getResourceName gives the package:type/entry form for the message, and throws
    // Resources.NotFoundException for an unnamed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
