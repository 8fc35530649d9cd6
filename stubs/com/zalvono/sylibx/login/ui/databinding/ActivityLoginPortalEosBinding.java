// Stand-in for the data-binding class the maker's login UI library generates for
// R.layout.activity_login_portal_eos (generated style): the recommended sign-in is shown from
// recommendViewModel.
package com.zalvono.sylibx.login.ui.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.ViewDataBinding;
import com.zalvono.sylibx.login.model.LoginData;
import com.zalvono.sylibx.login.ui.R;
import com.zalvono.sylibx.login.ui.viewmodel.BaseLoginViewModel;
import com.zalvono.sylibx.login.ui.viewmodel.BaseRecommendViewModel;

public class ActivityLoginPortalEosBinding extends ViewDataBinding {
  @NonNull
  public final MotionLayout portalMotionLayout;

  @NonNull
  public final ImageView logoTop;

  @NonNull
  public final ImageView logoBottom;

  @NonNull
  public final ViewLoginRecommendBinding loginFields;

  @NonNull
  public final TextView allConnection;

  @NonNull
  public final TextView loginButton;

  @NonNull
  public final ImageView loginSetting;

  @NonNull
  public final TextView loginOffline;

  @NonNull
  public final ImageView loginHelp;

  @Nullable
  protected BaseLoginViewModel mViewModel;

  @Nullable
  protected BaseRecommendViewModel mRecommendViewModel;

  private long mDirtyFlags = 1L;

  public ActivityLoginPortalEosBinding(Object bindingComponent, View root) {
    super(bindingComponent, root, 1);
    this.portalMotionLayout = root.findViewById(R.id.portal_motion_layout);
    this.logoTop = root.findViewById(R.id.logo_top);
    this.logoBottom = root.findViewById(R.id.logo_bottom);
    this.loginFields = ViewLoginRecommendBinding.bind(root.findViewById(R.id.login_fields));
    this.allConnection = root.findViewById(R.id.all_connection);
    this.loginButton = root.findViewById(R.id.login_button);
    this.loginSetting = root.findViewById(R.id.login_setting);
    this.loginOffline = root.findViewById(R.id.login_offline);
    this.loginHelp = root.findViewById(R.id.login_help);
    setRootTag(root);
  }

  public void setViewModel(@Nullable BaseLoginViewModel viewModel) {
    this.mViewModel = viewModel;
    invalidateAll();
  }

  @Nullable
  public BaseLoginViewModel getViewModel() {
    return mViewModel;
  }

  @Nullable
  public BaseRecommendViewModel getRecommendViewModel() {
    return mRecommendViewModel;
  }

  public void setRecommendViewModel(@Nullable BaseRecommendViewModel recommendViewModel) {
    this.mRecommendViewModel = recommendViewModel;
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  /**
   * In this stub the setter is chosen by the object's type and variableId is ignored; a generated
   * binding matches variableId against its BR ids and returns false for any other id.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (variable instanceof BaseLoginViewModel) {
      setViewModel((BaseLoginViewModel) variable);
    } else if (variable instanceof BaseRecommendViewModel) {
      setRecommendViewModel((BaseRecommendViewModel) variable);
    } else {
      return false;
    }
    return true;
  }

  /**
   * In this stub any change marks the binding dirty and gives true; a generated binding checks
   * localFieldId and fieldId and returns false for changes it does not observe.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
    updateRegistration(0, mRecommendViewModel);
    LoginData data = mRecommendViewModel == null ? null : mRecommendViewModel.getLoginData();
    loginFields.getRoot().setVisibility(data == null ? View.GONE : View.VISIBLE);
    if (data != null) {
      loginFields.account.setText(data.getAccount());
      loginFields.address.setText(data.getUserInputAddress());
      loginFields.http.setVisibility(data.isHttps() ? View.GONE : View.VISIBLE);
    }
  }
}
