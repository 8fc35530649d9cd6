// Stand-in for the binding class the maker's login UI library generates for
// R.layout.view_login_recommend (the recommended sign-in on the login portal).
package com.zalvono.sylibx.login.ui.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.zalvono.sylibx.login.ui.R;

public final class ViewLoginRecommendBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View container;

  @NonNull
  public final TextView account;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView http;

  private ViewLoginRecommendBinding(@NonNull View rootView) {
    this.rootView = rootView;
    this.container = rootView.findViewById(R.id.container);
    this.account = rootView.findViewById(R.id.account);
    this.address = rootView.findViewById(R.id.address);
    this.http = rootView.findViewById(R.id.http);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoginRecommendBinding bind(@NonNull View rootView) {
    return new ViewLoginRecommendBinding(rootView);
  }
}
